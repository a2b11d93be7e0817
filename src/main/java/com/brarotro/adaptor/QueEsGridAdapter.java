package com.brarotro.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotro.activities.R;
import com.brarotro.utilities.BitmapUtilities;

/**
 * Adapter per gestionar el grid que mostra les especies de bolets conegudes. Es un adapter propi
 * per controlar el text de sortida de cada imatge i retallar les imatges.
 * 
 */
public class QueEsGridAdapter extends BaseAdapter
{
	/**
	 * Longer names are cut to 13 characters plus "...", e.g. a 20-character name shows as 16.
	 */
	private static final int	MAX_LONG_TEXT	= 13;
	private final Context		mContext;
	private final LayoutInflater mInflater;
	private Integer[]			imageId;
	private String[]			textId;
	/**
	 * All three arrays stay null until setData is called. They are indexed by the same position,
	 * and getCount uses imageId.length.
	 */
	private int[]				comestibilitat;

	/**
	 * Constructor per defecte de la classe..
	 * 
	 * @param c
	 *            Contexte.
	 */
	public QueEsGridAdapter(Context c)
	{
		this.mContext = c;
		// Inicialitzem l'objecte inflater del primer item i l'assignem a la llista.
		this.mInflater = LayoutInflater.from(c);
	}

	/**
	 * Retorna el nombre d'elements dins del grid que mostra les especies.
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount()
	{
		return this.imageId.length;
	}

	/**
	 * Retorna l'element que tenim seleccionat dins del grid.
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position)
	{
		// Returns the drawable resource id for that cell.
		return this.imageId[position];
	}

	/**
	 * Retorna la posicio de l'element seleccionat.
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Permet inserir la informacio del bolet, nom, imatge i comestibilitat
	 * 
     * @param idImages
     *            IDs de les imatges.
	 * @param idText
	 *            Noms del bolet.
	 * @param comestibilitat
	 *            Comestibilitat dels bolets.
	 */
	public void setData(Integer[] idImages, String[] idText, int[] comestibilitat)
	{
		this.imageId = idImages;
		this.textId = idText;
		this.comestibilitat = comestibilitat;
	}

	/**
	 * Retorna el control genèric a tractar.
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.que_es_grid_item, null);

			holder.fotoBolet = (ImageView) convertView.findViewById(R.id.queEsItemFoto);
			holder.nomBolet = (TextView) convertView.findViewById(R.id.queEsItemNom);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Carreguem l'imatge directament per no tenir que fer servir una canxe
        holder.fotoBolet.setImageBitmap(BitmapUtilities.decodeSampledBitmapFromResource(mContext.getResources(), this.imageId[position], 150, 80));

		String text;
		if (this.textId[position].length() > MAX_LONG_TEXT)
		{
			text = this.textId[position].substring(0, MAX_LONG_TEXT) + "...";
		} else
		{
			text = this.textId[position];
		}
		holder.nomBolet.setText(text);

		// Depenent de si el bolet es comestible o no el marquem.
		if (this.comestibilitat[position] == 0 || this.comestibilitat[position] == 1)
		{
			holder.nomBolet.setTextColor(Color.RED);
		} else
		{
			// Resetting the colour is needed because a recycled cell may still be red from an
			// inedible species.
			holder.nomBolet.setTextColor(mContext.getResources().getColor(R.color.app_text_color));
		}

		return convertView;
	}

	static class ViewHolder
	{
		ImageView	fotoBolet	= null;
		TextView	nomBolet	= null;
	}

}
