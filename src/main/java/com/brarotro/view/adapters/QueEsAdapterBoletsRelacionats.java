package com.brarotro.view.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarotro.view.R;

/**
 * Adaptador d'una galeria de bolets relacionats, amb la imatge i el nom de cada bolet.
 * Els noms dels bolets tòxics i mortals es mostren en vermell.
 */
public class QueEsAdapterBoletsRelacionats extends BaseAdapter {

    /**
     * pics, nomBolets and comestibilitat are parallel arrays. The other two must be at least as
     * long as pics, because the count comes from pics.length.
     */
    private final Integer[] pics;    // id de les imatges a mostrar

    int imageBackground;    // estil de la galeria

    private final String[] nomBolets;    // nom o comentari de la imatge de la galeria

    private final int[] comestibilitat;    // tipus de comestibilitat del bolet

    private final Context ctx;

    /**
     * Constructor to make a captioned gallery
     *
     * @param context       Context associated with the gallery (typically, the calling activity).
     * @param imageResource Array of drawable resource ids, one for each bolet.
     * @param nomBolets     Array of captions for each bolet.
     * @param comestibilitat      Comestibilitat del bolet: Comestible o no comestible
     */

    public QueEsAdapterBoletsRelacionats(Context context, Integer[] imageResource, String[] nomBolets, int[] comestibilitat) {

        this.ctx = context;

        this.pics = imageResource;

        this.nomBolets = nomBolets;

        this.comestibilitat = comestibilitat;

	/* In order for the View to use default gallery styling */

        TypedArray a = context.obtainStyledAttributes(R.styleable.GalleryBolet);

        // Reads the first attribute of the GalleryBolet styleable, falling back to 1 when it is
        // not set.
        imageBackground = a.getResourceId(0, 1);

        // The TypedArray is recycled only after the value has been copied into imageBackground.
        a.recycle();

    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */

    @Override

    public int getCount() {

        return pics.length;

    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */

    @Override

    public Object getItem(int position) {

        // Returns the position itself, not the image id.
        return position;

    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */

    @Override

    public long getItemId(int position) {

        return position;

    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // layout

        LinearLayout layout = new LinearLayout(ctx);

        // convertView is never reused. Each call builds a fresh layout, so no text colour from an
        // earlier item can carry over.
        layout.setOrientation(LinearLayout.VERTICAL);

        // image

        ImageView pic = new ImageView(ctx);

        pic.setImageResource(pics[position]);

        pic.setScaleType(ImageView.ScaleType.FIT_XY);

        pic.setBackgroundResource(imageBackground);

        // The size is given in pixels, not dp.
        pic.setLayoutParams(new Gallery.LayoutParams(190, 130));

        layout.addView(pic);

        // title

        TextView tv = new TextView(ctx);

        tv.setGravity(Gravity.CENTER_HORIZONTAL);

        tv.setText(nomBolets[position]);

        // Values 1 and 0 are drawn in opaque red.
        if (comestibilitat[position] == 1 || comestibilitat[position] == 0) {

            //toxics i mortals volem posar en vermell

            int vermell = Color.argb(255, 255, 0, 0);

            tv.setTextColor(vermell);

        }

        layout.addView(tv);

        return layout;
    }
}
