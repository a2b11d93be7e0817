/*
 * Lists Recepta items, with the title on one line and the getNomEspecie of getBolet() on the
 * other. Positions map straight to list indexes. The constructor sets no list, so setData must be
 * called before the list view asks for getCount.
 */
package com.brarotro.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarotro.activities.R;
import com.brarotro.model.entity.Recepta;

import java.util.List;

public class LlistaReceptesAdapter extends BaseAdapter {

    private List<Recepta> llistaReceptes; 
    private LayoutInflater mInflater;

    public LlistaReceptesAdapter(Context c) {
        mInflater = LayoutInflater.from(c);
    }
    
	/**
	 * Only swaps the reference; nothing here asks the list view to redraw.
	 */
	public void setData (List<Recepta> poolList) {
		 llistaReceptes = poolList;
	 }

	public int getCount() {
		return llistaReceptes.size();
	}
    
	public Object getItem(int position) {
		return llistaReceptes.get(position);
	}   
	
	public long getItemId(int position) {
		return position;
	}   
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.llista_receptes_item, null);
			holder = new ViewHolder();
			holder.titol = (TextView)convertView.findViewById(R.id.itemTitol);
			holder.bolet = (TextView)convertView.findViewById(R.id.itemBolet);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		Recepta r = llistaReceptes.get(position);
		
		holder.titol.setText(r.getTitol());
		// Without a linked entry the line is set to "" rather than left alone, so a recycled row
		// does not keep an earlier recipe's name.
		if (r.getBolet()!=null)
			holder.bolet.setText(r.getBolet().getNomEspecie());
		else
			holder.bolet.setText("");
		
		return convertView;
	}
		
	static class ViewHolder
	{
		TextView titol = null;
		TextView bolet = null;
	}
}
