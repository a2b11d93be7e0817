/*
 * Shows three parallel arrays, holding names, other names and scientific names, with a promotional
 * row before and after them. Row position p maps to array index p-1, so with five names there are
 * seven rows. Positions 0 and 6 are promotional, and positions 1 to 5 show entries 0 to 4. All
 * three arrays are read at the same index, and "-" in noms or altreNoms marks a missing value
 * whose line is hidden.
 */
package com.brarotro.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarotro.activities.R;

public class LlistaBoletsProAdapter extends BaseAdapter {

    private String[] noms;
    private String[] altreNoms;
    private String[] cientifics;

    private final LayoutInflater mInflater;
    private final Context ctx;
    /**
     * Only an exact match counts: "-" hides the line, while " - " or an empty string is shown as
     * text.
     */
    private final String EMPTY="-";

    public LlistaBoletsProAdapter(Context c) {
        mInflater = LayoutInflater.from(c);
        ctx=c;
    }

	/**
	 * Must be called before the adapter is used, since getCount reads noms. boletsAltreNoms and
	 * boletsCientifics need at least as many entries as boletsNoms.
	 */
	public void setData (String[] boletsNoms, String[] boletsAltreNoms, String[] boletsCientifics) {
        noms=boletsNoms;
        altreNoms=boletsAltreNoms;
        cientifics=boletsCientifics;
   }

	/**
	 * The two extra rows are the promotional ones at each end.
	 */
	public int getCount() {
		return noms.length+2;
	}
    
	public Object getItem(int position) {
		// Same shift as getView: rows 0 and noms.length+1 are promotional.
		int index = position-1;
		if (index<0 || index==noms.length){
			return ctx.getString(R.string.text_promocional);
		}
		return noms[index];
	}   
	
	public long getItemId(int position) {
		return position;
	}   
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;	
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.llista_bolets_pro_item, parent,false);
			holder = new ViewHolder();
			holder.nom = (TextView)convertView.findViewById(R.id.itemBoletProNom);
			holder.cientific = (TextView)convertView.findViewById(R.id.itemBoletProCientific);
			holder.altreNoms = (TextView)convertView.findViewById(R.id.itemBoletProAltresNoms);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

        int index = position-1;
        if (index<0 || index==noms.length){
            holder.nom.setText(ctx.getString(R.string.text_promocional));
            // A recycled row may have its name hidden by the "-" marker.
            holder.nom.setVisibility(View.VISIBLE);
            holder.cientific.setVisibility(View.GONE);
            holder.altreNoms.setVisibility(View.GONE);
        } else {
            // The scientific line is always shown for an entry, prefixed by the nom_cientific
            // string and a space.
            String aux = ctx.getString(R.string.nom_cientific);
            holder.cientific.setText(aux+" "+cientifics[index]);
            holder.cientific.setVisibility(View.VISIBLE);

            aux = noms[index];
            if (!aux.equals(EMPTY)){
                holder.nom.setText(aux);    
                holder.nom.setVisibility(View.VISIBLE);
            }else {
                holder.nom.setVisibility(View.GONE);
            }

            // When shown, the other-names line gets the altres_noms string as a prefix; when
            // hidden, its old text stays on the view but is not visible.
            if (!altreNoms[index].equals(EMPTY)){
                aux = ctx.getString(R.string.altres_noms);
                holder.altreNoms.setText(aux+" "+altreNoms[index]);
                holder.altreNoms.setVisibility(View.VISIBLE);
            }else {
                holder.altreNoms.setVisibility(View.GONE);
            }
        }
		
		return convertView;
	}
		
	static class ViewHolder {
		TextView nom;
		TextView cientific;
		TextView altreNoms;
	}
}
