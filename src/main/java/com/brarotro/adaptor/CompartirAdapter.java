/*
 * Shows a list of strings with one icon drawn at the left of each item's text; icones is read by
 * the same position as the strings, so it needs an entry for every string.
 */
package com.brarotro.adaptor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CompartirAdapter extends ArrayAdapter<Object> {

	private Context ctx;
	private int[] icones= null;
	
	public CompartirAdapter(Context context, int layid, int txID, String[] stringArray, int[] icons) {
		super(context, layid, txID, stringArray);
		ctx=context;
	    icones=icons;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        TextView item = (TextView)v.findViewById(android.R.id.text1);

        // Set each drawable for the TextView, with a 5dp padding
        int pad = (int) (ctx.getResources().getDisplayMetrics().density * 5 + 0.5f);
        // The icon goes in the left slot, and the 0 in each of the other three leaves that slot
        // empty.
        item.setCompoundDrawablesWithIntrinsicBounds(icones[position], 0, 0, 0 );
        // pad is 5dp in pixels, rounded to nearest: at density 1.5, 7.5 plus 0.5 gives 8.
        item.setCompoundDrawablePadding(pad);
        
        return v;
    }

}
