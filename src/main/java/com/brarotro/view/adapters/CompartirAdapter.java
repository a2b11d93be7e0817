/*
 * Extends the share list adapter so each row's text gets an icon on its left, taken from icones at
 * the same position as the text; icones must therefore be at least as long as objects.
 */
package com.brarotro.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CompartirAdapter extends ArrayAdapter<Object> {

	private Context ctx = null;

	private int[] icones = null;

	public CompartirAdapter(Context context, int resource, int textViewResourceId, String[] objects, int[] icones) {
		super(context, resource, textViewResourceId, objects);
		this.ctx = context;
		this.icones = icones;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = super.getView(position, convertView, parent);

		TextView textView = (TextView) vi.findViewById(android.R.id.text1);

		textView.setCompoundDrawablesWithIntrinsicBounds(this.icones[position], 0, 0, 0);

		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Converts 5 dp to pixels, rounding to nearest: a density of 1.5 gives 7.5 + 0.5, so 8 px.
		final int pad = (int) ((scale * 5) + 0.5f);
		textView.setCompoundDrawablePadding(pad);

		return vi;

	}

}
