/*
 * Shows the learning submenu as a grid of three or four buttons, depending on the app language;
 * each position opens a learning screen. The glossary button appears only when the language is
 * CASTELLA or CATALA. The toolbar shows a back arrow and an action that opens ConsellsActivity. A
 * failure while launching a screen finishes this menu and starts it again.
 */
package com.brarotro.view.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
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

/**
 * Activity que mostra les diferents opcions d'aprendrer d'una manera differents
 * 
 */
public class MenuAprendreActivity extends PubliActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private final String TAG = "MenuAprendreActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondary_menu);
		
		GridView gridView = (GridView) findViewById(R.id.secondaryMenurGrid);
		GridMenuAdapter gridMenuAdapter = new GridMenuAdapter(this);
		
		//only in this cases glossary title will be printed
		String idiomaApp = LanguageUtilities.getIdiomaApp(this);
	   // The glossary is the last entry of both parallel arrays, so it sits at position 3, and in
	   // other languages the grid never produces that position.
	   if(idiomaApp.equals(Idioma.CASTELLA) || idiomaApp.equals(Idioma.CATALA)){
		   gridMenuAdapter.setData(new int[]{R.drawable.boto_jugar,R.drawable.boto_jugar2,R.drawable.boto_base_dades, R.drawable.boto_glossari},
					new int[] {R.string.menu_aprendre_joc, R.string.menu_aprendre_science_joc, R.string.menu_aprendre_db, R.string.menu_glossari});
	     }else{
	    	gridMenuAdapter.setData(new int[]{R.drawable.boto_jugar,R.drawable.boto_jugar2,R.drawable.boto_base_dades},
							new int[] {R.string.menu_aprendre_joc, R.string.menu_aprendre_science_joc, R.string.menu_aprendre_db});
	     }
		
		
		gridView.setAdapter(gridMenuAdapter);
		gridView.setOnItemClickListener(this); 
		
		//se add toolbar
		Toolbar actionBarToolbar = (Toolbar)findViewById(R.id.secondary_menu_toolbar);
		actionBarToolbar.setTitle(R.string.tit_menu_aprendre);
		
		setSupportActionBar(actionBarToolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		actionBarToolbar.setNavigationIcon(R.drawable.ic_back);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_menu_aprendre, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onClick(View v) {
		// Reacts only to the ic_aprendre_consells id, opening the same screen as the matching
		// toolbar action.
		switch(v.getId()) {
			case R.id.ic_aprendre_consells:
								BraroTroUtilities.arrancaActivity(this, ConsellsActivity.class);
								break;
		}

	}

	
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {			
			// The home arrow behaves exactly like the system back button.
			this.onBackPressed();
			return true;
		} else if (item.getItemId() == R.id.ic_aprendre_consells) {
			BraroTroUtilities.arrancaActivity(this, ConsellsActivity.class);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Positions follow the array order set in onCreate: 0 game, 1 science game, 2 database
			// list, 3 glossary.
			switch (position) {
			case 0:
						BraroTroUtilities.arrancaActivity(this, JugarActivity.class);
					  break;
			case 1:
						BraroTroUtilities.arrancaActivity(this, JugarScienceActivity.class);
					   break;
			case 2:
						BraroTroUtilities.arrancaActivity(this, LlistaApendreActivity.class);
					   break;
			case 3:
						BraroTroUtilities.arrancaActivity(this, GlossaryApendreActivity.class);
					   break;
					   
					   
			default:
						// Any other position is logged and ignored.
						Log.e(TAG, "Opcio de menu  no reconeguda");
						break;
			}
		} catch (Exception e) {
			// Si peta, reconstruim el menu
			finish();
			// After this instance finishes, a new one rebuilds the grid from scratch.
			BraroTroUtilities.arrancaActivity(this, MenuAprendreActivity.class);
		}
	}

}
