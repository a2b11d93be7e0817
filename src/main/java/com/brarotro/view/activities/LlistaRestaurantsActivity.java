/*
 * Shows a list of restaurants, loaded either from the Parse backend for the device's country
 * (optionally filtered by province) or from FourSquare around the device's network location.
 * onCreate reads the "restaurantsParse" and "provincia" extras. The Parse path loads at once. The
 * other path first obtains fine-location permission, then findRestaurants registers for network
 * location updates, and the first fix in onLocationChanged starts the load. carregaRestaurants
 * fetches on a background thread into the static llista and posts a result code to mHandler, which
 * fills the ListView or shows a message. Item clicks and the context menu open the map or the
 * dialer for the chosen restaurant.
 */
package com.brarotro.view.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brarotro.externalservices.FourSquareAPI;
import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.Restaurant;
import com.brarotro.utilities.GPS.GPSManager;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.utilities.StringUtilities;
import com.brarotro.view.R;
import com.brarotro.view.adapters.LlistaRestaurantsAdapter;
import com.brarotro.view.alerts.AlertUtils;

import java.util.ArrayList;
import java.util.List;

public class LlistaRestaurantsActivity extends PubliActivity 
	implements View.OnCreateContextMenuListener,
				AdapterView.OnItemClickListener,
				LocationListener{
	
	private static final String TAG = LlistaRestaurantsActivity.class.getName();
	
	// Dialogs
	private static final int NO_TROBAT_DIALOG = 0;
	private static final int NO_TELEFON_DIALOG = 2;
	
	// Controls
	private static ListView lvRest = null;
	/**
	 * Static and shared by every instance: onCreate recreates it, carregaRestaurants shows it, and
	 * mHandler dismisses it once per result.
	 */
	private static ProgressDialog mProgress = null;
	
	// Llista de restaurants
	private static List<Restaurant> llista = null;
	
	// Gestio alertes mostrades a l'usuari
	private AlertUtils alertUtils;
	
	// Gestio GPS
	private static LocationManager locationManager = null;
	
	// Control cicle vida activitat
	private static boolean activityRunning = false;
	
	/**
	 * Chooses the data source for carregaRestaurants: true means Parse, false means FourSquare by
	 * location.
	 */
	private boolean restaurantsParse = false;
	/**
	 * Null means getRestaurantsParse returns the whole country list unfiltered.
	 */
	private String provincia = null;
	
	// Resultat arribat en pausa, per aplicar-lo en tornar
	private Message missatgePendent = null;
	// L'usuari ha anat als ajustos a activar la localitzacio
	private boolean activantGps = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.llista_restaurants);
    	
    	// Inicialitza els utilitaris
    	alertUtils = new AlertUtils(this);
    	
    	// Crea el dialeg de progres
    	mProgress = new ProgressDialog(this);
    	mProgress.setMessage(getString(R.string.llista_rest_buscant));
    	
    	// Recupera la llista de restaurants
    	lvRest = (ListView)findViewById(R.id.listViewRestaurants);
    	// Construeix el menu contextual
    	registerForContextMenu(lvRest);
    	lvRest.setOnItemClickListener(this);
    	
    	// Recupera els parametres del intent
    	Intent intent= getIntent();
    	restaurantsParse = intent.getBooleanExtra("restaurantsParse", false);
    	provincia = intent.getStringExtra("provincia"); 
    	
    	// Shown on both paths; on the location path it stays up through the permission request and
    	// until a fix arrives and the load ends.
    	mProgress.show();
    	
    	Button btnEnviaRest = (Button) findViewById(R.id.btnEnviaRest);
    	
        // Defineix la barra d'eines
		Toolbar toolbar = (Toolbar)findViewById(R.id.llista_restaurants_toolbar);
		toolbar.setTitle(R.string.tit_llista_rest);
    	setSupportActionBar(toolbar);
    	
    	// Defineix el boto de tornar
    	getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
    	
    	if (restaurantsParse){
    		
    		// Carrega restaurants
    		carregaRestaurants(0, 0);
    		// Botó d'enviar restaurant
    		try{
    			// The button is stretched to the full screen width; if anything here throws, the
    			// catch below hides it instead.
    			DisplayMetrics display = new DisplayMetrics();
    			getWindowManager().getDefaultDisplay().getMetrics(display);
    			btnEnviaRest.setWidth(display.widthPixels);
    			
    			btnEnviaRest.setVisibility(View.VISIBLE);
    			btnEnviaRest.setOnClickListener(new View.OnClickListener(){
    				public void onClick(View v) {
    					
    					try{
    						Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
        						    Uri.fromParts("mailto", "contacte@app.example", null));
    						// The chooser lets the user pick a mail app; any exception, such as no
    						// app handling mailto, is swallowed.
    						startActivity(Intent.createChooser(intent, ""));
    					}catch(Exception e){
    					}
    				}
    			});
    		}catch(Exception e){
    			btnEnviaRest.setVisibility(View.GONE);
    		}
    		
    	}else{
    		btnEnviaRest.setVisibility(View.GONE);
    		
    		// Controla obtenir el GPS si es necesari
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // Request code 0; the answer comes back in onRequestPermissionsResult, which
                // starts the search or closes the screen.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            } else {
                findRestaurants();
            }
    	}
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // Only one permission was requested, so only the first result is checked; an empty array,
        // as for an interrupted request, counts as a denial and finishes the activity.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            findRestaurants();
        }else{
            finish();
        }
    }

    private void findRestaurants(){
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (GPSManager.getInstance(LlistaRestaurantsActivity.this).isEnabledGPSLocation()) {
            try {
                // Zero minimum time and distance so the first available fix is delivered;
                // onLocationChanged unregisters after it. A SecurityException is swallowed.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, LlistaRestaurantsActivity.this);
            } catch (SecurityException ex) {
            }
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(LlistaRestaurantsActivity.this, R.style.BraroTroAlertDialogTheme);
            // Prepara el missatge
            String msg = getString(R.string.msg_gps_desconectat);
            // Prepara els textos dels botons
            String str_activar = getString(R.string.activar);
            String str_no_activar = getString(R.string.no_activar);

            // Construeix el dialeg
            alert.setTitle("GPS")
                    .setMessage(msg)
                    .setCancelable(false)
                    .setNegativeButton(str_no_activar, new DialogInterface.OnClickListener() {
                        // Without location the list cannot be built, so declining closes the
                        // screen.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            LlistaRestaurantsActivity.this.finish();
                        }
                    })
                    .setPositiveButton(str_activar, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // onResume torna a buscar en tornar dels ajustos
                            activantGps = true;
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            LlistaRestaurantsActivity.this.startActivity(intent);
                        }
                    });
            // Mostra l'alerta
            alert.show();
        }
    }
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// locationManager is static and set only by findRestaurants; removeUpdates unregisters
		// this instance as listener.
		if (locationManager!=null){
			// Elimina GPS listener
			locationManager.removeUpdates(this);
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		activityRunning = true;
		// The flag is cleared before searching so later resumes do not repeat it; if location is
		// still off, findRestaurants shows the dialog again.
		if (activantGps){
			activantGps = false;
			findRestaurants();
		}
		// Aplica el resultat que ha arribat mentre estava en pausa
		if (missatgePendent != null){
			mHandler.sendMessage(missatgePendent);
			missatgePendent = null;
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// From here mHandler stores results in missatgePendent instead of showing dialogs or
		// setting the adapter.
		activityRunning = false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
		Restaurant rest;
		// info.position is the tapped row, which matches the llista index because the adapter was
		// built from llista.
		rest = llista.get(info.position);
		
		// Items are added only for data the restaurant has; with neither position nor phone the
		// menu stays empty.
		if(rest.getPosicio() != null){
			menu.add(0, R.id.menuLlistaRestMapa, 0, R.string.llista_rest_mapa);
		}
	
		if (!StringUtilities.isNullOrEmpty(rest.getTelefon())){
			menu.add(0, R.id.menuLlistaRestTrucar, 0, R.string.llista_rest_trucar);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();		
		Restaurant rest = llista.get(info.position);
		
		switch(item.getItemId()) {
			case R.id.menuLlistaRestMapa:
				// Construeix al intent per invocar el mapa i mostrar la posicio establerta
				Intent intent = new Intent(this, MapaBoletsActivity.class);
				intent.putExtra("mapa", MapaBoletsActivity.MAPA_RESTAURANTS);
				intent.putExtra("latiud", rest.getPosicio().getLatitud());
				intent.putExtra("longitud", rest.getPosicio().getLongitud());
				String tel = "";
				// A null phone is sent as an empty string.
				if (rest.getTelefon() != null)tel = rest.getTelefon();
				intent.putExtra("telefon", tel);
				startActivity(intent);
				return true;
			case R.id.menuLlistaRestTrucar:
				if (rest.getTelefon().equals("")){
					// No hi ha numero de telefon
					alertUtils.showMessageDialog(getString(R.string.llista_rest_no_telefon));
				}else{
					try{
						// ACTION_DIAL opens the dialer with the number filled in and does not
						// place the call.
						Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + rest.getTelefon()));
		                startActivity(callIntent);
					}catch(Exception e){
						Log.e(TAG, "Excepcio en trucant restaurants", e);
					}
				}
				return true;
			default:
				// False lets other handlers process menu items not handled here.
				return false;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if( item.getItemId() == android.R.id.home ){
            onBackPressed();
            return true;
        }
		
        switch (item.getItemId()) {
        default:
            return super.onOptionsItemSelected(item);
        }
    }
	
	/**
	 * Runs the search off the UI thread, replaces llista with the result, and posts code 0 on
	 * success or 1 on any exception to mHandler; latitud and longitud are used only for
	 * FourSquare.
	 */
	private void carregaRestaurants(final double latitud, final double longitud){
    	
    	// Obre el dialeg de progres
    	mProgress.show();
    	
    	Thread thread = new Thread(){
    		public void run() {
    			int missatge = 0;
		        try {
		        	if (restaurantsParse){
		        		llista = getRestaurantsParse(provincia);
		        	}else{
		        		// Tipus de restaurants a filtrar
		        		Resources res = getApplicationContext().getResources();
			            // Categories from this resource array are passed to FourSquareAPI to
			            // exclude those restaurant types.
			            String[] tipusProhibits = res.getStringArray(R.array.tipus_rest_prohibit);
		        		String idioma = LanguageUtilities.getIdioma4SQ(getApplicationContext());
		        		
		        		llista = FourSquareAPI.getRestaurants(latitud, longitud, tipusProhibits, idioma);
		        	}
				} catch (Exception e) {
					Log.e(TAG, "Excepcio en busqueda restaurants", e);
					missatge = 1;
				}
				// Envia missatge a la cua de missatges
				mHandler.sendMessage(mHandler.obtainMessage(missatge));
	        }
    	};
    	thread.start();
    	
    }
    
    /**
     * Loads all restaurants for the device's country code and keeps those whose province equals
     * provincia exactly; a null provincia returns the full list.
     */
    private List<Restaurant> getRestaurantsParse(String provincia) throws Exception{
    	List<Restaurant> restaurants = ParseAPI.getRestaurants(BraroTroUtilities.getCountryCode(getApplicationContext()));
    	
    	if (provincia == null) return restaurants;
    	
    	List<Restaurant> restauntsProvincia = new ArrayList<Restaurant>();
    	for (Restaurant r : restaurants){
    		// String equality is exact and case-sensitive; a restaurant with no province would
    		// throw here and the whole load fails.
    		if (r.getProvincia().equals(provincia)){
    			restauntsProvincia.add(r);
    		}
    	}
    	
    	return restauntsProvincia;
    }
    
    // Manejador de missatges
    private final Handler mHandler = new Handler(){
    	@Override
		public void handleMessage(Message msg) {
    		// Amaga el dialog de progres
    		mProgress.dismiss();

	    	// Results that arrive while the activity is paused are kept after the progress
	    	// dialog closes, and onResume delivers them again.
	    	if (!activityRunning){
	    		// A copy is needed because the dispatched message is recycled once handleMessage
	    		// returns.
	    		missatgePendent = Message.obtain(msg);
	    		return;
	    	}
	    	
    		// Only code 0 with results fills the list; an empty result and any failure code show
    		// the same "not found" message.
    		switch (msg.what){
    		case 0:
    			// Comprova si hi ha restaurants
    			if (llista.isEmpty()){
    				// Mostra dialeg informatiu
    				alertUtils.showMessageDialog(getString(R.string.llista_rest_no_trobats));
    			}else{
    				// A new adapter replaces any previous one, so a repeated load shows only the
    				// latest list.
    				LlistaRestaurantsAdapter adapter = new LlistaRestaurantsAdapter(getApplicationContext());
    		    	adapter.setData(llista);
    		    	lvRest.setAdapter(adapter);
    			}
    			break;
    		default:
    			// Mostra dialeg no trobat
    			alertUtils.showMessageDialog(getString(R.string.llista_rest_no_trobats));
    			break;
    		}
		}
    };

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Recupera el restaurant triat del array
		final Restaurant rest = llista.get(position);
		// Rows without a position do nothing on tap; the phone may be null here.
		if(rest.getPosicio() == null){
			// No es te la posicio, es retorna
			return;
		}
		// Crea el intent
		Intent intent = new Intent(this, MapaBoletsActivity.class);
		// Envia per parametres els valors per mostrar el mapa centrat en la posicio donada
		intent.putExtra("mapa", MapaBoletsActivity.MAPA_RESTAURANTS);
		intent.putExtra("latiud", rest.getPosicio().getLatitud());
		intent.putExtra("longitud", rest.getPosicio().getLongitud());
		intent.putExtra("telefon", rest.getTelefon());
		// Invoca el mapa
		startActivity(intent);
	}

	/**
	 * Unregistering first keeps further fixes from starting more loads.
	 */
	@Override
	public void onLocationChanged(Location localitzacio) {
		// Elimina GPS listener
		locationManager.removeUpdates(this);
		// Carrega restaurants
		carregaRestaurants(localitzacio.getLatitude(), localitzacio.getLongitude());
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
