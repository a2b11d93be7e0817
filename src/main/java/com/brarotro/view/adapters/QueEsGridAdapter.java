package com.brarotro.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brarotro.view.R;
import com.squareup.picasso.Picasso;

/**
 * Gestiona la vista principal de "Que es?"
 */
public class QueEsGridAdapter extends BaseAdapter {

    private final Context mContext;

    private final LayoutInflater mInflater;

    /**
     * imageId, textId and comestibilitat are parallel arrays. The other two must be at least as
     * long as imageId.
     */
    private Integer[] imageId;

    private String[] textId;    // nom o comentari de la imatge de la galeria

    private int[] comestibilitat;    // comestibilitat del bolet

    static class ViewHolder {
        ImageView fotoBolet = null;
        TextView nomBolet = null;
    }


    public QueEsGridAdapter(Context c) {
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        // imageId is null until setData runs.
        return imageId.length;
    }

    public Object getItem(int position) {
        // Returns the drawable resource id of the item.
        return imageId[position];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Assigna la informació a les vistes
     *
     * @param idImages       Array d'integers per saber les imatges de les vistes
     * @param nomBolets      Array de Strings amb els noms dels bolets
     * @param comestibilitat Array amb la comestibilitat del bolet
     */
    public void setData(Integer[] idImages, String[] nomBolets, int[] comestibilitat) {
        this.imageId = idImages;
        this.textId = nomBolets;
        this.comestibilitat = comestibilitat;
    }



    /**
     * Crea la vista d'un element de la graella amb la foto i el nom del bolet.
     *
     * @see android.widget.Adapter#getView(int, android.view.View,android.view.ViewGroup)
     */

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.que_es_grid_item, null);

            holder.fotoBolet = (ImageView) view.findViewById(R.id.queEsItemFoto);
            holder.nomBolet = (TextView) view.findViewById(R.id.queEsItemNom);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // Picasso loads into the recycled ImageView and replaces any earlier request made for that
        // same view.
        Picasso.get()
                .load(imageId[position])
                .error(R.drawable.no_foto)
                .into(holder.fotoBolet);
        holder.nomBolet.setText(textId[position]);

        // Both branches set the colour because a recycled cell may still be red from a toxic
        // bolet.
        if (comestibilitat[position] == 1 || comestibilitat[position] == 0) {
            //toxics i mortals volem posar en vermell
            holder.nomBolet.setTextColor(Color.RED);
        } else {
            //la resta sense vermell
            holder.nomBolet.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
        }
        return view;
    }

}
