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
 * La classe implementa el comportament i l'aparença dels missatges en el mur ailla dels Twitter
 */
public class ReplicaMissatgesListViewAdapter extends BaseAdapter {

    /**
     * Static and shared by every instance. Each new adapter replaces it.
     */
    private static LayoutInflater inflater = null;

    private List<TweetMsg> list;

    static class ViewHolder {
        ImageView logo = null;
        TextView usuari = null;
        TextView data = null;
        TextView tweet = null;
    }

    /**
     * Instantiates a new replica missatges list view adapter.
     *
     * @param activity the activity
     * @param list     the list
     */
    public ReplicaMissatgesListViewAdapter( Activity activity, List<TweetMsg> list ) {
        inflater = (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        this.list = list;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        // The list given to the constructor or to setData must not be null.
        return this.list.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem( int position ) {
        return list.get( position );
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId( int position ) {
        // The id is just the position, so ids are not stable across setData.
        return position;
    }

    /**
     * Sets the data.
     *
     * @param list the new data
     */
    public void setData( List<TweetMsg> list ) {
        this.list = list;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public View getView( int position, View convertView, ViewGroup parent ) {
        ViewHolder holder;

        if ( convertView == null ) {
            convertView = inflater.inflate( R.layout.llista_missatge_replica_item, null );

            // ViewHolder
            holder = new ViewHolder();
            holder.tweet = (TextView) convertView.findViewById( R.id.msgTextView );
            holder.data = (TextView) convertView.findViewById( R.id.dataTextView );
            holder.usuari = (TextView) convertView.findViewById( R.id.userTextView );
            holder.logo = (ImageView) convertView.findViewById( R.id.flag );

            // Set holder with LayoutInflater
            convertView.setTag( holder );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TweetMsg msg = list.get( position );
        // Unlike the main wall, the whole message is shown. It is trimmed first and then has its
        // line breaks removed.
        holder.tweet.setText( msg.getMessage().trim().replaceAll( "\\r\\n|\\r|\\n", "" ) );
        holder.data.setText( msg.getData() );
        holder.usuari.setText( msg.getNom().trim().replaceAll( "\\r\\n|\\r|\\n", "" ) );
        // "no_phone" shows no image, as a new row from the layout, so a reused row drops its logo.
        // Null or any other value shows the other logo.
        if ( msg.getDispositiu() != null && msg.getDispositiu().equals( "android" ) ) {
            holder.logo.setImageResource( R.drawable.logo_android );
        } else if ( msg.getDispositiu() != null && msg.getDispositiu().equals( "no_phone" ) ) {
            holder.logo.setImageDrawable( null );
        } else {
            holder.logo.setImageResource( R.drawable.logo_mac );
        }
        return convertView;
    }


}
