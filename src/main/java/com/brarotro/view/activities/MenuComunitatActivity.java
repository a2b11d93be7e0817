/*
 * Shows the community submenu as a two-item grid: a message list and a photo web page opened in
 * WebActivity. Both items check for an internet connection before starting and show a long toast
 * when there is none. If starting a screen throws, this menu finishes and relaunches itself. The
 * toolbar's home button goes back.
 */
package com.brarotro.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.brarotro.view.adapters.GridMenuAdapter;

public class MenuComunitatActivity extends PubliActivity implements AdapterView.OnItemClickListener {
	
	private final String TAG = "MenuComunitatActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Canviem de layout
		setContentView(R.layout.secondary_menu);
		
		GridView gridview = (GridView) findViewById(R.id.secondaryMenurGrid);
		GridMenuAdapter menuAdapter = new GridMenuAdapter(this);
		// The order of the arrays fixes the grid positions: 0 is messages and 1 is photos,
		// matching onItemClick.
		menuAdapter.setData(new int[]{R.drawable.boto_mushmissatges,R.drawable.boto_mushphotos}, 
							new int[]{R.string.publicar_msg,R.string.fotos_msg});
		gridview.setAdapter(menuAdapter);
		gridview.setOnItemClickListener(this);	

		Toolbar toolbar = (Toolbar) findViewById(R.id.secondary_menu_toolbar);
    	toolbar.setTitle(R.string.tit_menu_comunitat);
    	setSupportActionBar(toolbar);
    	getSupportActionBar().setHomeButtonEnabled(true);
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	toolbar.setNavigationIcon(R.drawable.ic_back);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i;
		
		try {
			switch (position) {
			case 0:
				// The connection is checked on each tap, so the result reflects the current state
				// rather than the state when the menu opened.
				if (BraroTroUtilities.isInternetAvailable(this)) {
					BraroTroUtilities.arrancaActivity(this, LlistaMissatgesActivity.class);
				}
				else Toast.makeText(this, getString(R.string.menu_menjar_no_internet), Toast.LENGTH_LONG).show();
				break;
			case 1:
				if (BraroTroUtilities.isInternetAvailable(this)) {
					// WebActivity receives the page address through the "url" extra.
					i = new Intent();
					i.setClass(this, WebActivity.class);
					i.putExtra("url", "http://app-blog.example/2013/09/17/mushphotos/");
					startActivity(i);
				}
				else Toast.makeText(this, getString(R.string.menu_menjar_no_internet), Toast.LENGTH_LONG).show();
				break;
			default:
				Log.e(TAG, "Opcio de menu  no reconeguda");
				break;
			}
			
		} catch (Exception e) {
			// Si falla, tornem a obrir aquest menu
			finish();
			BraroTroUtilities.arrancaActivity(this, MenuComunitatActivity.class);
		}
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's home button acts like the back button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


}
