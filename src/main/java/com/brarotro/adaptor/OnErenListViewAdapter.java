package com.brarotro.adaptor;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotro.activities.R;
import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.utilities.BitmapUtilities;

import java.io.File;
import java.util.List;

/**
 * Adapter que ens gestiona la carrega de bolets de la base de dades en el sistema de llistes
 * vertical.
 * 
 */
public class OnErenListViewAdapter extends BaseAdapter
{
	/**
	 * Static like the context below, so each construction replaces the inflater and context used
	 * by all instances.
	 */
	private static LayoutInflater	inflater			= null;
	// Constants que conte la mida de les miniatures que s'agafen
	private final int				THUMBNAIL_HEIGHT	= 60;
	/**
	 * Target width and height passed to loadBitmap for each thumbnail.
	 */
	private final int				THUMBNAIL_WIDTH		= 97;
	private List<BoletUsuari>		list;
	private static Context			context				= null;
	/**
	 * Selector passed to getNomByTipus to choose which name is shown.
	 */
	private int						tipusNom			= 0;
	// Objecte que actua com a buffer del bitmap dels bolets
	private LruCache<String, Bitmap> memoryCache;

	/**
	 * Constructor per defecte.
	 * 
	 * @param c
	 *            Contexte de l'AppView.
	 * @param list
	 *            Llista de bolets on es aniran inserint.
	 * @param tipus
	 *            Tipus de nom que es mostrara en la llista.
	 */
	public OnErenListViewAdapter(Context c, List<BoletUsuari> list, int tipus)
	{
		// Assignem el context passat per el constructor.
		OnErenListViewAdapter.context = c;

		// Inicialitzem l'objecte inflater del primer item i l'assignem a la llista.
		inflater = LayoutInflater.from(OnErenListViewAdapter.context);
		this.list = list;
		this.tipusNom = tipus;

		// Calculem la quantitat de memoria que necessitara el bitmap.
		final int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

		// Assignem 1/8 del la memoria disponible a la canxe.
		final int tamany = 1024 * 1024 * memClass / 8;

		// getMemoryClass is in megabytes, so the budget is an eighth of it in bytes, e.g. 64 gives
		// 1024*1024*64/8 = 8,388,608 bytes.
		this.memoryCache = new LruCache<String, Bitmap>(tamany)
		{
			// Entries are measured in bytes so they match the byte budget above. For example, a
			// 97x60 ARGB_8888 bitmap counts as about 388*60 = 23,280 bytes.
			@Override
			protected int sizeOf(String key, Bitmap bitmap)
			{
				// La mida es sempre en bytes.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	/**
	 * Substitueix l'atribut {@link #list} pel parametre d'entrada.
	 * 
	 * @param list
	 *            Nova llista amb la informacio.
	 */
	public void setData(List<BoletUsuari> list)
	{
		this.list = list;
	}

	/**
	 * Retorna la quantitat de bolets de la llista.
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount()
	{
		return list.size();
	}

	/**
	 * Retorna l'element del bolet seleccionat en la llista.
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	/**
	 * Retorna la posicio del bolet que es mostra de la llista.
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			// if it's not recycled, initialize some attributes
			convertView = inflater.inflate(R.layout.oneren_fila, parent, false);
			holder = new ViewHolder();
			holder.nom = (TextView) convertView.findViewById(R.id.item_nom);
			holder.data = (TextView) convertView.findViewById(R.id.item_data);
			holder.foto = (ImageView) convertView.findViewById(R.id.item_thumbnail);
			holder.comestible = (ImageView) convertView.findViewById(R.id.itemIconComestible);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		BoletUsuari boletUsuari = list.get(position);
		// A null entry returns the row without touching its views.
		if (null != boletUsuari)
		{
			BoletCore bolet = boletUsuari.getEspecie();
			if (null != bolet)
			{
				if (null != bolet.getNomByTipus(tipusNom))
				{
					holder.nom.setText(bolet.getNomByTipus(tipusNom));
					holder.comestible.setVisibility(View.VISIBLE);
				} else
				{
					holder.nom.setText(R.string.desconegut);
					holder.comestible.setVisibility(View.INVISIBLE);
				}
				// Icona segons la comestibilitat; qualsevol altre valor es mostra com a toxic
				switch (bolet.getComestible())
				{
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
						break;
				}
			} else
			{
				holder.nom.setText(R.string.desconegut);
				holder.comestible.setVisibility(View.INVISIBLE);
			}

			// Fixed day/month/year pattern, independent of the device locale.
			holder.data.setText(DateFormat.format("dd/MM/yyyy", boletUsuari.getData()));

			String pathFoto = boletUsuari.getNomFoto();
			// Nomes afegim la imatge si existeix realment en la targeta, en cas de que no existeixi
			// posem l'imatge de no te foto
			if ((null != pathFoto) && (new File(pathFoto).exists()))
			{
				// obtenim l'imatge en miniatura
				BitmapUtilities.loadBitmap(context.getResources(), memoryCache, pathFoto, THUMBNAIL_WIDTH,
						THUMBNAIL_HEIGHT, holder.foto);
			} else
			{
				// The placeholder also replaces any thumbnail left on a recycled row.
				holder.foto.setImageResource(R.drawable.no_foto);
			}
		}
		return convertView;
	}

	/**
	 * Class que ens conte la informacio visual de cadascun dels item del listview.
	 */
	static class ViewHolder
	{
		TextView	nom;
		TextView	data;
		ImageView	foto;
		ImageView	comestible;
	}
}
