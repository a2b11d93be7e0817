/*
 * Shows every catalogue bolet in a grid and opens QueEsActivity for the tapped cell, passing the
 * cell's position and the idBolet this activity received. The list from the application is sorted
 * in place by common or scientific name, depending on the configured name type. From there the
 * three parallel arrays (images, names, edibility) are fed to the adapter. An action-bar button
 * toggles a popup that re-sorts the grid by difficulty, with the user's identified species first,
 * or alphabetically again.
 */
package com.brarotro.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.flurry.android.FlurryAgent;
import com.brarotro.adaptor.QueEsGridAdapter;
import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.utilities.BraroTroUtilities;

import java.util.Collections;
import java.util.List;

/**
 * Activity que mostra en una graella tots els bolets del catalag.
 */

public class QueEsGridActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener, PopupWindow.OnDismissListener {
	
	private GridView gridMain;
	private QueEsGridAdapter gridMenu;
	private BraroTroApp braroTroApp;
	/**
	 * A new popup is built each time it opens; popupObert lets the same action-bar button both
	 * open and close it.
	 */
	private PopupWindow pw = null;
	private boolean popupObert = false;
	/**
	 * 0 selects the common-name comparator, any other value the scientific-name one.
	 */
	int tipusNom = 0;
	
	/**
	 * Stays -1 when the caller gave no idBolet extra; it is forwarded unchanged to QueEsActivity.
	 */
	private int idBolet = -1;
	
	/**
	 * Carrega la graella amb els bolets ordenats alfabeticament segons el tipus de nom configurat.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarGenerator.setWindowProperties(this);
		braroTroApp = (BraroTroApp) getApplication();
		setContentView(R.layout.que_es_grid);
		
		gridMain = (GridView) findViewById(R.id.gridview);
		gridMenu = new QueEsGridAdapter(this);
		
		List<BoletCore> bolets = braroTroApp.obtenirTotsElsBolets();
		
		tipusNom = BraroTroUtilities.getTipusNomsBolets(this);
		if (tipusNom == 0){
			Collections.sort(bolets, BoletCore.getComparatorNomBolet());
		}else{
			Collections.sort(bolets, BoletCore.getComparatorNomCientific());
		}
		
		gridMenu.setData(
				BraroTroUtilities.obtenirImatgesTotsElsBolets(bolets), 
				BraroTroUtilities.obtenirNomsTotsElsBolets(bolets, tipusNom),
				BraroTroUtilities.obtenirNomsTotsElsBoletsAmbComestibilitat(bolets));
		
		gridMain.setAdapter(gridMenu);
		gridMain.setOnItemClickListener(this);	
		
		// getIntExtra falls back to -1 when the extra is absent.
		idBolet = this.getIntent().getIntExtra("idBolet", -1);
		
	}

	@Override
	public void onPostCreate (Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Seteo el títol que correspon
		String titol = getString(R.string.queEs);
		int[] menuResource = {R.menu.actionbar_grid_que_es};
		ActionBarGenerator.setActionBar(this, titol, menuResource);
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
	
	public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// position is the index in the grid's current sort order.
		intent.putExtra("position",position);
		intent.putExtra("idBolet", idBolet);
		intent.setClass(this, QueEsActivity.class);
		startActivity(intent);
	}
	
	private void showPopupGridQueEs(){
		View layout = getLayoutInflater().inflate(R.layout.popup_grid_que_es, null);
		      
		layout.findViewById(R.id.id_pop_grid_que_es_mes_populars).setOnClickListener(QueEsGridActivity.this); 
		layout.findViewById(R.id.id_pop_grid_que_es_alfabeticament).setOnClickListener(QueEsGridActivity.this); 
		
		// Created at zero size, then measured with unspecified specs (0, 0) so the width and
		// height fit its content.
		pw = new PopupWindow(layout,0,0,true);
		layout.measure(0, 0);
		pw.setWidth(layout.getMeasuredWidth());
		pw.setHeight(layout.getMeasuredHeight());
		// A background drawable is set together with outside-touchable so touching outside closes
		// the popup.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);

		pw.showAsDropDown(findViewById(R.id.ic_action_oneren));
		popupObert = true;
	}
	

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ic_action_oneren:
			// The flag is cleared in onDismiss, so a later click opens a fresh popup.
			if (popupObert){
				pw.dismiss();
			}else{
				this.showPopupGridQueEs();
			}
			break;
			
		case R.id.id_pop_grid_que_es_mes_populars:
			// These ids belong only to the popup layout, so pw has been created when they are
			// clicked.
			pw.dismiss();
			List<BoletCore> boletsCore = braroTroApp.obtenirTotsElsBolets();
			List<BoletUsuari> boletsUsuari = braroTroApp.obtenirTotsBoletsUsuari();
			Collections.sort(boletsCore, BoletCore.getComparatorDificultatBolet());
			// els bolets que l'usuari ja ha identificat passen al davant
			for (BoletUsuari boletUser : boletsUsuari){
				BoletCore boletIdentificat = boletUser.getEspecie();
				if (boletIdentificat != null){
					boletsCore.remove(boletIdentificat);
					boletsCore.add(0, boletIdentificat);
				}
			}
			
			gridMenu.setData(
					BraroTroUtilities.obtenirImatgesTotsElsBolets(boletsCore), 
					BraroTroUtilities.obtenirNomsTotsElsBolets(boletsCore, tipusNom),
					BraroTroUtilities.obtenirNomsTotsElsBoletsAmbComestibilitat(boletsCore));
			// The adapter is set again so the grid redraws with the new data.
			gridMain.setAdapter(gridMenu);
			break;

		case R.id.id_pop_grid_que_es_alfabeticament:
			pw.dismiss();
			List<BoletCore> bolets = braroTroApp.obtenirTotsElsBolets();
			if (tipusNom == 0){
				Collections.sort(bolets, BoletCore.getComparatorNomBolet());
			}else{
				Collections.sort(bolets, BoletCore.getComparatorNomCientific());
			}
			gridMenu.setData(
					BraroTroUtilities.obtenirImatgesTotsElsBolets(bolets), 
					BraroTroUtilities.obtenirNomsTotsElsBolets(bolets, tipusNom),
					BraroTroUtilities.obtenirNomsTotsElsBoletsAmbComestibilitat(bolets));
			gridMain.setAdapter(gridMenu);
			break;

		default:
			break;
		}
	}
	@Override
	public void onDismiss() {
		this.popupObert = false;		
	}
	
}
