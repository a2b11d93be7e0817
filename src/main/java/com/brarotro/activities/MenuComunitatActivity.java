/*
 * Shows a community menu with two tiles, messages and photos, each of which opens its screen only
 * when an internet connection is available. Taps arrive in onItemClick by grid position; any
 * exception there restarts this activity.
 */
package com.brarotro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brarotro.adaptor.GridMenuAdapter;
import com.brarotro.utilities.BraroTroUtilities;

/**
 * Menu comunitat
 *
 */
public class MenuComunitatActivity extends PubliActivity implements OnItemClickListener
{

	/* Private var*/
	private final String TAG = "MenuComunitatActivity";
		
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActionBarGenerator.setWindowProperties(this);
		setContentView(R.layout.secondary_menu);
		GridView gridMain = (GridView) this.findViewById(R.id.secondaryMenurGrid);
		GridMenuAdapter gridMenu = new GridMenuAdapter(this);
		// Tile order fixes the positions in onItemClick: 0 opens the message list, 1 opens the
		// photo page in WebActivity.
		gridMenu.setData(new int[] { R.drawable.mushmissatges, R.drawable.mushphotos},  
				new int[] { R.string.publicar_msg, R.string.fotos_msg});
		gridMain.setAdapter(gridMenu);
		gridMain.setOnItemClickListener(this);
	}
	
	@Override
	public void onPostCreate(Bundle savedInstance)
	{
		super.onPostCreate(savedInstance);
		String titol = "MushCommunity";
		// The title is a fixed string and the action bar gets no extra menus.
		ActionBarGenerator.setActionBar(this, titol,new int[0]);
	}

	/**
	 * Click a un element del menu comunitat
	 * @param parent parent 
	 * @param view vista
	 * @param position posició
	 * @param id id
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		try
		{
			switch(position)
			{
				case 0: //Missatges comunitat
					// Without a connection a toast is shown and the break leaves the switch, so
					// nothing is launched or logged.
					if(!BraroTroUtilities.isInternetAvailable(this))
					{
						Toast.makeText(this, getString(R.string.menu_menjar_no_internet) , Toast.LENGTH_LONG).show();
						break;
					}
					BraroTroUtilities.arrancaActivity(this, LlistaMissatgesActivity.class);
					FlurryAgent.logEvent("Missatges");
					break;

				case 1: //Fotos comunitat
					if(!BraroTroUtilities.isInternetAvailable(this))
					{
						Toast.makeText(this, getString(R.string.menu_menjar_no_internet) , Toast.LENGTH_LONG).show();
						break;
					}
					// The page address is passed to WebActivity in the "url" extra.
					Intent intent = new Intent();
                    intent.setClass(this, WebActivity.class);
                    intent.putExtra("url","http://photos.example/gallery/");
                    this.startActivity(intent);
					FlurryAgent.logEvent("VisualitzarFoto");
					break;
				default:
					Log.e(TAG,"Opcio de menu  no reconeguda");
			}
		}catch(Exception e){
			// Reports the failure, then finishes and restarts this activity so the menu appears
			// fresh.
			FlurryAgent.onError("ErrorClickMenuS", "Error al onClick del menu aprendre " + e.toString(), this.TAG);
			finish();
			BraroTroUtilities.arrancaActivity(this, MenuComunitatActivity.class);
		}
	}
}
