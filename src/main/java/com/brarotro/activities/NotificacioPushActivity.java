package com.brarotro.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.brarotro.utilities.BraroTroUtilities;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Mostra una notificació push
 *
 */
public class NotificacioPushActivity extends Activity implements OnClickListener
{
    private final static String TAG = NotificacioPushActivity.class.getName();

    /**
     * Creació de l'activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
     	// Filled in either branch below, so the event is always logged with an "Error" value of
     	// "N" or "S".
     	Map<String,String> articleParams = new HashMap<String,String>();
    	
        super.onCreate(savedInstanceState);
		ActionBarGenerator.setWindowProperties(this);
        setContentView(R.layout.notificacio);
        
        int[] prop=BraroTroUtilities.getScreenProperties(this);
        
        try
        {
        	ScrollView scroll=(ScrollView) findViewById(R.id.notifScroll);
    	    ViewGroup.LayoutParams params=scroll.getLayoutParams();
    	    // Scroll height is 40% or 55% of prop[1]; for example, 800 gives 320 or 440. A failure
    	    // only leaves the layout height unchanged.
    	    if(prop[0]!=0&&prop[0]!=2)
    	    	params.height=(int)Math.round((double)prop[1]*0.40);
    	    else
    	    	params.height=(int)Math.round((double)prop[1]*0.55);
    	    scroll.setLayoutParams(params);
        }
		catch(Exception e)
		{
			Log.e(TAG,"Excepcio a ajustar tamany scroll notificacio "+e.toString());
		}
        

		try 
		{
			findViewById(R.id.notif_ok).setOnClickListener(this);
			
			// The payload is JSON in the "com.parse.Data" extra. Missing extras or bad JSON end in
			// the catch, which finishes the activity.
			JSONObject dades = new JSONObject(getIntent().getExtras().getString("com.parse.Data"));
			String tit=dades.optString("titol", "");
			String miss=dades.optString("missatge", "");
			
        	// An empty title keeps the layout's own title. An empty message falls back to "alert".
        	if(!tit.equals(""))
        		((TextView)findViewById(R.id.notif_tit)).setText(tit);

        	if(miss.equals(""))
        		miss=dades.optString("alert", "");

        	((TextView)findViewById(R.id.notif_text)).setText(miss);
		
			articleParams.put("Error", "N");
		} 
		catch (Exception e) 
		{
			articleParams.put("Error", "S");
			finish();
		} 
		FlurryAgent.logEvent("NotificacioPush",articleParams);
    }
    
	@Override
	public void onPostCreate(Bundle savedInstance)
	{
		super.onPostCreate(savedInstance);
		String titol = getString(R.string.app_name);
		ActionBarGenerator.setActionBar(this, titol,new int[0]);
	}
    
    @Override
    protected void onStart()
    {
        super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() 
    {
       super.onStop();
       FlurryAgent.onEndSession(this);
    }

	@Override
	public void onClick(View v)
	{
		// The only listener is the Ok button, which closes the notification.
		finish();
	}
}
