/*
 * Shows a user's recorded finds in a list, each row with the species name in a chosen naming type,
 * date, photo thumbnail, edibility icon and, when sharing is enabled, how many times the find was
 * shared. The constructor stores the context, inflater, validator and DAO in static fields shared
 * by all instances, so the latest adapter's context wins. It also builds a bitmap memory cache
 * sized from the device memory class. getView recycles rows through a ViewHolder tag, reads the
 * species from each BoletUsuari, loads the photo file through Picasso and queries the DAO for the
 * share count on every row.
 */
package com.brarotro.view.adapters;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.persistence.BoletCompartitDao;
import com.brarotro.utilities.validadors.ValidadorFuncionalitat;
import com.brarotro.utilities.validadors.ValidadorFuncionalitatFactory;
import com.brarotro.view.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * La classe gestiona la vista On Heu Eren
 */

public class OnErenListViewAdapter extends BaseAdapter {

    /**
     * Static, so each constructor call replaces the context used by every instance, including for
     * getString in getView.
     */
    private static Context context;

    /**
     * Validador que indica si la funcionalitat de compartir bolets està operativa
     */
    private static ValidadorFuncionalitat validadorShareBolet;

    private static BoletCompartitDao boletCompartitDao;

    /**
     * Passed to getNomByTipus to choose which of the species' names is shown.
     */
    private int tipusNom = 0;

    static class ViewHolder {
        TextView nom;
        TextView data;
        ImageView foto;
        ImageView comestible;
        TextView numComparticions;
    }

    private static LayoutInflater inflater = null;

    private List<BoletUsuari> list;

    private LruCache<String, Bitmap> memoryCache = null;

    /**
     * Instantiates a new OnErenListViewAdapter.
     *
     * @param context  the context
     * @param list     the list
     * @param tipusNom the tipusNom
     */
    public OnErenListViewAdapter(Context context, List<BoletUsuari> list, int tipusNom) {
        OnErenListViewAdapter.context = context;
        inflater = LayoutInflater.from(OnErenListViewAdapter.context);
        this.list = list;
        this.tipusNom = tipusNom;

        if (validadorShareBolet == null) {
            validadorShareBolet = ValidadorFuncionalitatFactory.getValidador(ValidadorFuncionalitatFactory.SHARE_BOLET);
        }

        final int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

        // getMemoryClass reports megabytes, so this gives one eighth of that budget in bytes. A
        // memory class of 64 yields 1024 * 1024 * 64 / 8 = 8,388,608 bytes.
        final int cacheSize = 1024 * 1024 * memClass / 8;

        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Each entry is weighed in bytes, row bytes times height, so it matches the
                // byte-based capacity above.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };

        // The DAO is fetched from its getInstance accessor and kept in a static field shared with
        // all instances.
        boletCompartitDao = BoletCompartitDao.getInstance();
    }

    /**
     * Assigna la llista de bolets a list
     *
     * @param list Llista de BoletUsuari
     */
    public void setData(List<BoletUsuari> list) {
        this.list = list;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return this.list.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    private final int THUMBNAIL_HEIGHT = 60;

    private final int THUMBNAIL_WIDTH = 97;

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Passing the parent with false lets the layout's params be resolved against the list
            // without attaching the row yet.
            convertView = inflater.inflate(R.layout.oneren_item, parent, false);

            // ViewHolder
            holder = new ViewHolder();
            holder.nom = (TextView) convertView.findViewById(R.id.item_nom);
            holder.data = (TextView) convertView.findViewById(R.id.item_data);
            holder.foto = (ImageView) convertView.findViewById(R.id.item_thumbnail);
            holder.comestible = (ImageView) convertView.findViewById(R.id.itemIconComestible);
            holder.numComparticions = (TextView) convertView.findViewById(R.id.item_num_comparticions);
            // Set holder with LayoutInflater
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BoletUsuari boletUsuari = list.get(position);
        // For a null entry none of the fields are written, so the row keeps whatever the inflated
        // or recycled view already showed.
        if (boletUsuari != null) {
            BoletCore bolet = boletUsuari.getEspecie();
            if (bolet != null) {
                // A missing name in the requested type shows the unknown text and hides the icon.
                // The switch below still sets the icon image, which stays hidden.
                if (bolet.getNomByTipus(tipusNom) != null) {
                    holder.nom.setText(bolet.getNomByTipus(tipusNom));
                    holder.comestible.setVisibility(View.VISIBLE);
                } else {
                    // no hi ha nom concret en l'idioma que es vol
                    holder.nom.setText(R.string.desconegut);
                    holder.comestible.setVisibility(View.INVISIBLE);
                }

                // Values not listed in the switch, such as 1 or 5, fall to the default icon.
                int valorComestible = bolet.getComestible();
                // imatge segons la comestibilitat:
                // 0-mortal, 2-insipid, 3-bo, 4-excelent, la resta toxic
                switch (valorComestible) {
                    case 0:
                        holder.comestible.setImageResource(R.drawable.bolet_mortal);
                        break;
                    case 2:
                        holder.comestible.setImageResource(R.drawable.bolet_insipid);
                        break;
                    case 3:
                        holder.comestible.setImageResource(R.drawable.bolet_bo);
                        break;
                    case 4:
                        holder.comestible.setImageResource(R.drawable.bolet_excelent);
                        break;
                    default:
                        holder.comestible.setImageResource(R.drawable.bolet_toxic);
                }

            } else {
                // no s'ha determinat l'espècie
                holder.nom.setText(R.string.desconegut);
                holder.comestible.setVisibility(View.INVISIBLE);
            }

            // The date is formatted with a fixed day/month/year pattern, regardless of locale.
            holder.data.setText(DateFormat.format("dd/MM/yyyy", boletUsuari.getData()));
            String path = boletUsuari.getNomFoto();

            // The file is checked before loading, so a missing photo shows the placeholder at
            // once. Picasso loads the image asynchronously into the view and uses the same
            // placeholder if decoding fails.
            if (path != null && (new File(path)).exists()) {
                File file = new File(path);
                Picasso.get()
                        .load(file)
                        .error(R.drawable.no_foto)
                        .into(holder.foto);
            } else {
                holder.foto.setImageResource(R.drawable.no_foto);
            }


            // The validator is asked on each row, and the DAO query runs once per drawn row while
            // sharing is operative.
            if (validadorShareBolet.operativa()) {
                int numComparticions = boletCompartitDao.getNumeroComparticions(boletUsuari);
                String numComparticionsString = null;
                // Zero uses its own string. Any other count is placed into the shared_compartit
                // format, e.g. 3 fills that template's placeholder with 3.
                if (numComparticions == 0) {
                    numComparticionsString = context.getString(R.string.shared_no_compartit);
                } else {
                    numComparticionsString = String.format(context.getString(R.string.shared_compartit), numComparticions);
                }
                holder.numComparticions.setText(numComparticionsString);
            } else {
                // When sharing is not operative the count view is removed from the layout.
                holder.numComparticions.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

}
