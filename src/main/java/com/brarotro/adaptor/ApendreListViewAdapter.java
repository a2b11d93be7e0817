/*
 * Feeds BoletCore entries to a list view and adds rows that carry no entry, whose count depends on
 * BraroTroApp.isVersioPro(). getCount, getItem and getView share one position mapping. Outside the
 * pro version row 0 is a promotional row and each later position maps to list index position-1. In
 * both versions one row after the last entry shows a closing message. getView inflates
 * llista_apendre_item, keeps its views in a ViewHolder on the row tag, and uses nomMostrat to
 * choose which of the entry's two names is the main text.
 */
package com.brarotro.adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotro.activities.R;
import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.utilities.BitmapUtilities;

import java.util.List;

public class ApendreListViewAdapter extends BaseAdapter {
	
	private List<BoletCore> list;
	
    private LayoutInflater inflater = null;
    private Activity activity = null;
	
    /**
     * 0 puts getNomEspecie as the main text and getNomCientific as the second line, and 1 swaps
     * them. setTipusNom keeps this to those two values.
     */
    private int nomMostrat = 0;  
    
	public ApendreListViewAdapter(Activity a, List<BoletCore> l, int tipusNomMostrat){
		activity = a;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = l ;
		nomMostrat = tipusNomMostrat;
	}	
		
	/**
	 * The pro version adds only the closing row, while the other version also adds the leading
	 * promotional row, so 10 entries give 11 or 12 rows.
	 */
	public int getCount() {
		 if (BraroTroApp.isVersioPro()){
			 return list.size()+1;
		 } else {
			 return list.size()+2;
		 }		 
	 }

	 public Object getItem(int position) {		 
		// Outside the pro version row 0 is the promotional row, as in getView; the extra rows
		// have no item.
		if(!BraroTroApp.isVersioPro()) position--;
	    return (position >= 0 && position < list.size()) ? list.get(position) : null;
	 }

	 public long getItemId(int position) {
	    return position;
	 } 
	 
	 /**
	  * Only swaps the reference; nothing here asks the list view to redraw.
	  */
	 public void setData (List<BoletCore> l) {
		 list = l;
	 }
	 
	 /**
	  * Any value other than 1 is stored as 0.
	  */
	 public void setTipusNom(int n) {
		 if (n==1) nomMostrat=1;
		 else		nomMostrat=0;
	 }
	 
	 public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null){
			convertView = inflater.inflate(R.layout.llista_apendre_item, parent, false);
			holder=new ViewHolder();
	   		holder.fotoBolet=(ImageView)convertView.findViewById(R.id.imatge);
	   		holder.imgComestible=(ImageView)convertView.findViewById(R.id.comestible);
	   		holder.nomBolet=(TextView)convertView.findViewById(R.id.boletTextView);
	   		holder.boletTextCientific=(TextView)convertView.findViewById(R.id.boletTextCientific);
	   		convertView.setTag(holder);
		} else {
			holder=(ViewHolder)convertView.getTag();
		}
		
			
		int index = position; 
		int idimg;
		
		// Example outside pro with 10 entries: position 0 gives index -1, the promotional row;
		// positions 1 to 10 give entries 0 to 9; position 11 gives index 10, the closing row. In
		// pro the index never goes below 0, so the first branch is not reached.
		if(!BraroTroApp.isVersioPro()) index--;
		
		if (index < 0 ){ //Primera entrada
			holder.nomBolet.setText(activity.getString(R.string.text_promocional));
			holder.fotoBolet.setImageResource(R.drawable.mush_tool_icon_pro);
			holder.imgComestible.setVisibility(View.GONE);
			holder.boletTextCientific.setVisibility(View.GONE);
		} else if (index == list.size()){ //Ultima entrada
			if (BraroTroApp.isVersioPro()){
				holder.nomBolet.setText(activity.getString(R.string.msg_bolets_nous));
				holder.fotoBolet.setImageResource(R.drawable.no_foto);   
				holder.imgComestible.setVisibility(View.GONE);
				holder.boletTextCientific.setVisibility(View.GONE);
			} else {
				// The non-pro closing row joins two string resources with a single space.
				String aux = activity.getString(R.string.menu_on_eren_llista)+" "+activity.getString(R.string.app_name_pro);
				holder.nomBolet.setText(aux);
				holder.fotoBolet.setImageResource(R.drawable.no_foto);   
				holder.imgComestible.setVisibility(View.GONE);
				holder.boletTextCientific.setVisibility(View.GONE);
			}			
		} else {                       //Entrades de bolets
			BoletCore bolet = list.get(index);
			String principalNom;
			String secundariNom;
			if (nomMostrat == 0){
				principalNom=bolet.getNomEspecie();
				secundariNom=bolet.getNomCientific();
			} else {
				principalNom=bolet.getNomCientific();
				secundariNom=bolet.getNomEspecie();
			}
			holder.nomBolet.setText(principalNom);
			// The second line is shown only when the two names differ, so the same text never
			// appears twice, whichever order nomMostrat picks.
			if (!bolet.getNomEspecie().equals(bolet.getNomCientific())){
				holder.boletTextCientific.setText(secundariNom);
				holder.boletTextCientific.setVisibility(View.VISIBLE);				
			} else {
				holder.boletTextCientific.setVisibility(View.GONE);
			}			
			// The extra rows hide imgComestible, so a recycled row must make it visible again
			// here.
			holder.imgComestible.setVisibility(View.VISIBLE);
			// Only the first photo id is decoded, with 90 and 70 passed as the requested size to
			// BitmapUtilities; a null or empty array falls back to no_foto.
			Integer[] fotos  =  bolet.getFoto();
			if (fotos!=null && fotos.length>0)
				holder.fotoBolet.setImageBitmap(BitmapUtilities.decodeSampledBitmapFromResource(activity.getResources(), bolet.getFoto()[0],90,70));
			else
				holder.fotoBolet.setImageResource(R.drawable.no_foto);			
			
			// getComestible codes 0 to 4 each pick their own drawable; any other value gets
			// bolet_toxic, the same as code 1.
			switch (bolet.getComestible()){
			case 0:
				idimg=R.drawable.bolet_mortal;
				break;
			case 1:
				idimg=R.drawable.bolet_toxic;
				break;
			case 2:
				idimg=R.drawable.bolet_insipid;	
				break;
			case 3:
				idimg=R.drawable.bolet_bo;
				break;
			case 4:
				idimg=R.drawable.bolet_excelent;
				break;
			default:
				idimg=R.drawable.bolet_toxic;
			}			
			holder.imgComestible.setImageResource(idimg);				
		}
		return convertView;
	 }
	 
	static class ViewHolder
	{
		ImageView fotoBolet = null;
		TextView nomBolet = null;
		ImageView imgComestible = null;
		TextView boletTextCientific = null;	
	}
}
