/*
 * Lists glossary terms in a ListView, each row with the term's name and its definition. Rows are
 * recycled through a view holder stored in the row's tag, and setData replaces the list reference
 * without notifying the view.
 */
package com.brarotro.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarotro.model.entity.Glossary;
import com.brarotro.view.R;

import java.util.List;


public class GlossaryListViewAdapter extends BaseAdapter {
	private List<Glossary> list;
	private LayoutInflater inflater = null;

	public GlossaryListViewAdapter(Activity activity, List<Glossary> list) {
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	public void setData(List<Glossary> list) {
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {

		TextView nom = null;
		TextView def = null;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			vi = this.inflater.inflate(R.layout.llista_glossary_item, null);
			holder = new ViewHolder();
			holder.nom = (TextView) vi.findViewById(R.id.nomtv);
			holder.def = (TextView) vi.findViewById(R.id.definicio);
			vi.setTag(holder);
		}
		else {
			holder = (ViewHolder) vi.getTag();
		}

		// getItem and getView index the list directly, with no extra rows.
		Glossary glossary = list.get(position);

		holder.nom.setText(glossary.getNom());
		// Leading and trailing whitespace of the definition is trimmed before display, while the
		// name is shown as stored.
		holder.def.setText(glossary.getDefinicio().trim());

		return vi;
	}
}
