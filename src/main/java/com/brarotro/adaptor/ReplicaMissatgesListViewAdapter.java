package com.brarotro.adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotro.activities.R;
import com.brarotro.model.entity.TweetMsg;

import java.util.List;

/**
 * Adapter de la llista de replicaes.
 */
public class ReplicaMissatgesListViewAdapter extends BaseAdapter
{

	/**
	 * Static, so each new adapter replaces the inflater used by every instance.
	 */
	private static LayoutInflater	inflater	= null;
	private List<TweetMsg>			list;

	/**
	 * Constructor per defecte de la classe.
	 * 
	 * @param a
	 *            Activity que el crida.
	 * @param list
	 *            Llista de replicaes on es aniran inserint.
	 */
	public ReplicaMissatgesListViewAdapter(Activity a, List<TweetMsg> list)
	{
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	/**
	 * Retorna la mida de la llista de replicaes.
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount()
	{
		return list.size();
	}

	/**
	 * Retorna l'element sobre el que es troba el missatge en l'index entrat.
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	/**
	 * Donat un objecte, reemplaça la llista por la proporcionada
	 * 
	 * @param novaLlista
	 *            Nova list que substituira la original.
	 */
	public void setData(List<TweetMsg> novaLlista)
	{
		this.list = novaLlista;
	}

	/**
	 * Retorna la posicio del item seleccionat de la llista.
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position)
	{
		// The id is the position itself, so it changes when the list is replaced.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.llista_missatge_replica_item, null);
			holder = new ViewHolder();
			holder.tweet = (TextView) convertView.findViewById(R.id.msgTextView);
			holder.data = (TextView) convertView.findViewById(R.id.dataTextView);
			holder.usuari = (TextView) convertView.findViewById(R.id.userTextView);
			holder.phone = (ImageView) convertView.findViewById(R.id.phone);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		TweetMsg m = list.get(position);

		// The message is shown in full with no truncation. Trimming runs first, and inner breaks
		// are removed without adding a space, so "a\nb" shows as "ab".
		holder.tweet.setText(m.getMessage().trim().replaceAll("\\r\\n|\\r|\\n", ""));
		holder.data.setText(m.getData());
		holder.usuari.setText(m.getNom().trim().replaceAll("\\r\\n|\\r|\\n", ""));

		// TODO: comprovacio per a Mac
		if (m.getDispositiu() != null && m.getDispositiu().equals("android"))
		{
			holder.phone.setImageResource(R.drawable.logo_android);
		} else if (m.getDispositiu() != null && m.getDispositiu().equals("no_phone"))
		{
			// A reused row must not keep the previous message's logo.
			holder.phone.setImageDrawable(null);
		} else
		{
			holder.phone.setImageResource(R.drawable.logo_mac);
		}

		return convertView;
	}

	/**
	 * Class que ens conté la informacio visual de cadascun dels item del listview.
	 */
	static class ViewHolder
	{
		ImageView						phone		= null;
		TextView						usuari		= null;
		TextView						data		= null;
		TextView						tweet		= null;
	}
}
