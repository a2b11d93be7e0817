/*
 * Shows the learning sub-menu as a grid whose entries open two games, a species database and, in
 * Catalan or Spanish only, a glossary. The grid position of a tap picks the activity, and the
 * action bar's tips button opens a separate tips screen.
 */
package com.brarotro.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.flurry.android.FlurryAgent;
import com.brarotro.adaptor.GridMenuAdapter;
import com.brarotro.model.entity.Idioma;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.BraroTroUtilities;

public class MenuAprendreActivity extends PubliActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
private final String TAG = "MenuAprendreActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarGenerator.setWindowProperties(this);
		setContentView(R.layout.secondary_menu);	
		
		GridView gridMain = (GridView) findViewById(R.id.secondaryMenurGrid);
		GridMenuAdapter gridMenu = new GridMenuAdapter(this);
		String idioma = LanguageUtilities.getIdiomaApp(this);
		
		
		// Only Catalan and Spanish get the fourth glossary entry; other languages get three, so
		// position 3 never occurs there.
		if (idioma.equals(Idioma.CASTELLA) || idioma.equals(Idioma.CATALA))
		gridMenu.setData(new int []{R.drawable.boto_jugar,
				   				R.drawable.boto_jugar2,
							    R.drawable.boto_base_dades,
							    R.drawable.glossari
							   },
                       new int []{R.string.menu_aprendre_joc,
						      R.string.menu_aprendre_science_joc,
				     		  R.string.menu_aprendre_db,
				     		  R.string.menu_glossari});
		else gridMenu.setData(new int []{R.drawable.boto_jugar,
			  R.drawable.boto_jugar2,
			  R.drawable.boto_base_dades
			 },
  new int []{R.string.menu_aprendre_joc,
	 R.string.menu_aprendre_science_joc,
		  R.string.menu_aprendre_db
		  });
		gridMain.setAdapter(gridMenu);
		gridMain.setOnItemClickListener(this);
		

	}
	
	public void onPostCreate(Bundle savedInstance){
		super.onPostCreate(savedInstance);
		
		String titol = getString(R.string.tit_menu_aprendre);

		ActionBarGenerator.setActionBar(this,titol, new int []{R.menu.actionbar_menu_aprendre});
		
	}
	
	@Override
	public void onClick(View view) {
		// Only the tips action is handled; clicks on other views do nothing.
		if ( view.getId() == R.id.ic_aprendre_consells)
			BraroTroUtilities.arrancaActivity(this, ConsellsActivity.class);
	}

	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		
		try{
			// Positions follow the array order above: 0 game, 1 science game, 2 database, 3
			// glossary.
			switch (position){
			case 0: //joc
				BraroTroUtilities.arrancaActivity(this, JugarActivity.class);
				FlurryAgent.logEvent("ApendreJoc");
				break;
			case 1: //joc science
				BraroTroUtilities.arrancaActivity(this, JugarScienceActivity.class);
				FlurryAgent.logEvent("ApendreJocScience");
				break;
			case 2://base de dades detall
				BraroTroUtilities.arrancaActivity(this, LlistaApendreActivity.class);
				FlurryAgent.logEvent("ApendreBD");
				break;
			case 3:
				BraroTroUtilities.arrancaActivity(this, GlossaryApendreActivity.class); //glossari

				FlurryAgent.logEvent("ApendreGlossari");
				break;
				 
			default:
				Log.e(TAG,"Opcio de menu  no reconeguda");
			}
		}
		catch(Exception e){
			// On any failure the error is reported, and this menu closes and starts again.
			FlurryAgent.onError("ErrorClickMenuS", "Error al onClick del menu aprendre " + e.toString(), TAG);
			finish();
			BraroTroUtilities.arrancaActivity(this, MenuAprendreActivity.class);
		}		
		
	}

	
	
}
