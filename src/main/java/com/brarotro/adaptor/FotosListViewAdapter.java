/*
 * Lists FotoMsg items, each row showing a drawable looked up by name plus a name line and a
 * message line. getView inflates llista_fotos_item only when no view is passed in and keeps its
 * views in a ViewHolder on the tag. On every call it refills the image and both text lines from
 * the item at that position, so nothing from an earlier item stays on a recycled row. getCount and
 * getItem read the list directly, so positions match list indexes one to one.
 */
package com.brarotro.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotro.activities.R;
import com.brarotro.model.entity.FotoMsg;

import java.util.List;

public class FotosListViewAdapter extends BaseAdapter {
	
	private List<FotoMsg> list;
	
	private static LayoutInflater inflater = null;
	private Activity activity = null;
	
	public FotosListViewAdapter(Activity a,List<FotoMsg> l){
		activity = a;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = l;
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
		
	/**
	 * Only swaps the reference; nothing here asks the list view to redraw.
	 */
	public void setData (List<FotoMsg> l) {
		 list = l ;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null){
			convertView = inflater.inflate(R.layout.llista_fotos_item, null);			
			holder=new ViewHolder();
			holder.fotoBolet=(ImageView)convertView.findViewById(R.id.imatge);
	   		holder.nomBolet=(TextView)convertView.findViewById(R.id.boletTextView);
	   		holder.boletTextCientific=(TextView)convertView.findViewById(R.id.boletTextCientific);
	   		convertView.setTag(holder);
		} else {
			holder=(ViewHolder)convertView.getTag();
		}
		
		FotoMsg foto = list.get(position); 
		
		// get list item and set drawable
		Resources res = activity.getResources();
		// getFoto() is a resource name, not an id; getIdentifier turns it into the id of a
		// drawable in this app's own package, and returns 0 when no drawable has that name.
		int resID = res.getIdentifier(foto.getFoto() , "drawable", activity.getPackageName());
		Drawable drawable = res.getDrawable(resID ); 
		holder.fotoBolet.setImageDrawable(drawable);
		
		//Principal Nom
		holder.nomBolet.setText(foto.getNom());			
		
		//Descripcio/Missatge
		holder.boletTextCientific.setText(foto.getMessage());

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
