package com.brarotro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brarotro.adaptor.OnErenListViewAdapter;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.utilities.BraroTroUtilities;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Classe que filla de Activitat i tabs, i que conte el conjunt de mètodes que controla les 
 * interaccions del usuari amb la part de la Llista de Bolets Trobats.
 */
public class OnErenLlistatActivity extends Activity implements DialogInterface.OnClickListener, TabsOnErenFiltreInterface, 
							AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	  /** TAG */
	  private static final String TAG = QueEsActivity.class.getName();

	  /** Diàlegs */
	  private static final int DIALOG_EDITAR = 0;

	  /** Adaptador de la llista */
	  private static OnErenListViewAdapter onErenListViewAdapter = null;
	  
	  /** Ultim bolet seleccionat */
	  private int boletSelect;
	  
	// Estat de la Aplicació, conté els bolets trobats i la seva configuració general
	  private static BraroTroApp braroTroApp;
	  /**
	   * Static, so the list and adapter are shared by every instance of this activity. The filter
	   * callbacks replace this reference.
	   */
	  private static List<BoletUsuari> boletsUser;
	  
	/** Tipus de nom del bolet a mostrar */
	  private int tipusNom = 0;  
	
  	/**  
  	 * Creació de la activitat
  	 * @param savedInstanceState estat actual que ha d'incialitzar l'activitat
  	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.oneren_llista);
			this.tipusNom = BraroTroUtilities.getTipusNomsBolets(this);
		}
		catch (Exception e){
			Log.e(TAG, "Error al carregar Llistat de Bolets Trobats " + e.getMessage());
		}
	}

  	@Override
  	protected void onStart(){
  		super.onStart();
  		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
  	}
  	
  	@Override
  	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so finds added, edited or deleted in other screens show up.
		braroTroApp = (BraroTroApp) getApplication();
		// Obtenir llista de bolets
		boletsUser = braroTroApp.obtenirTotsBoletsUsuari();
		if (boletsUser != null){
			//Ordenara per data la llista (vindrà ordenada per index però volem mostrar la més recent a dalt)
			Collections.sort(boletsUser, BoletUsuari.getComparatorData());
			
			// Afegir
			ListView llista = (ListView) findViewById(R.id.listViewOnEren);
			// A new adapter is set on each resume, which drops any earlier filter or sort.
			onErenListViewAdapter = new OnErenListViewAdapter(this, boletsUser, tipusNom);
			llista.setAdapter(onErenListViewAdapter);
			llista.setOnItemClickListener(this);
			llista.setOnItemLongClickListener(this);
			
			refreshLlista();
		}
  	}

  	@Override
  	protected void onStop(){
  		super.onStop();
  		FlurryAgent.onEndSession(this);
  	}
	
  	/**
  	 * Mètode que refresca tota la informació de l'activitat (s'utilitza en iniciar i quan es torna de la activitat
	 * de modificar més informació)
  	 */
	private void refreshLlista() {
		// Actualitzar dades a la vista
		if (onErenListViewAdapter == null){
			onErenListViewAdapter = new OnErenListViewAdapter(this, boletsUser, tipusNom);
		}
		else{
			onErenListViewAdapter.setData(boletsUser);
		}
		onErenListViewAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Ordenar llista de diferents maneres
	 * @param tipusOrdre nom del tipus d'ordre que es vol donar
	 */
	@Override
	public void ordenaLlista(final String tipusOrdre){
		
		// Accepted keys are "nomBolet" and "data"; any other value keeps the current order. A
		// tipusNom of 0 sorts by common name, any other value by scientific name.
		if (tipusOrdre.equals("nomBolet")){
			if (this.tipusNom == 0){
				Collections.sort(boletsUser, BoletUsuari.getComparatorNomBolet());
			}
			else{
				Collections.sort(boletsUser, BoletUsuari.getComparatorNomCientific());
			}
		}
		else if (tipusOrdre.equals("data")){
			Collections.sort(boletsUser, BoletUsuari.getComparatorData());
		}
		onErenListViewAdapter.notifyDataSetChanged();
		refreshLlista();
	}
	
	@Override
	public void filtreData(Date dataIni, Date dataFi) {
		// Obtenir llista de bolets
		boletsUser = braroTroApp.getBoletsUsuData(dataIni, dataFi);
		refreshLlista();
	}

	@Override
	public void resetFiltre() {
		// Obtenir llista de bolets
		boletsUser = braroTroApp.obtenirTotsBoletsUsuari();
		// Reset restores the newest-first date order used in onResume.
		Collections.sort(boletsUser, BoletUsuari.getComparatorData());
		refreshLlista();
	}

	@Override
	public void filtreLlistaEspecie(List<String> especiesFiltre) {
		// Obtenir llista de bolets de les espècies indicades
		boletsUser = braroTroApp.getBoletsUsuEspecie(especiesFiltre);
		refreshLlista();
	}
	
    /** 
     * Controlar clicks sobre un bolet trobat concret
     */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try{
			// The position indexes boletsUser, so it must be the same list the adapter shows.
			BoletUsuari boletUsuari = boletsUser.get(position);
			Intent intent = new Intent();
	    	intent.setClass(this, OnErenDescriptionActivity.class);
	    	intent.putExtra("idBolet", boletUsuari.getIdBoletUsuari());
	    	startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "Error al carregar un bolet trobat " + e.getMessage());
		}
	}
	
	/**
	 * Llista amb pressió llarga
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is stored because the dialog callback gets no row; onClick reads it.
		this.boletSelect = position;
		showDialog(DIALOG_EDITAR);
		return true;
	}
	
	/**
	 * Mètode per crear diàlegs. Per la llista només conté el diàleg amb opcions.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    
	    switch(id) {
	    	//Diàleg d'opcions
	        case DIALOG_EDITAR:
	    	    // Llista d'opcions
	    	   String[] titols = {getString(R.string.eliminar), 
                       			  getString(R.string.editar)};
	    	   builder.setItems(titols, this).setCancelable(true);
	           dialog = builder.create();
	           break;
	           
	        default:
	        	dialog = null;
	            break;
	    }
	    return dialog;
	}

	/** 
	 * Permetre click dels diversos elements disponibles al Dialog
	 */	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		
		// Item indexes follow the titols order: 0 deletes, 1 edits.
		if (id == 0){
			// Esborrar bolet trobat amb la opció de la BD
			final BoletUsuari boletUsuari = boletsUser.get(boletSelect);
        	if (!braroTroApp.borrarBoletUsuari(boletUsuari)){
        		Toast.makeText(this, getString(R.string.errorBorrarBD), Toast.LENGTH_SHORT).show();
        	}
        	refreshLlista();
		}
		// Permetre l'edició del bolet
		else if (id == 1){
			try{
			final BoletUsuari boletUsuari = boletsUser.get(boletSelect);
			Intent intent = new Intent();
			intent.setClass(this, TrobatActivity.class);
			intent.putExtra("idBolet", boletUsuari.getIdBoletUsuari());
			intent.putExtra("edit", true);
			startActivity(intent);
			} 
			catch (Exception e) {
				Log.e(TAG, "Error al carregar un bolet trobat " + e.getMessage());
			}
		}
	}

	// La posició de l'usuari no afecta aquesta llista
	@Override
	public void activarPosicioUsuari(){}

	/**
	 * The user's position does not affect this list.
	 */
	@Override
	public void desactivarPosicioUsuari(){}
}
