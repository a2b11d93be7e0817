/*
 * Supplies a widget with one ImageView per drawable resource id in plotsImages; the views are
 * built in code rather than inflated, with 3 px padding and centered fit scaling.
 */
package com.brarotro.view.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;


public class GalleryImageAdapter extends BaseAdapter {
	/**
	 * Holder and view of the most recent getView call, kept as fields and overwritten on each
	 * call.
	 */
	private ViewHolder holder;
	private ImageView imageView;
	private final Integer[] plotsImages;
	private final Activity context;

	public GalleryImageAdapter(Activity activity, Integer plotImages[]) {
		context = activity;
		plotsImages = plotImages;
	}

	@Override
	public int getCount() {
		return plotsImages.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the resource id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {

		ImageView imageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			imageView = new ImageView(context);
			imageView.setPadding(3, 3, 3, 3);
			holder.imageView = imageView;
			// The holder is the tag of the ImageView it holds, so a recycled view gives its holder
			// back.
			holder.imageView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.imageView.setImageResource(plotsImages[position]);

		holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		return holder.imageView;
	}

}
