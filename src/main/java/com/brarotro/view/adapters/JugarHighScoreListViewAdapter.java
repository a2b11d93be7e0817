/*
 * Lists high scores in a ListView, each row showing a language flag, a shortened user name, the
 * score, a date text and a logo for the device the score came from. The first three rows are
 * styled as a podium: the left image becomes a gold, silver or bronze medal, the language flag
 * moves into the logo slot and the name is bolded through HTML. escollirImatgeIdioma maps a
 * language code to its flag and is used for both slots.
 */
package com.brarotro.view.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotro.model.entity.HighScore;
import com.brarotro.model.entity.Idioma;
import com.brarotro.view.R;

import java.util.List;

public class JugarHighScoreListViewAdapter extends BaseAdapter {
	/**
	 * Static, so it is shared by every instance and replaced by the latest constructor call.
	 */
	private static LayoutInflater inflater = null;
	private List<HighScore> list = null;

	public JugarHighScoreListViewAdapter(Context context, List<HighScore> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setData(List<HighScore> list) {
		this.list = list;
	}

	static class ViewHolder {
		ImageView idioma_image;
		TextView high_score_name;
		TextView high_score_puntuacio;
		TextView high_score_data;
		ImageView logo;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			vi = inflater.inflate(R.layout.high_score_row, parent, false);
			holder = new ViewHolder();
			holder.idioma_image = (ImageView) vi.findViewById(R.id.idioma_image);
			holder.high_score_name = (TextView) vi.findViewById(R.id.high_score_name);
			holder.high_score_puntuacio = (TextView) vi.findViewById(R.id.high_score_puntuacio);
			holder.high_score_data = (TextView) vi.findViewById(R.id.high_score_data);
			holder.logo = (ImageView) vi.findViewById(R.id.flag);
			vi.setTag(holder);
		}
		else {
			holder = (ViewHolder) vi.getTag();
		}


		HighScore item = list.get(position);

		escollirImatgeIdioma(holder.idioma_image, item.getIdioma());


		// Line breaks are removed and the name is cut to 8 characters: "  Joan\nGarcia " trims to
		// "Joan\nGarcia", loses the break to become "JoanGarcia" and is shown as "JoanGarc".
		String nomUsuari = item.getUsuariId().trim().replaceAll("\\r\\n|\\r|\\n", "");
		if (nomUsuari.length() > 8) {
			nomUsuari = nomUsuari.substring(0, 8);
		}
		holder.high_score_name.setText(" " + nomUsuari + " ");

		holder.high_score_puntuacio.setText("  " + item.getPuntuacio() + " - ");
		holder.high_score_data.setText(item.getData());

		// Only the values "android" and "iOS" set a logo; any other device value leaves the image
		// view unchanged.
		if (item.getDispositiu().equals("android")) {
			holder.logo.setImageResource(R.drawable.logo_android);
		} else {
			if (item.getDispositiu().equals("iOS")) {
				holder.logo.setImageResource(R.drawable.logo_mac);
			}
		}

		// The first three places show a medal and the language flag in place of the device logo
		if (position == 0) {
			nomUsuari = " " + nomUsuari;

			holder.idioma_image.setImageResource(R.drawable.or);
			// From here the logo slot shows the language flag rather than the device logo.
			escollirImatgeIdioma(holder.logo, item.getIdioma());

			// The name is HTML-encoded before going into the bold markup, so a < or & in a user
			// name shows as text instead of being read as markup.
			holder.high_score_name.setText(Html.fromHtml("<b>  &nbsp  " + TextUtils.htmlEncode(nomUsuari) + "</b> "));

		}
		else {
			if (position == 1) {

				nomUsuari = " " + nomUsuari;

				holder.idioma_image.setImageResource(R.drawable.plata);
				escollirImatgeIdioma(holder.logo, item.getIdioma());

				holder.high_score_name.setText(Html.fromHtml("<b> &nbsp    " + TextUtils.htmlEncode(nomUsuari) + "</b> "));

			}
			else {
				if (position == 2) {

					nomUsuari = " " + nomUsuari;

					holder.idioma_image.setImageResource(R.drawable.bronze);
					escollirImatgeIdioma(holder.logo, item.getIdioma());

					holder.high_score_name.setText(Html.fromHtml("<b> &nbsp" + TextUtils.htmlEncode(nomUsuari) + "</b> "));
				}
			}
		}

		return vi;
	}

	/**
	 * Compares the code against each Idioma constant in turn; a code that matches none of them
	 * leaves the image as it was. idiomaCodi must not be null, since equals is called on it.
	 */
	private void escollirImatgeIdioma(ImageView idiomaImage, String idiomaCodi) {
		if (idiomaCodi.equals(Idioma.CATALA)) {
			idiomaImage.setImageResource(R.drawable.idioma_ca);
		} else if (idiomaCodi.equals(Idioma.CASTELLA)) {
			idiomaImage.setImageResource(R.drawable.idioma_es);
		} else if (idiomaCodi.equals(Idioma.ALEMANY)) {
			idiomaImage.setImageResource(R.drawable.idioma_de);
		} else if (idiomaCodi.equals(Idioma.ENGLISH)) {
			idiomaImage.setImageResource(R.drawable.idioma_en);
		} else if (idiomaCodi.equals(Idioma.EUSKERA)) {
			idiomaImage.setImageResource(R.drawable.idioma_eu);
		} else if (idiomaCodi.equals(Idioma.ITALIA)) {
			idiomaImage.setImageResource(R.drawable.idioma_it);
		} else if (idiomaCodi.equals(Idioma.FRANCES)) {
			idiomaImage.setImageResource(R.drawable.idioma_fr);
		} else if (idiomaCodi.equals(Idioma.POLAC)) {
			idiomaImage.setImageResource(R.drawable.idioma_pl);
		} else if (idiomaCodi.equals(Idioma.GALLEC)) {
			idiomaImage.setImageResource(R.drawable.idioma_gl);
		} else if (idiomaCodi.equals(Idioma.FINLANDES)) {
			idiomaImage.setImageResource(R.drawable.idioma_fi);
		} else if (idiomaCodi.equals(Idioma.PORTUGUES)) {
			idiomaImage.setImageResource(R.drawable.idioma_pt);
		} else if (idiomaCodi.equals(Idioma.SUEC)) {
			idiomaImage.setImageResource(R.drawable.idioma_se);
		} else if (idiomaCodi.equals(Idioma.RUS)) {
			idiomaImage.setImageResource(R.drawable.idioma_ru);
		} else if (idiomaCodi.equals(Idioma.DANES)) {
			idiomaImage.setImageResource(R.drawable.idioma_da);
		} else if (idiomaCodi.equals(Idioma.BULGAR)) {
			idiomaImage.setImageResource(R.drawable.idioma_bg);
		}
	}
}
