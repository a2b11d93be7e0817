/*
 * Shows a push notification's title and message on a screen with a toolbar and an OK button. The
 * text comes from a JSON string stored in the launching intent's extras; if it cannot be read, the
 * activity closes itself. Both the up arrow and the OK button close the screen.
 */
package com.brarotro.view.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;

import org.json.JSONObject;

/**
 * Mostra una notificació push
 *
 */
public class NotificacioPushActivity extends AppCompatActivity implements OnClickListener
{
    private final static String TAG = NotificacioPushActivity.class.getName();

    /**
     * Creació de l'activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificacio);

        Toolbar toolbar = (Toolbar) findViewById(R.id.notificacio_toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        
        int[] prop=BraroTroUtilities.getScreenProperties(this);
        
        try
        {
        	ScrollView scroll=(ScrollView) findViewById(R.id.notifScroll);
    	    ViewGroup.LayoutParams params=scroll.getLayoutParams();
    	    // Height is set from the second value returned by getScreenProperties: 40% of it
    	    // unless the first value is 0 or 2, then 55%; for 800 this gives 320 or 440.
    	    if(prop[0]!=0&&prop[0]!=2)
    	    	params.height=(int)Math.round((double)prop[1]*0.40);
    	    else
    	    	params.height=(int)Math.round((double)prop[1]*0.55);
    	    scroll.setLayoutParams(params);
        }
		catch(Exception e)
		{
			// A sizing failure is only logged, so the notification still shows.
			Log.e(TAG,"Excepcio a ajustar tamany scroll notificacio "+e.toString());
		}
        

		try 
		{
			findViewById(R.id.notif_ok).setOnClickListener(this);
			
			// Missing extras or invalid JSON throw here and end in finish(); optString returns ""
			// for absent keys.
			JSONObject dades = new JSONObject(getIntent().getExtras().getString("com.parse.Data"));
			String tit=dades.optString("titol", "");
			String miss=dades.optString("missatge", "");
			
        	// The layout's own title is kept when the notification has none.
        	if(!tit.equals(""))
        		((TextView)findViewById(R.id.notif_tit)).setText(tit);

        	// Falls back to the "alert" value when "missatge" is empty or absent.
        	if(miss.equals(""))
        		miss=dades.optString("alert", "");

        	((TextView)findViewById(R.id.notif_text)).setText(miss);
		} 
		catch (Exception e) 
		{
			finish();
		} 
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The toolbar's up arrow behaves like the back button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v)
	{
		// Only the OK button is registered, so any click closes the notification.
		finish();
	}
}
