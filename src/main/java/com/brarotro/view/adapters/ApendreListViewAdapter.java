/*
 * Feeds a list of mushrooms to a ListView, one row per BoletCore, each row showing a photo, a main
 * name, a secondary name and an edibility icon. When BraroTroApp.isVersioPro() is false, the list
 * gets two extra rows: a promotional row at the top and a row after the last mushroom that names
 * the pro app. getCount, getItem and getView all apply the same one-row shift for these rows. The
 * mode held in nomMostrat decides which of the two names is the main one, and setData and
 * setTipusNom replace the list or the mode in place.
 */
package com.brarotro.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.view.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ApendreListViewAdapter extends BaseAdapter {

	/**
	 * Caches the row's child views in the row's tag so that a recycled row needs no findViewById
	 * calls.
	 */
	static class ViewHolder {

		ImageView fotoBolet = null;
		TextView nomBolet = null;
		ImageView imgComestible = null;
		TextView boletTextCientific = null;
	}

	private LayoutInflater inflater = null;
	private Activity activity = null;
	private List<BoletCore> list;
	/**
	 * 0 shows the common name as the main text with the scientific name below it; 1 swaps the two.
	 */
	private int nomMostrat = 0;

	public ApendreListViewAdapter(Activity activity, List<BoletCore> list, int tipusNom) {
		this.activity = activity;
		this.inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		this.nomMostrat = tipusNom;
	}

	@Override
	public int getCount() {
		// In the free version there is one extra row before the list and one after it, so 3
		// mushrooms give 5 rows.
		if (!BraroTroApp.isVersioPro()) {
			return (list.size() + 2);
		} else {
			return list.size();
		}
	}

	@Override
	public Object getItem(int i) {
		// Free version: the rows are shifted by the top promotional row, and neither promotional
		// row has an item.
		if (!BraroTroApp.isVersioPro()) {
			--i;
		}
		return (i >= 0 && i < list.size()) ? list.get(i) : null;
	}

	public void setData(List<BoletCore> list) {
		this.list = list;
	}

	public void setTipusNom(int tipusNom) {
		// Any value other than 1 falls back to 0, so this setter only ever stores 0 or 1.
		if (tipusNom == 1) {
			this.nomMostrat = 1;
		} else {
			this.nomMostrat = 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			vi = this.inflater.inflate(R.layout.llista_apendre_item, parent, false);
			holder = new ViewHolder();
			holder.fotoBolet = (ImageView) vi.findViewById(R.id.imatge);
			holder.imgComestible = (ImageView) vi.findViewById(R.id.comestible);
			holder.nomBolet = (TextView) vi.findViewById(R.id.boletTextView);
			holder.boletTextCientific = (TextView) vi.findViewById(R.id.boletTextCientific);

			vi.setTag(holder);
		}
		else {
			holder = (ViewHolder) vi.getTag();
		}

		// In the free version the first row is the promotion of the pro version
		if (!BraroTroApp.isVersioPro()) {
			--position;
		}

		// Traced with 3 mushrooms in the free version: row 0 becomes -1 and shows the promotion,
		// rows 1 to 3 become items 0 to 2, and row 4 becomes 3, equal to the list size, and shows
		// the pro app row.
		if (position < 0) {
			holder.nomBolet.setText(activity.getString(R.string.text_promocional));
			holder.fotoBolet.setImageResource(R.drawable.mush_tool_icon_pro);
			holder.imgComestible.setVisibility(View.GONE);
			holder.boletTextCientific.setVisibility(View.GONE);
		}
		else if (position == list.size()) {
			// In the pro version this row hides every child view.
			if (BraroTroApp.isVersioPro()) {
				holder.nomBolet.setVisibility(View.GONE);
				holder.imgComestible.setVisibility(View.GONE);
				holder.boletTextCientific.setVisibility(View.GONE);
				holder.fotoBolet.setVisibility(View.GONE);
			}
			else {
				String txtOtrosBoletes = activity.getString(R.string.menu_on_eren_llista) + " "
						+ activity.getString(R.string.app_name_pro);
				holder.nomBolet.setText(txtOtrosBoletes);
				holder.fotoBolet.setImageResource(R.drawable.no_foto);
				holder.imgComestible.setVisibility(View.GONE);
				holder.boletTextCientific.setVisibility(View.GONE);
			}
		}
		else {
			BoletCore boletici = list.get(position);
			String boletNom = "";
			String boletCientific = "";
			if (nomMostrat == 0) {
				boletNom = boletici.getNomEspecie();
				boletCientific = boletici.getNomCientific();
			}
			else {
				boletNom = boletici.getNomCientific();
				boletCientific = boletici.getNomEspecie();
			}
			holder.nomBolet.setText(boletNom);

			// The secondary line is shown only when the two names differ. VISIBLE is set again
			// here because a recycled promotional row may have left it GONE.
			if (!boletici.getNomEspecie().equals(boletici.getNomCientific())) {
				holder.boletTextCientific.setText(boletCientific);
				holder.boletTextCientific.setVisibility(View.VISIBLE);
			}
			else {
				holder.boletTextCientific.setVisibility(View.GONE);
			}
			// Made visible again for the same reason, since promotional rows hide it.
			holder.imgComestible.setVisibility(View.VISIBLE);

			Integer[] arrayFotos = boletici.getFoto();

			boolean hiHaFoto = (arrayFotos != null && arrayFotos.length > 0);
			if (hiHaFoto) {
				// Only the first photo resource is shown; Picasso loads it asynchronously and
				// shows no_foto if loading fails.
				Picasso.get().load(boletici.getFoto()[0]).error(R.drawable.no_foto).into(holder.fotoBolet);
			}
			else {
				holder.fotoBolet.setImageResource(R.drawable.no_foto);
			}
			// Edibility codes 0 to 4 map from deadly up to excellent; any other code keeps this
			// toxic icon.
			int imgComestible = R.drawable.bolet_toxic;
			switch (boletici.getComestible()) {
			case 0:
				imgComestible = R.drawable.bolet_mortal;
				break;
			case 1:
				imgComestible = R.drawable.bolet_toxic;
				break;
			case 2:
				imgComestible = R.drawable.bolet_insipid;
				break;
			case 3:
				imgComestible = R.drawable.bolet_bo;
				break;
			case 4:
				imgComestible = R.drawable.bolet_excelent;
				break;
			}
			holder.imgComestible.setImageResource(imgComestible);
		}

		return vi;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
