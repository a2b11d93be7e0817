/*
 * Pages through a fixed array of drawable resource ids in a ViewPager, one full image per page.
 * instantiateItem inflates a layout whose root is an ImageView, adds it to the container and
 * returns that same view as the page key. For this reason isViewFromObject compares by identity
 * and destroyItem removes the key object itself. Every page gets the same click listener.
 */
package com.brarotro.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.brarotro.view.R;

public class GaleriaBoltesGransAdapter extends PagerAdapter {

	private final Integer[] pics;

	private LayoutInflater mLayoutInflater;
	private View.OnClickListener listener;

	public GaleriaBoltesGransAdapter(Context context, Integer[] pics, View.OnClickListener listener) {
		super();
		this.pics = pics;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return pics.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((ImageView) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = mLayoutInflater.inflate(R.layout.que_es_image_item, container, false);
		((ImageView) itemView).setImageResource(pics[position]);
		container.addView(itemView);
		itemView.setOnClickListener(this.listener);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ImageView) object);
	}

}
