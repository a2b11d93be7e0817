/*
 * Serves an array of drawable resource ids as image views built in code, one per position. getView
 * reuses a passed-in view through the ViewHolder on its tag. It always returns the holder's
 * ImageView, whose image and FIT_CENTER scale are set again on every call. getItem returns the
 * position itself rather than the resource id.
 */
package com.brarotro.adaptor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class GalleryImageAdapter extends BaseAdapter { 
	private final Activity context; 
	private final Integer[] plotsImages;
	/**
	 * imageView is written only when a new view is built, while holder is set on every getView
	 * call before it is read.
	 */
	private ImageView imageView;
	private ViewHolder holder;
	
	public GalleryImageAdapter(final Activity context, final Integer[] plotsImages) { 
		super(); 
		this.context 			= context; 
		this.plotsImages 		= plotsImages; 	
	} 

	public int getCount() {
		return plotsImages.length;
	} 

	public Object getItem(int position) {
		return position;
	} 

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, final View convertView, final ViewGroup parent){
		if (convertView == null) {
			holder = new ViewHolder();			
			imageView = new ImageView(context);
			// Padding is in pixels, 3 on each side.
			imageView.setPadding(3, 3, 3, 3);
			holder.imageView = imageView;
			imageView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		} 
		holder.imageView.setImageResource(plotsImages[position]);
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		return holder.imageView;
	}   

	private static class ViewHolder{ 
		ImageView imageView;
	} 
}
