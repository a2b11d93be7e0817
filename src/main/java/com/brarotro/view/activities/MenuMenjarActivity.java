/*
 * Shows the food submenu, and its layout and items depend on the app language. Four languages get
 * a three-item grid that includes mushroom restaurants; all others get a two-item grid with
 * restaurants and recipes. The restaurantsBolets flag records which grid is shown. onItemClick
 * uses it to shift positions, so a single switch serves both grids. If starting a screen throws,
 * the menu finishes and relaunches itself.
 */
package com.brarotro.view.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import com.brarotro.model.entity.Idioma;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.brarotro.view.adapters.GridMenuAdapter;

public class MenuMenjarActivity extends PubliActivity implements AdapterView.OnItemClickListener {

	private final String TAG = "MenuBuscarActivity";
	/**
	 * Set in onCreate. When it is false, tap positions are shifted up by one before dispatch.
	 */
	private boolean restaurantsBolets = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		GridView gridview = null; 
		GridMenuAdapter menuAdapter = new GridMenuAdapter(this);
		
		// Segons l'idioma posem un menu o un altre
		String selectedIdioma = LanguageUtilities.getIdiomaApp(this);
		// Castilian, Catalan, Basque and Galician get the menu_menjar layout and its grid. Every
		// other language gets secondary_menu.
		if (selectedIdioma.equals(Idioma.CASTELLA) || selectedIdioma.equals(Idioma.CATALA) ||
		    selectedIdioma.equals(Idioma.EUSKERA) || selectedIdioma.equals(Idioma.GALLEC) ) {
			restaurantsBolets = true;
			setContentView(R.layout.menu_menjar);
			gridview = (GridView) findViewById(R.id.menuMenjarGrid); //en crearemos icono dentro de MenuGrid
			menuAdapter.setData(new int[]{R.drawable.boto_restaurants_bolets, R.drawable.boto_restaurants, R.drawable.boto_receptes}, 
					new int[]{R.string.menu_menjar_bolets, R.string.menu_menjar_ara, R.string.menu_menjar_receptes});
		} else {
			//Canviem de layout
			restaurantsBolets = false;
			setContentView(R.layout.secondary_menu);

			gridview = (GridView) findViewById(R.id.secondaryMenurGrid); //en crearemos icono dentro de MenuGrid
			menuAdapter.setData(new int[]{R.drawable.boto_restaurants,R.drawable.boto_receptes}, 
					new int[]{R.string.menu_menjar_restaurants,R.string.menu_menjar_receptes});
		}
		
		// gridview is assigned on both branches, so it is never null here as long as each layout
		// contains its grid id.
		gridview.setAdapter(menuAdapter);
		gridview.setOnItemClickListener (this);

		// Both layouts must contain a view with this id; otherwise toolbar is null.
		Toolbar toolbar = (Toolbar) findViewById(R.id.secondary_menu_toolbar);
    	toolbar.setTitle(R.string.tit_menu_menjar);
    	setSupportActionBar(toolbar);
    	getSupportActionBar().setHomeButtonEnabled(true);
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	toolbar.setNavigationIcon(R.drawable.ic_back);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Example: in the two-item grid, tapping position 0 (restaurants) becomes 1 and opens
			// LlistaRestaurantsActivity, and position 1 becomes 2 and opens the recipes. In the
			// three-item grid the positions are used unchanged.
			if (!restaurantsBolets) position++;
			switch (position) {
			case 0:
				BraroTroUtilities.arrancaActivity(this, SelProvinciaRestaurant.class);
				break;
			case 1:
				BraroTroUtilities.arrancaActivity(this, LlistaRestaurantsActivity.class);
				break;
			case 2:
				BraroTroUtilities.arrancaActivity(this, LlistaReceptesActivity.class);
				break;
			default:
				Log.e(TAG, "Opcio de menu  no reconeguda");
				break;
			}
			
		} catch (Exception e) {
			// Si falla, tornem a obrir aquest menu
			finish();
			// Relaunches this menu after finish when starting a screen throws.
			BraroTroUtilities.arrancaActivity(this, MenuMenjarActivity.class);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The toolbar's home button acts like the back button.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
