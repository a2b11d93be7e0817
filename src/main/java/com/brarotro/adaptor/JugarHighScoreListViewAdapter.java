/*
 * Shows HighScore rows, each with a flag for getIdioma, a shortened user name, the score, the date
 * and a platform logo chosen from getDispositiu. getView recycles rows through a ViewHolder on the
 * tag and fills the flag, name, score and date for every row. Positions 0, 1 and 2 then put the
 * or, plata and bronze drawables in the flag slot, move the flag into the phone slot and bold the
 * name. escollirImatgeIdioma maps the language string to a flag drawable and serves both slots.
 */
package com.brarotro.adaptor;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotro.activities.R;
import com.brarotro.model.entity.HighScore;
import com.brarotro.model.entity.Idioma;

import java.util.List;

public class JugarHighScoreListViewAdapter extends BaseAdapter {

	private List<HighScore> list;
	
	private static LayoutInflater inflater = null;
	
	public JugarHighScoreListViewAdapter(Context ctx,List<HighScore> hs){
		inflater = LayoutInflater.from(ctx);
		list = hs;
	}
		
	public void setData (List<HighScore> l) {
		 list = l ;
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
	    return list.get(position);
	}

	public long getItemId(int position) {
	    return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null){
			convertView = inflater.inflate(R.layout.high_score_row, parent, false);
			holder=new ViewHolder();
			holder.idioma_image=(ImageView)convertView.findViewById(R.id.idioma_image);
			holder.high_score_name=(TextView)convertView.findViewById(R.id.high_score_name);
	   		holder.high_score_puntuacio=(TextView)convertView.findViewById(R.id.high_score_puntuacio);
			holder.high_score_data=(TextView)convertView.findViewById(R.id.high_score_data);
			holder.phone=(ImageView)convertView.findViewById(R.id.phone);
	   		convertView.setTag(holder);
		} else {
			holder=(ViewHolder)convertView.getTag();
		}
			
		HighScore hs = list.get(position);
		
		escollirImatgeIdioma(holder.idioma_image,hs.getIdioma());
		// Whitespace is trimmed and line breaks are removed before the cut to 8 characters: "
		// mushroomfan\n" becomes "mushroomfan", then "mushroom".
		String nomUsuari = hs.getUsuariId().trim().replaceAll("\\r\\n|\\r|\\n", "");
		nomUsuari = (nomUsuari.length()>8)?nomUsuari.substring(0, 8):nomUsuari;
		// Spaces pad the name on both sides; the top three rows replace this text further down.
		holder.high_score_name.setText(" " + nomUsuari+" ");
		holder.high_score_puntuacio.setText("  " + hs.getPuntuacio() + " - ");
		holder.high_score_data.setText(hs.getData());

		// Only "android" and "iOS" set a logo; any other value leaves the image the recycled row
		// already held.
		if (hs.getDispositiu().equals("android")){
			holder.phone.setImageResource(R.drawable.logo_android);
		}
		else if (hs.getDispositiu().equals("iOS")){
			holder.phone.setImageResource(R.drawable.logo_mac);
		}		
		
		// The top three rows differ only in the drawable and in the spaces and non-breaking-space
		// entities before the name. The name is HTML-escaped because here it goes into markup.
		if ( position == 0 ){
			holder.idioma_image.setImageResource(R.drawable.or);
			escollirImatgeIdioma(holder.phone,hs.getIdioma());
			holder.high_score_name.setText(Html.fromHtml("<b>"+"  &nbsp  "+" "+TextUtils.htmlEncode(nomUsuari)+"</b> "));
		} else if ( position == 1 ){
			holder.idioma_image.setImageResource(R.drawable.plata);
			escollirImatgeIdioma(holder.phone,hs.getIdioma());
			holder.high_score_name.setText(Html.fromHtml("<b>"+" &nbsp    "+" "+TextUtils.htmlEncode(nomUsuari)+"</b> "));
		} else if ( position == 2 ){
			holder.idioma_image.setImageResource(R.drawable.bronze);
			escollirImatgeIdioma(holder.phone,hs.getIdioma());
			holder.high_score_name.setText(Html.fromHtml("<b>"+" &nbsp"+" "+TextUtils.htmlEncode(nomUsuari)+"</b> "));
		}
		
		return convertView;
	}
		
	static class ViewHolder
	{
		ImageView idioma_image = null;
		TextView high_score_name = null;
		TextView high_score_puntuacio = null;
		TextView high_score_data = null;
		ImageView phone = null;	
	}
	
	/**
	 * Compares against 13 Idioma constants; a string matching none leaves the image unchanged.
	 * equals is called on idioma, so it must not be null.
	 */
	private void escollirImatgeIdioma(ImageView img, String idioma){
		if (idioma.equals(Idioma.CATALA)){
			img.setImageResource(R.drawable.idioma_ca);
		} else if (idioma.equals(Idioma.CASTELLA)){
			img.setImageResource(R.drawable.idioma_es);
		} else if (idioma.equals(Idioma.ALEMANY)) {
			img.setImageResource(R.drawable.idioma_de);
		} else if (idioma.equals(Idioma.ENGLISH)) {
			img.setImageResource(R.drawable.idioma_en);
		} else if (idioma.equals(Idioma.EUSKERA)) {
			img.setImageResource(R.drawable.idioma_eu);
		} else if (idioma.equals(Idioma.ITALIA)) {
			img.setImageResource(R.drawable.idioma_it);
		} else if (idioma.equals(Idioma.FRANCES)) {
			img.setImageResource(R.drawable.idioma_fr);
		} else if (idioma.equals(Idioma.POLAC)) {
			img.setImageResource(R.drawable.idioma_pl);
		} else if (idioma.equals(Idioma.GALLEC)) {
			img.setImageResource(R.drawable.idioma_gl);
		} else if (idioma.equals(Idioma.FINLANDES)) {
			img.setImageResource(R.drawable.idioma_fi);
		} else if (idioma.equals(Idioma.PORTUGUES)) {
			img.setImageResource(R.drawable.idioma_pt);
		} else if (idioma.equals(Idioma.SUEC)) {
			img.setImageResource(R.drawable.idioma_se);
		} else if (idioma.equals(Idioma.RUS)) {
			img.setImageResource(R.drawable.idioma_ru);
		}	
	}	
}
