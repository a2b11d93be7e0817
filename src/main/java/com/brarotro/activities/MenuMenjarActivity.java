/*
 * Shows a food menu whose tiles depend on the app language. For CASTELLA, CATALA, EUSKERA and
 * GALLEC the grid has three tiles, starting with restaurants serving bolets; for other languages
 * that tile is left out. onItemClick shifts positions so one switch handles both layouts.
 */
package com.brarotro.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.flurry.android.FlurryAgent;
import com.brarotro.adaptor.GridMenuAdapter;
import com.brarotro.model.entity.Idioma;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.BraroTroUtilities;

/**
 * Menú menjar
 *
 */
public class MenuMenjarActivity extends PubliActivity implements OnItemClickListener
{
	/* Private var*/
	private final String TAG  = "MenuBuscarActivity";
	/**
	 * Set in onCreate to record which layout is shown; onItemClick relies on it to map positions.
	 */
	private boolean restaurantsBolets=false;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActionBarGenerator.setWindowProperties(this);
		
		GridMenuAdapter gridMenu = new GridMenuAdapter(this);

		String idioma = LanguageUtilities.getIdiomaApp(this);
		GridView gridMain;
		
		// Each language picks its own layout and grid id, so gridMain is always found in the
		// layout just set.
		if(idioma.equals(Idioma.CASTELLA)||idioma.equals(Idioma.CATALA)||idioma.equals(Idioma.EUSKERA)||idioma.equals(Idioma.GALLEC))
		{
			this.restaurantsBolets=true;
			setContentView(R.layout.menu_menjar);
			gridMain = (GridView) findViewById(R.id.menuMenjarGrid);
			gridMenu.setData(new int[] { R.drawable.boto_restaurants_bolets,  R.drawable.boto_restaurants,R.drawable.boto_receptes},  
											new int[] { R.string.menu_menjar_bolets,  R.string.menu_menjar_ara,R.string.menu_menjar_receptes});
		}
		else
		{
			this.restaurantsBolets=false;
			setContentView(R.layout.secondary_menu);
			gridMain = (GridView) findViewById(R.id.secondaryMenurGrid);
			gridMenu.setData(new int[] { R.drawable.boto_restaurants,  R.drawable.boto_receptes},  
											new int[] { R.string.menu_menjar_restaurants,  R.string.menu_menjar_receptes});
			
		}
		gridMain.setAdapter(gridMenu);
		gridMain.setOnItemClickListener(this);		
	}
	
	@Override
	public void onPostCreate(Bundle savedInstance)
	{
		super.onPostCreate(savedInstance);
		String titol = getString(R.string.tit_menu_menjar);
		ActionBarGenerator.setActionBar(this, titol,new int[0]);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		try
		{
			// Sense l'opcio de restaurants amb bolets, les posicions es desplacen una
			if(!this.restaurantsBolets)
				++position;
			
			// In the two-tile grid positions are shifted up by one: a tap on the second tile,
			// position 1, becomes 2 and opens the recipe list.
			switch(position)
			{
				case 0: //Restaurants amb bolet
					BraroTroUtilities.arrancaActivity(this, SelProvinciaRestaurant.class);	
					FlurryAgent.logEvent("MenjarBolets");
					break;
				
				case 1: //Restaurants al teu voltant
					BraroTroUtilities.arrancaActivity(this, LlistaRestaurantsActivity.class);	
					FlurryAgent.logEvent("MenjarRest");
					break;

				case 2: //Receptes
					BraroTroUtilities.arrancaActivity(this, LlistaReceptesActivity.class);					   
					FlurryAgent.logEvent("MenjarRecep");
					break;

				default:
					Log.e(TAG,"Opcio de menu  no reconeguda");
			}
		}catch(Exception e){
			// Reports the failure, then finishes and restarts this activity.
			FlurryAgent.onError("ErrorClickMenuS", "Error al onClick del menu menjar " + e.toString(), this.TAG);
			finish();
			BraroTroUtilities.arrancaActivity(this, MenuMenjarActivity.class);
		}
	}
}
