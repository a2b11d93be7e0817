/*
 * Supplies a list view with recipe rows. The Context given to the constructor builds the inflater,
 * and setData hands over the recipe list, which must happen before the list view first calls
 * getCount. getView reuses recycled rows through a ViewHolder kept in the view tag, and it
 * rewrites both text views on every call.
 */
package com.brarotro.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarotro.model.entity.Recepta;
import com.brarotro.view.R;

import java.util.List;

/**
 * Adaptador per gestionar la llista de receptes
 */
public class LlistaReceptesAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    /**
     * Held by reference from setData. Changes the caller makes to the list show up on the next
     * getCount or getView.
     */
    private List<Recepta> llistaReceptes;

    /**
     * Caches the two child views so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView titol;
        TextView bolet;
    }


    public LlistaReceptesAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Assigna la llista de receptes a llistaReceptes
     * @param llistaReceptes Llista de receptes
     */
    public void setData(List<Recepta> llistaReceptes) {
        this.llistaReceptes = llistaReceptes;
    }


    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return llistaReceptes.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return llistaReceptes.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids follow list order and not the identity of each
        // recipe.
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when the list view offers no recycled row to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.llista_receptes_item, null);

            // ViewHolder
            holder = new ViewHolder();
            holder.titol = (TextView) convertView.findViewById(R.id.itemTitol);
            holder.bolet = (TextView) convertView.findViewById(R.id.itemBolet);

            // Set holder with LayoutInflater
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set in the branch above.
            holder = (ViewHolder) convertView.getTag();
        }

        Recepta recepta = llistaReceptes.get(position);

        holder.titol.setText(recepta.getTitol());

        // Visibility is set in both branches because a recycled row may still be hidden from a
        // recipe with no species.
        if (recepta.getBolet() != null) {
            holder.bolet.setText(recepta.getBolet().getNomEspecie());
            holder.bolet.setVisibility(View.VISIBLE);
        } else {
            holder.bolet.setVisibility(View.GONE);
        }

        return convertView;
    }
}
