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
 * Adapter de la llista de missatges.
 */
public class MissatgesListViewAdapter extends BaseAdapter
{

	/**
	 * Static, so each new adapter replaces the inflater used by every instance.
	 */
	private static LayoutInflater	inflater	= null;
	private List<TweetMsg>			list;

	/**
	 * Constructor per defecte.
	 * 
	 * @param a
	 *            Activity que el crida.
	 * @param list
	 *            Llista de missatges.
	 */
	public MissatgesListViewAdapter(Activity a, List<TweetMsg> list)
	{
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	/**
	 * Retorna el numero d'element de la llista.
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount()
	{
		return list.size();
	}

	/**
	 * Retorna el missatge en I de la llista de missatges.
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	/**
	 * Substitueix l'atribut {@link #list} pel parametre d'entrada.
	 * 
	 * @param novaLlista
	 *            Nova llista amb la informacio.
	 */
	public void setData(List<TweetMsg> novaLlista)
	{
		this.list = novaLlista;
	}

	/**
	 * Retorna l'index de la llista de missatges.
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position)
	{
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
			convertView = inflater.inflate(R.layout.llista_missatge_item, null);
			holder = new ViewHolder();
			holder.tweet = (TextView) convertView.findViewById(R.id.msgTextView);
			holder.data = (TextView) convertView.findViewById(R.id.dataTextView);
			holder.usuari = (TextView) convertView.findViewById(R.id.userTextView);
			holder.phone = (ImageView) convertView.findViewById(R.id.phone);
			holder.replies = (TextView) convertView.findViewById(R.id.replies);
			holder.likes = (TextView) convertView.findViewById(R.id.agradaText);
			holder.noLikes = (TextView) convertView.findViewById(R.id.noagradaText);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		TweetMsg m = list.get(position);

		// Limitem l'altura del text de twitter.
		String textSenseSalts = m.getMessage().replaceAll("\\r\\n|\\r|\\n", "");
		// Line breaks are removed before measuring, so only visible characters count. At 60 or
		// more characters the text becomes the first 57 plus " ...", e.g. 75 characters show as
		// 61. Only the shorter branch trims surrounding spaces.
		if (textSenseSalts.length() >= 60)
		{
			holder.tweet.setText(textSenseSalts.substring(0, 57) + " ...");
		} else
		{
			holder.tweet.setText(m.getMessage().trim().replaceAll("\\r\\n|\\r|\\n", ""));
		}
		holder.data.setText(m.getData());
		holder.usuari.setText(m.getNom().replaceAll("\\r\\n|\\r|\\n", ""));
		// A count of zero or less shows nothing. The empty string also clears the count left by a
		// recycled row.
		if (m.getReplies() > 0)
		{
			holder.replies.setText("" + m.getReplies());
		} else
		{
			holder.replies.setText("");
		}

		// TODO: comprovacio per a Mac
		if (m.getDispositiu() != null && m.getDispositiu().equals("android"))
		{
			holder.phone.setImageResource(R.drawable.logo_android);
		} else
		{
			holder.phone.setImageResource(R.drawable.logo_mac);
		}
		// String.valueOf is needed because setText(int) would treat the count as a string resource
		// id.
		holder.likes.setText(String.valueOf(m.getLikes()));
		holder.noLikes.setText(String.valueOf(m.getNotlikes()));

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
		TextView						replies		= null;
		TextView						likes		= null;
		TextView						noLikes		= null;
	}
}
