/*
 * Turns a list of restaurants into rows showing name, distance, type, address and phone. setData
 * must supply the list before the list view asks for rows. getView inflates a row only when none
 * is recycled, caches its seven child views in a ViewHolder tag, and then resets every field and
 * visibility for the current restaurant. This reset keeps values from leaking between reused rows.
 */
package com.brarotro.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotro.model.entity.Restaurant;
import com.brarotro.utilities.StringUtilities;
import com.brarotro.view.R;

import java.text.NumberFormat;
import java.util.List;

/**
 * Classe que inicialitza la llista de restaurants i assigna els valors a les diferents vistes
 */
public class LlistaRestaurantsAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;

    /**
     * Set only through setData. getCount reads it directly, so it must not be null when the list
     * is drawn.
     */
    private List<Restaurant> llistaRest;

    static class ViewHolder {
        ImageView imatgeTelefon;
        TextView mesura;
        TextView nom;
        TextView distancia;
        TextView telefon;
        TextView tipusRestaurant;
        TextView adreca;
    }


    public LlistaRestaurantsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }


    public void setData(List<Restaurant> llistaRest) {
        this.llistaRest = llistaRest;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return llistaRest.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return llistaRest.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new NumberFormat is built on each call, using the default locale's separators and its
        // default limit of three fraction digits.
        NumberFormat formatNumeros = NumberFormat.getInstance();

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.llista_restaurants_item, null);

            // ViewHolder
            holder = new ViewHolder();
            holder.nom = (TextView) convertView.findViewById(R.id.itemRestNom);
            holder.distancia = (TextView) convertView.findViewById(R.id.itemRestDistancia);
            holder.telefon = (TextView) convertView.findViewById(R.id.itemRestTelefon);
            holder.mesura = (TextView) convertView.findViewById(R.id.itemRestMesura);
            holder.tipusRestaurant = (TextView) convertView.findViewById(R.id.itemRestTipusRest);
            holder.adreca = (TextView) convertView.findViewById(R.id.itemRestAdreca);
            holder.imatgeTelefon = (ImageView) convertView.findViewById(R.id.itemTelefRestImg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Restaurant r = llistaRest.get(position);
        // The name is upper-cased, so getNom must not return null.
        holder.nom.setText(r.getNom().toUpperCase());

        // A distance of 0 counts as having no distance, and both the number and its unit are
        // hidden.
        if (r.getDistancia() != 0) {
            // Below 1000 the value is shown in metres, e.g. 850 gives "850" with the metres label.
            // From 1000 up it is scaled by 0.001, e.g. 2500 gives 2.5 with the kilometres label.
            if (r.getDistancia() < 1000) {
                String distStr = formatNumeros.format(r.getDistancia());
                holder.distancia.setText(distStr);
                holder.mesura.setText(R.string.llista_rest_metres);
            } else {
                String distStr = formatNumeros.format(r.getDistancia() * 0.001);
                holder.distancia.setText(distStr);
                holder.mesura.setText(R.string.llista_rest_kms);
            }
            // The views are shown again explicitly because a recycled row may have hidden them.
            holder.distancia.setVisibility(View.VISIBLE);
            holder.mesura.setVisibility(View.VISIBLE);
        } else {
            holder.distancia.setVisibility(View.GONE);
            holder.mesura.setVisibility(View.GONE);
        }

        //Tipus restaurant
        if (StringUtilities.isNullOrEmpty(r.getTipusRestaurant())) {
            holder.tipusRestaurant.setVisibility(View.GONE);
        } else {
            holder.tipusRestaurant.setText(r.getTipusRestaurant());
            holder.tipusRestaurant.setVisibility(View.VISIBLE);
        }

        //Adreça
        Boolean teAdreca = !StringUtilities.isNullOrEmpty(r.getAdreca());
        Boolean tePoblacio = !StringUtilities.isNullOrEmpty(r.getPoblacio());

        if (teAdreca && tePoblacio) {
            holder.adreca.setText(String.format("%s (%s)", r.getAdreca(), r.getPoblacio()));
        } else if (teAdreca && !tePoblacio) {
            holder.adreca.setText(r.getAdreca());
        } else if (!teAdreca && tePoblacio) {
            holder.adreca.setText(r.getPoblacio());
        } else {
            holder.adreca.setText(R.string.llista_rest_no_adreca);
        }


        // Telèfon
        if (StringUtilities.isNullOrEmpty(r.getTelefon())) {
            holder.telefon.setVisibility(View.GONE);
            // The icon is made INVISIBLE rather than GONE, so it keeps its space in the layout
            // while the phone text collapses.
            holder.imatgeTelefon.setVisibility(View.INVISIBLE);
        } else {
            holder.telefon.setText(r.getTelefon());
            holder.telefon.setVisibility(View.VISIBLE);
            holder.imatgeTelefon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
