/*
 * Shows a Google map in one of four modes chosen by the "mapa" int of the launching intent: a
 * restaurant, the user's own finds, a parked car, or one find being edited. onCreate reads
 * coordinates from the same extras into posicioInicial, adds one overlay for the mode and centres
 * the map; onPostCreate then builds the action bar for the restaurant and car modes. A
 * PosicioOverlay for the user's location is created lazily, toggled by posarPosioUsuari, and
 * paused and resumed with the activity. The filter callbacks replace the overlays with markers for
 * a subset of the user's finds.
 */
package com.brarotro.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.entity.GPS;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.utilities.BoletsMapUtilities;
import com.brarotro.utilities.CotxeMapUtilities;
import com.brarotro.utilities.EditarBoletUtilities;
import com.brarotro.utilities.PosicioOverlay;
import com.brarotro.utilities.RestaurantMapUtilities;

import java.util.Date;
import java.util.List;

public class MapaBoletsActivity extends MapActivity implements TabsOnErenFiltreInterface, View.OnClickListener {

	/**
	 * Values expected in the "mapa" extra; any other value makes onCreate finish the activity.
	 */
	static final int MAPA_RESTAURANTS = 0;
	static final int MAPA_BOLETS = 1;
	static final int MAPA_COTXE = 2;
	static final int MAPA_EDITAR_BOLET = 3;
	
	private static final  String TAG = MapaBoletsActivity.class.getName();
	/**
	 * Static and reassigned in each onCreate; the filter methods use it to query the finds.
	 */
	private static BraroTroApp braroTroApp = null;
	private int idTipusMap = MAPA_BOLETS;
	private MapController mapaCtrl;
	private final static int DIALOG_GPS = 1;
	
	/**
	 * Default centre; each mode overwrites it through setters, so the reference stays final while
	 * its coordinates change.
	 */
	private final GPS posicioInicial = new GPS(41.763117, 1.708374, 0.0F);
	/**
	 * Stays "" unless restaurant mode reads a number; onPostCreate hides the call button when it
	 * is empty.
	 */
	String telefonRestaurant = "";

	private MapView mapa;
    /**
     * Null until posarPosioUsuari first runs; onResume, onPause and desactivarPosicioUsuari check
     * for null first.
     */
    PosicioOverlay myLocation;
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		
		super.onCreate(savedInstanceState);		
		braroTroApp = (BraroTroApp) getApplication(); 
		
		// The intent must carry extras: getExtras returns null when there are none, and getInt
		// would then throw.
		Bundle bundle = getIntent().getExtras();
		idTipusMap = bundle.getInt("mapa");
		
		// Only these two modes set the window properties, the same two that get an action bar in
		// onPostCreate.
		if ( idTipusMap == MapaBoletsActivity.MAPA_RESTAURANTS || idTipusMap== MapaBoletsActivity.MAPA_COTXE){
			ActionBarGenerator.setWindowProperties(this);
		}
		setContentView(R.layout.mapa_bolets);
		
		mapa = (MapView)findViewById(R.id.mapaBolets);		
		mapa.setBuiltInZoomControls(true);
		mapa.displayZoomControls(true);  
		mapaCtrl = mapa.getController();
		
		// Starts empty so the overlay added below is the only one.
		mapa.getOverlays().clear();
		
		switch (idTipusMap){
			
			case MapaBoletsActivity.MAPA_RESTAURANTS:
				mapa.setTraffic(true);
				mapa.setSatellite(false);
				mapaCtrl.setZoom(14);
				
				double latitud = bundle.getDouble("latiud");
				double longitud = bundle.getDouble("longitud");
				telefonRestaurant = bundle.getString("telefon");
				this.posicioInicial.setLatitud(latitud);
				this.posicioInicial.setLongitud(longitud);
				RestaurantMapUtilities restaurant = new RestaurantMapUtilities(posicioInicial);				
				mapa.getOverlays().add(restaurant);
				posicionaIPintaMapa();
				break;
				
			case MapaBoletsActivity.MAPA_BOLETS:
				mapa.setSatellite(true);
				mapa.setTraffic(false);
				List<BoletUsuari> llistaBolets = braroTroApp.obtenirTotsBoletsUsuari();
				mapaCtrl.setZoom(8);
				boolean trobat = false;
				// With no finds the map zooms out to 6 around a fixed point.
				if(llistaBolets==null || llistaBolets.isEmpty()){
					mapaCtrl.setZoom(6);
					posicioInicial.setLatitud(41.853196);
					posicioInicial.setLongitud(6.148911);
				}
				else{
					// Stops at the first find that has a position and centres there at zoom 10,
					// skipping finds without one. If entry 0 has no position and entry 1 has, the
					// map centres on entry 1; if none has one, zoom stays 8 on the default centre.
					for(int index=0; !trobat && index<llistaBolets.size(); index++){
						if(llistaBolets.get(index).getPosicio()!=null){
							this.posicioInicial.setLatitud(llistaBolets.get(index).getPosicio().getLatitud());
							this.posicioInicial.setLongitud(llistaBolets.get(index).getPosicio().getLongitud());
							mapaCtrl.setZoom(10);
							trobat = true;
						}
					}
				}
				// The list is fetched again here instead of reusing llistaBolets.
				BoletsMapUtilities bolets = new BoletsMapUtilities(braroTroApp.obtenirTotsBoletsUsuari());					
				mapa.getOverlays().add(bolets);
				posicionaIPintaMapa();
				break;
			case MapaBoletsActivity.MAPA_COTXE:
				mapa.setTraffic(true);
				mapa.setSatellite(true);
				mapaCtrl.setZoom(16);
				
				latitud = bundle.getDouble("latiud");
				longitud = bundle.getDouble("longitud");
				this.posicioInicial.setLatitud(latitud);
				this.posicioInicial.setLongitud(longitud);
				CotxeMapUtilities cotxe = new CotxeMapUtilities(posicioInicial);							
				mapa.getOverlays().add(cotxe);		
				// Unlike the other modes, the map is not animated to the car; it turns on the
				// user's location and moves to its first fix.
				posarPosioUsuari();
				break;
			case MapaBoletsActivity.MAPA_EDITAR_BOLET:
				mapa.setSatellite(true);
				mapa.setTraffic(false);
				latitud = bundle.getDouble("latiud");
				longitud = bundle.getDouble("longitud");
				mapaCtrl.setZoom(8);
				this.posicioInicial.setLatitud(latitud);
				this.posicioInicial.setLongitud(longitud);
				EditarBoletUtilities bolet = new EditarBoletUtilities(posicioInicial, mapa);				
				mapa.getOverlays().add(bolet);		
				posicionaIPintaMapa();
				break;
			// Unknown mode: no overlay is added and the activity closes.
			default:
				finish();
				break;
		}			
		
	}
	
	/**
	 * Moves the camera to posicioInicial and redraws so the new overlay appears.
	 */
	private void posicionaIPintaMapa(){			
		GeoPoint puntInicial = this.posicioInicial.getGeoPoint();
		mapaCtrl.animateTo(puntInicial);
		mapa.invalidate();			
	}

	
	/**
	 * Works as a toggle: the first call creates the overlay and turns location and compass on, the
	 * next turns them off and removes it, and so on.
	 */
	public void posarPosioUsuari(){		
		if (myLocation == null) {
			myLocation = new PosicioOverlay(this, mapa);
		}
		if(myLocation.isMyLocationEnabled()){
			myLocation.disableCompass();
			myLocation.disableMyLocation();
			mapa.getOverlays().remove(myLocation);
			mapa.invalidate();
		}else{
			LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);		    
			// The warning only suggests turning GPS on; location is enabled anyway, so another
			// provider may still give a fix.
			if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				showDialog(DIALOG_GPS);
			}
			myLocation.enableCompass();
			myLocation.enableMyLocation();
			mapa.getOverlays().add(myLocation);
			// Centres on the user once, when the first position arrives, not on later updates.
			myLocation.runOnFirstFix(new Runnable() {
				public void run() {
					mapa.getController().animateTo(myLocation.getMyLocation());
				}
			});
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		String titol = getString(R.string.menu_on_eren_mapa);
		switch (this.idTipusMap){
			case MapaBoletsActivity.MAPA_RESTAURANTS:
				// With no phone number the restaurant bar is built and its call button then
				// removed.
				if ( this.telefonRestaurant.equals("")){
					ActionBarGenerator.setActionBar(this,titol, new int []{R.menu.actionbar_restaurant});
					ActionBarGenerator.eliminarBoto(this, R.id.ic_action_call);
				}
				else
					ActionBarGenerator.setActionBar(this,titol, new int []{R.menu.actionbar_restaurant});
				break;
			case MapaBoletsActivity.MAPA_COTXE:
				ActionBarGenerator.setActionBar(this,titol, new int []{});
				break;
		}
	}

	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

  	protected void onStop() {
		super.onStop();    
		FlurryAgent.onEndSession(this); 
  	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Nothing is added to the options menu; actions come from the action bar through onClick.
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}


	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void ordenaLlista(String tipusOrdre) {
		
	}


	@Override
	public void filtreData(Date dataIni, Date dataFi) {
		// Every overlay, the location one included, is replaced by markers for finds between the
		// two dates.
		mapa.getOverlays().clear();
		BoletsMapUtilities bolets = new BoletsMapUtilities(braroTroApp.getBoletsUsuData(dataIni, dataFi));					
		mapa.getOverlays().add(bolets);			
	}

	@Override
	public void resetFiltre() {
		// Restores markers for all finds after a date or species filter.
		mapa.getOverlays().clear();
		BoletsMapUtilities bolets = new BoletsMapUtilities(braroTroApp.obtenirTotsBoletsUsuari());					
		mapa.getOverlays().add(bolets);			
	}
	
	@Override
	public void filtreLlistaEspecie(List<String> especiesFiltre){
		mapa.getOverlays().clear();
		BoletsMapUtilities bolets = new BoletsMapUtilities(braroTroApp.getBoletsUsuEspecie(especiesFiltre));					
		mapa.getOverlays().add(bolets);	
	}

	@Override
	public void onClick(View view) {
		
		if (view.getId() == R.id.ic_action_call){
			
			try {
				// ACTION_DIAL opens the dialer with the number filled in; the user still places
				// the call.
				Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ telefonRestaurant));
				startActivity(callIntent);
			} catch (Exception e) {
				Log.e(TAG, "Excepcio en trucant restaurants" , e);
			} 
		}else if (view.getId() == R.id.ic_action_posicio){
			this.posarPosioUsuari();
		}
		
	}

	 @SuppressWarnings("deprecation")
		public void onResume() {
	    	super.onResume();
	    	if ( this.myLocation != null){
	    		myLocation.enableMyLocation();
		    	myLocation.enableCompass();
	    	}
	    }

	    public void onPause() {
	    	super.onPause();
	    	if ( myLocation != null){
	    		myLocation.disableMyLocation();
		    	myLocation.disableCompass();
	    	}
	    }

	/**
	 * Builds the GPS prompt for any id; DIALOG_GPS is the only id this class passes. The positive
	 * button opens the system location settings.
	 */
	protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.BraroTroDialogTitle));
        builder.setIcon(android.R.drawable.ic_dialog_alert).setTitle(getString(R.string.titleMsg)).setMessage(getString(R.string.msg_gps_desconectat)).setCancelable(false).setPositiveButton(getString(R.string.botoActivarGPS), new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                   startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                   dialog.cancel();
              }
          })
          .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                   dialog.cancel();
              }
          });
          return builder.create();
	}

	@Override
	public void activarPosicioUsuari() {
		posarPosioUsuari();
	}

	@Override
	public void desactivarPosicioUsuari() {
		if ( myLocation != null && myLocation.isMyLocationEnabled()){
    		myLocation.disableCompass();
			myLocation.disableMyLocation();
			mapa.getOverlays().remove(myLocation);
			mapa.invalidate();
    	}
		
	}
}
