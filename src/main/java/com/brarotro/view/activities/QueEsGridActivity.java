/*
 * Shows every species in a grid and opens the detail screen for the one tapped. At start the list
 * is sorted by common name when tipusNom is 0, otherwise by scientific name. A toolbar action
 * opens a popup to sort again alphabetically or by popularity. After each sort the adapter gets
 * three parallel lists built from boletsCore, and boletsCore keeps the order shown, because
 * onItemClick indexes it by grid position. popupObert is set when the popup opens and cleared in
 * onDismiss, so the toolbar action toggles the popup.
 */
package com.brarotro.view.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.brarotro.view.adapters.QueEsGridAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Grid of every species. A tap opens QueEsActivity with the tapped species' position in
 * getBoletsCore(), which that activity uses as an index, so any grid order shows the tapped one.
 */
public class QueEsGridActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PopupWindow.OnDismissListener {

	private GridView gridMain;
	private QueEsGridAdapter gridMenu;
	/**
	 * The current popup. popupObert is true between showPopupGridQueEs and onDismiss, so while it
	 * is open the action item closes it instead of opening a second one.
	 */
	private PopupWindow pw = null;
	private boolean popupObert = false;

	int tipusNom = 0;
	/**
	 * Stays -1 when the intent carries no idBolet, and is forwarded unchanged to QueEsActivity.
	 */
	private int idBolet = -1;
	/** The species in the order the grid shows them. */
	private List<BoletCore> boletsCore;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.que_es_grid);
		gridMain = (GridView) findViewById(R.id.gridview);
		gridMenu = new QueEsGridAdapter(this);
		PersistenceData instance = PersistenceData.getInstance(QueEsGridActivity.this);
		boletsCore = instance.getBoletsCore();
		tipusNom = BraroTroUtilities.getTipusNomsBolets(this);
		if (tipusNom == 0){
			// Collections.sort reorders the returned list in place.
			Collections.sort(boletsCore, BoletCore.getComparatorNomBolet());
		}else{
			Collections.sort(boletsCore, BoletCore.getComparatorNomCientific());
		}
		
		// All three lists come from the same sorted list, so index i in each refers to the same
		// species.
		gridMenu.setData(BraroTroUtilities.obtenirImatgesTotsElsBolets(boletsCore),BraroTroUtilities.obtenirNomsTotsElsBolets(boletsCore, tipusNom), BraroTroUtilities.obtenirNomsTotsElsBoletsAmbComestibilitat(boletsCore));
		gridMain.setAdapter(gridMenu);
		gridMain.setOnItemClickListener(this);
		
		idBolet = getIntent().getIntExtra("idBolet", -1);	
		
        Toolbar toolbar = (Toolbar)findViewById(R.id.que_es_grid_toolbar);
        toolbar.setTitle(R.string.queEs);
        
        this.setSupportActionBar( toolbar );
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	  MenuInflater inflater = getMenuInflater();
	  inflater.inflate(R.menu.actionbar_grid_que_es, menu);
	  return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  int id = item.getItemId();
	  if (id == R.id.ic_action_oneren){
		  if (popupObert){
			  pw.dismiss();
		  }else{
			  showPopupGridQueEs();
		  }
		  return true; 
	  }
	  if (item.getItemId()==android.R.id.home){
		  onBackPressed();
		  return true;
	  }
	  return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent nextScreen = new Intent();
		// Example: if grid position 3 holds the species found at index 7 of a fresh
		// getBoletsCore(), the extra is 7. indexOf finds it through BoletCore equality.
		nextScreen.putExtra("position", PersistenceData.getInstance(this).getBoletsCore().indexOf(boletsCore.get(position)));
		nextScreen.putExtra("idBolet", idBolet);
		nextScreen.setClass(this, QueEsActivity.class);
	    startActivity(nextScreen);
	}

	
	private void showPopupGridQueEs() {
	    LayoutInflater inflater = getLayoutInflater();
	    View popup = inflater.inflate(R.layout.popup_grid_que_es, null);
	    popup.findViewById(R.id.id_pop_grid_que_es_mes_populars).setOnClickListener(this);
	    popup.findViewById(R.id.id_pop_grid_que_es_alfabeticament).setOnClickListener(this);
	    

	    // Created with size 0 and focusable; the real size is set from the measurement below.
	    pw = new PopupWindow(popup, 0, 0, true);
	    
        // Measuring with UNSPECIFIED lets the content report its natural size.
        popup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

	    pw.setWidth(popup.getMeasuredWidth());
	    pw.setHeight(popup.getMeasuredHeight());

	    // With a background and outside touches enabled, a touch outside closes the popup, which
	    // then calls onDismiss.
	    pw.setBackgroundDrawable(new BitmapDrawable());

	    pw.setOutsideTouchable(true);
	    pw.setOnDismissListener(this);
	    // Anchored below the view of the toolbar's sort action, found by its menu id.
	    pw.showAsDropDown(findViewById(R.id.ic_action_oneren));
	    popupObert = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_pop_grid_que_es_alfabeticament:
			// Dismissing first also clears popupObert through onDismiss.
			pw.dismiss();
		    PersistenceData instance = PersistenceData.getInstance(QueEsGridActivity.this);
			// Reloads the list and sorts it with the same rule as onCreate.
			boletsCore = instance.getBoletsCore();
			if (tipusNom == 0){
				Collections.sort(boletsCore, BoletCore.getComparatorNomBolet());
			}else{
				Collections.sort(boletsCore, BoletCore.getComparatorNomCientific());
			}
			gridMenu.setData(BraroTroUtilities.obtenirImatgesTotsElsBolets(boletsCore),BraroTroUtilities.obtenirNomsTotsElsBolets(boletsCore, tipusNom), BraroTroUtilities.obtenirNomsTotsElsBoletsAmbComestibilitat(boletsCore));
			// Setting the same adapter again makes the grid redraw from the new data.
			gridMain.setAdapter(gridMenu);
			break;
		case R.id.id_pop_grid_que_es_mes_populars:
			pw.dismiss();
		    instance = PersistenceData.getInstance(QueEsGridActivity.this);
			List<BoletCore> boletsPopulars = instance.getBoletsCore();
			List<BoletUsuari> boletsUsuari = instance.getBoletsUsuari();
			// Species are sorted by getComparatorDificultatBolet, then each user record's species
			// is moved to the front. Example: records for A then B give B, A, then the rest. A
			// species found in several records moves once per record.
			Collections.sort(boletsPopulars, BoletCore.getComparatorDificultatBolet());
			for (BoletUsuari boletUsuari : boletsUsuari) {
				BoletCore especie = boletUsuari.getEspecie();
				if (especie != null){
					boletsPopulars.remove(especie);
					boletsPopulars.add(0, especie);
				}
			}
			// Must follow the shown order, since onItemClick indexes boletsCore by grid position.
			boletsCore = boletsPopulars;
			gridMenu.setData(BraroTroUtilities.obtenirImatgesTotsElsBolets(boletsPopulars),BraroTroUtilities.obtenirNomsTotsElsBolets(boletsPopulars,tipusNom), BraroTroUtilities.obtenirNomsTotsElsBoletsAmbComestibilitat(boletsPopulars));
			gridMain.setAdapter(gridMenu);
			break;

		default:
			break;
		}
	}

	@Override
	public void onDismiss() {
		// Runs however the popup was closed: by a menu choice, by the action item or by a touch
		// outside.
		popupObert = false;
	}

}
