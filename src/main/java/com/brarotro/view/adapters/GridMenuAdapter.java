/*
 * Backs a grid menu in which each cell shows an icon and a caption. One of the two setData
 * overloads must run before the grid asks for the count, since getCount reads imageId. The
 * overload chosen sets textEsId, which tells getView whether captions are string resource ids or
 * plain strings.
 */
package com.brarotro.view.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotro.view.R;


public class GridMenuAdapter extends BaseAdapter {
	private final Context mContext;
	private final LayoutInflater inflater;
	private int[] imageId;
	private String[] textStr;
	private int[] textId;
	/**
	 * True when captions come from textId, false when they come from textStr.
	 */
	private boolean textEsId = true;

	private static class ViewHolder {
		ImageView imgView;
		TextView txtView;
	}

	public GridMenuAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return imageId.length;
	}

	@Override
	public Object getItem(int position) {
		return imageId[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The caption array must be at least as long as imageIds, because getView indexes both with
	 * the same position.
	 */
	public void setData(int[] imageIds, int[] textIds) {
		imageId = imageIds;
		textId = textIds;
		textEsId = true;
	}

	public void setData(int[] imageIds, String[] textStrs) {
		imageId = imageIds;
		textStr = textStrs;
		textEsId = false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View vi = convertView;

		if (convertView == null) {

			holder = new ViewHolder();

			vi = inflater.inflate(R.layout.menu_icon, null);

			holder.imgView = (ImageView) vi.findViewById(R.id.menu_icon_image);
			holder.txtView = (TextView) vi.findViewById(R.id.menu_icon_text);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		holder.imgView.setImageResource(imageId[position]);
		if (textEsId) {
			// setText with an int argument resolves it as a string resource id.
			holder.txtView.setText(textId[position]);
		} else {
			holder.txtView.setText(textStr[position]);
		}
		holder.txtView.setGravity(Gravity.CENTER);

		return vi;
	}
}
