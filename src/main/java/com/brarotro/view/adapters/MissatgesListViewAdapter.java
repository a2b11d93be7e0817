/*
 * Renders message rows (author, date, shortened text, reply count, device logo, like and dislike
 * counts) for a list view. The list comes from the constructor and can be swapped with setData.
 * getView reuses recycled rows through a ViewHolder in the view tag and rewrites every field on
 * each call.
 */
package com.brarotro.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotro.model.entity.TweetMsg;
import com.brarotro.view.R;

import java.util.List;

/**
 * La classe implementa el comportament i l'aparença dels missatges en el mur dels Twitter
 */
public class MissatgesListViewAdapter extends BaseAdapter {

    /**
     * Static, so every instance shares one inflater and each new adapter overwrites it with one
     * from its own activity.
     */
    private static LayoutInflater inflater = null;

    private List<TweetMsg> list;

    static class ViewHolder {
        ImageView logo = null;
        TextView usuari = null;
        TextView data = null;
        TextView tweet = null;
        TextView replies = null;
        TextView likes = null;
        TextView noLikes = null;
    }

    /**
     * Constructor
     *
     * @param activity the activity
     * @param list     the list
     */
    public MissatgesListViewAdapter(Activity activity, List<TweetMsg> list) {
        // The inflater is fetched as a system service from the activity passed in.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return this.list.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The row id is the position, not an id of the message.
        return position;
    }

    /**
     * Sets the data.
     *
     * @param list the new data
     */
    public void setData(List<TweetMsg> list) {
        this.list = list;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.llista_missatge_item, null);

            // ViewHolder
            holder = new ViewHolder();
            holder.tweet = (TextView) convertView.findViewById(R.id.msgTextView);
            holder.data = (TextView) convertView.findViewById(R.id.dataTextView);
            holder.usuari = (TextView) convertView.findViewById(R.id.userTextView);
            holder.logo = (ImageView) convertView.findViewById(R.id.flag);
            holder.replies = (TextView) convertView.findViewById(R.id.replies);
            holder.likes = (TextView) convertView.findViewById(R.id.agradaText);
            holder.noLikes = (TextView) convertView.findViewById(R.id.noagradaText);

            // Set holder with LayoutInflater
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TweetMsg msg = list.get(position);
        // Messages of 60 or more characters lose their line breaks and are cut to at most 57
        // characters plus " ...". A 100-character message becomes 57 characters followed by "
        // ...", 61 in total. Shorter messages are trimmed and lose their line breaks but are never
        // cut.
        if (msg.getMessage().length() >= 60) {
            // en treure els salts de línia el text pot quedar més curt que el tall
            String missatge = msg.getMessage().replaceAll("\\r\\n|\\r|\\n", "");
            holder.tweet.setText(missatge.substring(0, Math.min(57, missatge.length())) + " ...");
        } else {
            holder.tweet.setText(msg.getMessage().trim().replaceAll("\\r\\n|\\r|\\n", ""));
        }
        holder.data.setText(msg.getData());
        // Line breaks are removed from the author name so it stays on one line.
        holder.usuari.setText(msg.getNom().replaceAll("\\r\\n|\\r|\\n", ""));
        // Zero or a negative count gives empty text, and the text is always set so a recycled row
        // drops its old count.
        if (msg.getReplies() > 0) {
            holder.replies.setText(msg.getReplies() + "");
        } else {
            holder.replies.setText("");
        }
        // The null check comes first, so a missing device value falls through to the other logo,
        // as any value other than "android" does.
        if (msg.getDispositiu() != null && msg.getDispositiu().equals("android")) {
            holder.logo.setImageResource(R.drawable.logo_android);
        } else {
            holder.logo.setImageResource(R.drawable.logo_mac);
        }
        // String.valueOf turns the numeric counts into text, since passing an int to setText would
        // be read as a resource id.
        holder.likes.setText(String.valueOf(msg.getLikes()));
        holder.noLikes.setText(String.valueOf(msg.getNotlikes()));

        return convertView;
    }


}
