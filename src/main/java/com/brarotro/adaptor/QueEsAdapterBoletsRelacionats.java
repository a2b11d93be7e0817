package com.brarotro.adaptor;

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

import com.brarotro.activities.R;

/**
 * Adapter que gestiona la carrega de les imatges dels bolets relacionats.
 * 
 */
public class QueEsAdapterBoletsRelacionats extends BaseAdapter
{
	private final Context		ctx;
	/**
	 * Indexed in step with nomBolets and comestibilitat. getCount uses pics.length, so the other
	 * two arrays must be at least as long.
	 */
	private final Integer[]		pics;
	private final String[]		nomBolets;
	private final int[]			comestibilitat;
	int							imageBackground;

	/**
	 * Constructor per defecte.
	 * 
	 * @param c
	 *            Contexte.
	 * @param pics
	 *            IDs de les imatges.
	 * @param nomBolets
	 *            Nom del bolet.
	 * @param comestibilitat
	 *            Comestibilitat del bolet.
	 */
	public QueEsAdapterBoletsRelacionats(Context c, Integer[] pics, String[] nomBolets, int[] comestibilitat)
	{
		this.ctx = c;
		this.pics = pics;
		this.nomBolets = nomBolets;
		this.comestibilitat = comestibilitat;
		TypedArray ta = c.obtainStyledAttributes(R.styleable.GalleryBolet);
		// Reads the first attribute of GalleryBolet; the second argument is returned when that
		// attribute is not set.
		this.imageBackground = ta.getResourceId(0, 1);

		// The TypedArray is recycled only after its value has been copied into the field.
		ta.recycle();
	}

	/**
	 * Retorna la quantitat d'elements dins del contexte.
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount()
	{
		return this.pics.length;
	}

	/**
	 * Retorna l'element del bolet seleccionat.
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not an image id.
		return position;
	}

	/**
	 * Retorna el index del element seleccionat en la llista.
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Retorna el control genéric on aquesta inserit el nom del bolet i la seva corresponent imatge.
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is ignored, so a new layout is built on every call.
		LinearLayout ll = new LinearLayout(this.ctx);
		ll.setOrientation(LinearLayout.VERTICAL);

		ImageView iv = new ImageView(this.ctx);
		iv.setImageResource(this.pics[position]);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setBackgroundResource(imageBackground);
		// Fixed size of 190x130 pixels; FIT_XY stretches each image to fill it.
		iv.setLayoutParams(new Gallery.LayoutParams(190, 130));
		ll.addView(iv);

		TextView tv = new TextView(this.ctx);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setText(this.nomBolets[position]);

		// Marquem en vermell els bolets no comestibles
		if (this.comestibilitat[position] == 1 || this.comestibilitat[position] == 0)
		{
			// Only 0 and 1 are coloured. Other values keep the default colour, and since a new
			// TextView is created every time, no reset is needed.
			tv.setTextColor(Color.RED);
		}
		ll.addView(tv);

		return ll;
	}
}
