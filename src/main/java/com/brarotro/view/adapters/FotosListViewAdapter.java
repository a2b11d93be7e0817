/*
 * Shows FotoMsg entries in a ListView, each row with a picture, a name and a message. The picture
 * is given by name, and getView turns that name into a drawable resource id of the app's own
 * package at run time, so each entry must carry the name of a drawable resource. Rows are recycled
 * through a view holder kept in the row's tag. setData only replaces the list reference and does
 * not notify the view.
 */
package com.brarotro.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brarotro.model.entity.FotoMsg;
import com.brarotro.view.R;

import java.util.List;

public class FotosListViewAdapter extends BaseAdapter {
	static class ViewHolder {
		ImageView fotoBolet = null;
		TextView nomBolet = null;
		ImageView imgComestible = null;
		TextView boletTextCientific = null;
	}

	/**
	 * Static, so it is shared by every instance and reassigned by each constructor call.
	 */
	private static LayoutInflater inflater = null;
	private Activity activity = null;
	private List<FotoMsg> list;

	public FotosListViewAdapter(Activity activity, List<FotoMsg> list) {
		this.activity = activity;
		FotosListViewAdapter.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	public void setData(List<FotoMsg> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			vi = FotosListViewAdapter.inflater.inflate(R.layout.llista_fotos_item, null);
			holder = new ViewHolder();
			holder.fotoBolet = (ImageView) vi.findViewById(R.id.imatge);
			holder.nomBolet = (TextView) vi.findViewById(R.id.boletTextView);
			holder.boletTextCientific = (TextView) vi.findViewById(R.id.boletTextCientific);
			vi.setTag(holder);
		}
		else {
			holder = (ViewHolder) vi.getTag();
		}

		FotoMsg boletfoto = list.get(position);

		// Looks the string up among the drawable resources of this app's package to get the id
		// passed to ContextCompat.
		int resId = activity.getResources()
				.getIdentifier(boletfoto.getFoto(), "drawable", activity.getPackageName());

		Drawable img = ContextCompat.getDrawable(activity, resId);

		holder.fotoBolet.setImageDrawable(img);
		holder.nomBolet.setText(boletfoto.getNom());
		holder.boletTextCientific.setText(boletfoto.getMessage());

		return vi;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
