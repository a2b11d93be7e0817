/*
 * Lists Glossary entries as one text line each, formatted with HTML: the name in bold followed by
 * the definition in small type. Positions map straight to list indexes, and setData replaces the
 * list without asking the view to redraw.
 */
package com.brarotro.adaptor;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarotro.activities.R;
import com.brarotro.model.entity.Glossary;

import java.util.List;

public class GlossaryListViewAdapter extends BaseAdapter {
	
	private List<Glossary> list;	
		
	private LayoutInflater inflater = null;
	private Activity activity = null;

	public GlossaryListViewAdapter(Activity a, List<Glossary> lGlossary){
		activity = a;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = lGlossary;
	}	
	
	public void setData (List<Glossary> lGlossary) {
		 list = lGlossary;
	}
		
	public int getCount() {
		return list.size();
	}

	public Object getItem(int postition) {
		return list.get(postition);
	}

	public long getItemId(int postition) {
		return postition;
	}
		
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null){
			convertView = inflater.inflate(R.layout.llista_glossary_item, null);			
			holder=new ViewHolder();
			holder.nom = (TextView)convertView.findViewById(R.id.nomtv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		Glossary gl = list.get(position);
		// Name and definition go into the markup unescaped, so any HTML tags they contain are
		// rendered as markup. No separator is put between them, so any gap comes from the strings
		// themselves.
		holder.nom.setText(Html.fromHtml("<b>"+gl.getNom()+"</b><small>"+gl.getDefinicio()+"</small>"));
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView nom = null;
	}
}
