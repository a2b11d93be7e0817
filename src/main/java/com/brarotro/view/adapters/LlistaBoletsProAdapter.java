/*
 * Lists mushroom names in a ListView from three parallel arrays set by setData, where the common
 * name, the other names and the scientific name at the same index describe one mushroom. The list
 * has one promotional row before the names and one after them, and getItem and getView shift
 * positions the same way to skip them. setData must run before the list asks for its count,
 * because getCount reads noms.
 */
package com.brarotro.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarotro.view.R;

public class LlistaBoletsProAdapter extends BaseAdapter {

	/**
	 * Marks an absent common name or absent other names; such fields are hidden instead of shown.
	 */
	private final String EMPTY = "-";

	private final LayoutInflater mInflater;

	private final Context ctx;

	static class ViewHolder {
		TextView nom;
		TextView cientific;
		TextView altreNoms;
	}

	private String[] noms = null;

	private String[] altreNoms = null;

	private String[] cientifics = null;

	public LlistaBoletsProAdapter(Context ctx) {
		super();

		this.mInflater = LayoutInflater.from(ctx);
		this.ctx = ctx;

	}

	public void setData(String[] boletsNoms, String[] boletsAltreNoms, String[] boletsCientifics) {

		this.noms = boletsNoms;
		this.altreNoms = boletsAltreNoms;
		this.cientifics = boletsCientifics;
	}

	@Override
	public int getCount() {
		// One extra row at each end, so 3 names give 5 rows.
		return noms.length + 2;
	}

	@Override
	public Object getItem(int position) {
		// Rows are shifted by the first promotional row, as in getView.
		position --;
		if (position >= 0 && position != this.noms.length) {
			return this.noms[position];
		}
		return this.ctx.getString(R.string.text_promocional);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;

		if (convertView == null) {
			vi = mInflater.inflate(R.layout.llista_bolets_pro_item, parent, false);
			holder = new ViewHolder();
			holder.nom = (TextView) vi.findViewById(R.id.itemBoletProNom);
			holder.cientific = (TextView) vi.findViewById(R.id.itemBoletProCientific);
			holder.altreNoms = (TextView) vi.findViewById(R.id.itemBoletProAltresNoms);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// The first and the last rows show the promotional text
		position --;

		// Traced with 3 names: row 0 becomes -1 and row 4 becomes 3, equal to noms.length, so both
		// show the promotion, while rows 1 to 3 show names 0 to 2.
		if (position >= 0 && position != this.noms.length) {

			// Each view's visibility is set again on every pass, because a recycled promotional
			// row may have hidden the scientific name and the other names.
			String strCientifico= this.ctx.getString(R.string.nom_cientific);
			holder.cientific.setText(strCientifico + " " + this.cientifics[position]);
			holder.cientific.setVisibility(View.VISIBLE);

			String nom = this.noms[position];
			if (!nom.equals(EMPTY)) {
				holder.nom.setText(nom);
				holder.nom.setVisibility(View.VISIBLE);

			} else {
				holder.nom.setVisibility(View.GONE);

			}

			if (!this.altreNoms[position].equals(EMPTY)) {
				String strAltresNoms = this.ctx.getString(R.string.altres_noms);
				holder.altreNoms.setText(strAltresNoms + " " + this.altreNoms[position]);
				holder.altreNoms.setVisibility(View.VISIBLE);
			}
			else {
				holder.altreNoms.setVisibility(View.GONE);
			}
		}
		else {
			holder.nom.setText(this.ctx.getString(R.string.text_promocional));
			holder.nom.setVisibility(View.VISIBLE);
			holder.cientific.setVisibility(View.GONE);
			holder.altreNoms.setVisibility(View.GONE);


		}
		return vi;

	}

}
