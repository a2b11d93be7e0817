/*
 * Lists shared mushroom entries as rows: a thumbnail loaded with Picasso, a name picked by the
 * tipusNom value, an edibility icon, the sharer's id and the share date. Rows are inflated once
 * and then recycled through a ViewHolder kept in each row's tag, so getView mostly just fills
 * values into cached views.
 */
package com.brarotro.view.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotro.model.entity.BoletCompartit;
import com.brarotro.model.entity.BoletCore;
import com.brarotro.view.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SharedAmbMiListViewAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Read directly on every call; setData swaps it, and the ListView only redraws after the
	 * caller calls notifyDataSetChanged.
	 */
	private List<BoletCompartit> list ;
	private LayoutInflater inflater ;
	/**
	 * Only applied in the branch where an entry has no BoletCore, to cap the size of the
	 * placeholder image.
	 */
	private final int THUMBNAIL_HEIGHT = 60, THUMBNAIL_WIDTH = 97;
	/**
	 * Passed unchanged to getNomByTipus to choose which of the mushroom's names a row shows.
	 */
	private int tipusNom = 0;
	
	public SharedAmbMiListViewAdapter(Context applicationContext,List<BoletCompartit> list, int tipusNom) {
		this.context = applicationContext;
		this.inflater = LayoutInflater.from(this.context);
		this.list = list;
		this.tipusNom = tipusNom;		
	}
	
	public void setData(List<BoletCompartit> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder	holder;	
		
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// child views are looked up once; a recycled row brings its ViewHolder back through
		// getTag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.shared_compartits_fila, parent, false);
			holder = new ViewHolder();
			
			holder.nom = (TextView)convertView.findViewById(R.id.item_nom);
			holder.data = (TextView)convertView.findViewById(R.id.item_data);
			holder.foto = ((ImageView) convertView.findViewById(R.id.item_thumbnail));
			holder.comestible = (ImageView)convertView.findViewById(R.id.itemIconComestible);
			holder.idUsuariCompartidor = (TextView)convertView.findViewById(R.id.item_compartit_per);
		    
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}		
					
		BoletCompartit compartit  = this.list.get(position);
		if (compartit != null) {
			BoletCore bolet = compartit.getBoletCore(); 
			if (bolet != null) {
				Picasso.get()
					.load(bolet.getFoto()[0])
					.error(R.drawable.no_foto)
					.into(holder.foto);
				// The edibility icon is shown only when a name exists; with no name the row shows
				// the unknown-name string and the icon is hidden.
				if (bolet.getNomByTipus(tipusNom) != null)	{
					holder.nom.setText(bolet.getNomByTipus(tipusNom));
					holder.comestible.setVisibility(View.VISIBLE);
				}
				else  {
					holder.nom.setText(R.string.desconegut);
					holder.comestible.setVisibility(View.INVISIBLE);
				}
				
				// Levels 0, 2, 3 and 4 each have their own icon; 1 and any other value fall to the
				// toxic icon, so 1 shows bolet_toxic.
				switch (bolet.getComestible()) {
					case 0: holder.comestible.setImageResource(R.drawable.bolet_mortal);break;
					case 2: holder.comestible.setImageResource(R.drawable.bolet_insipid);break;
					case 3: holder.comestible.setImageResource(R.drawable.bolet_bo);break;
					case 4: holder.comestible.setImageResource(R.drawable.bolet_excelent);break;
					default: holder.comestible.setImageResource(R.drawable.bolet_toxic);
				}
			} else {
				holder.nom.setText(R.string.desconegut);
				holder.comestible.setVisibility(View.INVISIBLE);
				
				holder.foto.setImageResource(R.drawable.no_foto);
				holder.foto.setMaxHeight(THUMBNAIL_HEIGHT);
				holder.foto.setMaxWidth(THUMBNAIL_WIDTH);
			}
				
			holder.idUsuariCompartidor.setText(compartit.getIdPropietari());
			// Formats the share date with a two-digit day and month and a four-digit year,
			// separated by slashes.
			holder.data.setText(DateFormat.format("dd/MM/yyyy",compartit.getDataComparticio())) ;
		}
		
		
		return convertView;
	}
		
	static class ViewHolder {
		ImageView foto ;
		ImageView comestible;
		TextView nom;
		TextView data;
		TextView idUsuariCompartidor;
	}		
}
