package com.brarotro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.brarotro.adaptor.FotosListViewAdapter;
import com.brarotro.model.entity.FotoMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * List of photo messages, shown in the same list view id as the learning list.
 */
public class LlistaFotosActivity extends PubliActivity 
								 implements AdapterView.OnItemClickListener
{
    @Override
    public void onCreate(Bundle icicle) 
    {
    	super.onCreate(icicle);
    	    	
    	ActionBarGenerator.setWindowProperties(this);
        setContentView(R.layout.llista_fotos);
        
        List<FotoMsg> llistaFotos = new ArrayList<>(); 
        // The list holds one fixed entry built from these three strings.
        FotoMsg f = new FotoMsg("usuari_demo","aquesta pensem que es un rovello" ,"amanita_muscaria");
        llistaFotos.add(f);
                
        ListView llista = (ListView)this.findViewById(R.id.listViewApendre);
       
        apendreAdapter = new FotosListViewAdapter(this, llistaFotos);
        
        llista.setAdapter(apendreAdapter);
        llista.setOnItemClickListener(this);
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
    public void onPostCreate(Bundle icicle) 
    {
    	super.onPostCreate(icicle);
    	
    	String titol = getString(R.string.fotos_msg);
    	
    	// The empty array means no action bar menu.
    	ActionBarGenerator.setActionBar(this, titol, new int[0]);    	
    }
    
	public void onItemClick(AdapterView<?> parent,  View view, int pos, long id) 
    {
        	Intent i = new Intent();
    		i.setClass(this, ApendreDescriptionActivity.class);     	            	
    		startActivity(i);
    }    	
 
    /**
     * Static, so it is shared by all instances and replaced on each onCreate.
     */
    private static FotosListViewAdapter apendreAdapter = null;
}
