/*
 * Shows a list of photo messages under a toolbar with a back arrow, and tapping any row opens the
 * species description screen. onCreate builds the one-entry list and its adapter and installs the
 * toolbar as the support action bar, which onPostCreate then uses to set the title.
 */
package com.brarotro.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.brarotro.model.entity.FotoMsg;
import com.brarotro.view.R;
import com.brarotro.view.adapters.FotosListViewAdapter;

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
    	    	
        setContentView(R.layout.llista_fotos);

        Toolbar toolbar = (Toolbar) findViewById(R.id.llista_fotos_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        
        List<FotoMsg> llistaFotos = new ArrayList<>(); 
        // The list holds one fixed entry built from these three strings.
        FotoMsg f = new FotoMsg("usuari_demo","aquesta pensem que es un rovello" ,"amanita_muscaria");
        llistaFotos.add(f);
                
        // The id is shared with the learning list layout, and setting this activity as listener
        // routes row taps to onItemClick.
        ListView llista = (ListView)this.findViewById(R.id.listViewApendre);
       
        apendreAdapter = new FotosListViewAdapter(this, llistaFotos);
        
        llista.setAdapter(apendreAdapter);
        llista.setOnItemClickListener(this);
    }
    
	@Override
    public void onPostCreate(Bundle icicle) 
    {
    	super.onPostCreate(icicle);
    	
    	String titol = getString(R.string.fotos_msg);
    	
    	// Runs after onCreate, so the action bar installed there exists and gets this title.
    	getSupportActionBar().setTitle(titol);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home) {
			// The toolbar's back arrow behaves like the system back button.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
    
	public void onItemClick(AdapterView<?> parent,  View view, int pos, long id) 
    {
        	// The intent carries no extras, whichever position was tapped.
        	Intent i = new Intent();
    		i.setClass(this, ApendreDescriptionActivity.class);     	            	
    		startActivity(i);
    }    	
 
    /**
     * Static, so it is shared by all instances and replaced on each onCreate.
     */
    private static FotosListViewAdapter apendreAdapter = null;
}
