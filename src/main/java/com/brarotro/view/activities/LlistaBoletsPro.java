/*
 * Lists mushroom names from three resource arrays (popular, other and scientific names) that are
 * handed to the adapter together. The title counts the scientific names, and tapping any row opens
 * the pro version's store page.
 */
package com.brarotro.view.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.brarotro.view.R;
import com.brarotro.view.adapters.LlistaBoletsProAdapter;

public class LlistaBoletsPro extends PubliActivity implements AdapterView.OnItemClickListener{
	
	private String[] nomsCientific;
	private ListView llistaBolets;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.llista_bolets_pro);
		
		this.llistaBolets = (ListView)this.findViewById(R.id.listBoletsPro);
		LlistaBoletsProAdapter adapter = new LlistaBoletsProAdapter(this);
		 
		String[] noms = getResources().getStringArray(R.array.bolets_core_nom);
		nomsCientific = getResources().getStringArray(R.array.bolets_core_cientific);
		String[] altresNoms = getResources().getStringArray(R.array.bolets_core_altres_noms);
		
				
		adapter.setData(noms, altresNoms, nomsCientific);
		llistaBolets.setAdapter(adapter);
		llistaBolets.setOnItemClickListener(this);
	}

	@Override
	protected void onResume(){
		super.onResume();
		reloadPubli(true);
	}
	
	@Override
    public void onPostCreate(Bundle icicle) 
    {
    	super.onPostCreate(icicle);
    	
    	String titol = getString(R.string.apendreDB);
    	
    	Toolbar toolbar = (Toolbar) findViewById(R.id.llista_bolets_pro_toolbar);
    	// The title count is the number of scientific names, e.g. "80 " followed by the label.
    	toolbar.setTitle(nomsCientific.length + " " + titol);
    	setSupportActionBar(toolbar);
    	getSupportActionBar().setHomeButtonEnabled(true);
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	toolbar.setNavigationIcon(R.drawable.ic_back);
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The position is ignored, so every row leads to the same listing. If nothing handles the
	 * store scheme it falls back to the web page, and any other failure is dropped silently.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id ){
		
		try {
            //market://details?id=<app_id>
            startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.mushtoolpro.activities")));
        } 
		catch (ActivityNotFoundException anfe) {
            //http://play.google.com/store/apps/details?id=<app_id>
            startActivity(new Intent(Intent.ACTION_VIEW, 
                Uri.parse("http://play.google.com/store/apps/details?id=com.mushtoolpro.activities")));
        } catch (Exception e) {
        }		
	}
}
