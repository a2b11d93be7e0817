package com.brarotro.view.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.Restaurant;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.brarotro.view.alerts.AlertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Activitat que ens permet seleccionar la província
 * dels restaurants que volem consultar.
 *
 */
public class SelProvinciaRestaurant extends PubliActivity implements AdapterView.OnItemClickListener, LocationListener {

	/**
	 * Constants de diàleg. 
	 */
	private static final int NO_TROBAT_DIALOG = 0;
	
	/**
	 * Servei de localització.
	 */
	private static LocationManager locationManager = null;
	
	private static final String TAG = SelProvinciaRestaurant.class.getName();
	
	private List<Restaurant> llistaRestaurants = null;
	
	private AlertUtils alertUtils;
	
	private ProgressDialog mProgress = null;
	
	private ListView lvRest = null;
	
	private boolean activityRunning = false;
	
	/**
	 * Resultat de la càrrega arribat en pausa, que onResume torna a enviar.
	 */
	private Message missatgePendent = null;

	private List<String> provincies = null;
	
	/**
	 * Handler del fil de càrrega dels restaurants. Comprova quin valor
	 * ha retornat la càrrega per a generar la llista o el diàleg pertinent.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is dismissed even while paused. A result that arrives while paused is
			// kept, and onResume delivers it again.
			mProgress.dismiss();
			if (!activityRunning) {
				missatgePendent = Message.obtain(msg);
				return;
			}
			// Result 0 means the load succeeded. 1 is set for any exception. An empty list and a
			// failure both show the same not-found message.
			if (msg.what==0) {				
				// llistaRestaurants is written by the worker thread before it sends the message.
				if (llistaRestaurants.isEmpty()) {
					alertUtils.showMessageDialog(getString(R.string.llista_rest_no_trobats));
				} else {
					// Generem la llista amb les províncies dels restaurants recuperats
					ArrayAdapter<String> adapter =
							new ArrayAdapter<String>(SelProvinciaRestaurant.this, R.layout.llista_provincies_item, R.id.itemProvincia, getProvincies());
					lvRest.setAdapter(adapter);
					lvRest.setItemsCanFocus(false);
					// A cache colour hint of 0 is transparent, so the list background shows while
					// scrolling.
					lvRest.setCacheColorHint(0);
		    		lvRest.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					lvRest.setAdapter(adapter);
				}
			} else {
				alertUtils.showMessageDialog(getString(R.string.llista_rest_no_trobats));
			}
				
		}
	};
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Els continguts de la pantalla són els
        // definits al fitxer llista_provincies.xml
        setContentView(R.layout.llista_provincies);
        // Objecte per a mostrar missatge en diàlegs
        alertUtils = new AlertUtils(this);
        mProgress = new ProgressDialog(this);
        mProgress.setMessage(this.getString(R.string.llista_rest_buscant));
        
        lvRest = (ListView) findViewById(R.id.listViewProvincies);
        lvRest.setOnItemClickListener(this);

        // Toolbar i botó enrere
		Toolbar toolbar = findViewById(R.id.llista_provincies_toolbar);
		toolbar.setTitle(R.string.tit_llista_rest);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.ic_back);

        mProgress.show();
        carregaRestaurants();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume() {
		super.onResume();
		activityRunning = true;
		if (missatgePendent != null) {
			mHandler.sendMessage(missatgePendent);
			missatgePendent = null;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onPause() {
		super.onPause();
		activityRunning = false;
	}

	/**{@inheritDoc}*/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Carrega en un altre fil la llista de restaurants
	 * del país de l'usuari.
	 */
	private void carregaRestaurants() {
		mProgress.show();
		new Thread() {
			public void run() {
				int resultat = 0;
				try {
					// Restaurants are loaded for the country code of this device, taken from
					// BraroTroUtilities.
					llistaRestaurants = ParseAPI.getRestaurants(BraroTroUtilities.getCountryCode(SelProvinciaRestaurant.this));
				} catch (Exception e) {
					Log.e(TAG, "Excepcio en busqueda restaurants", e);
					resultat = 1;
				}
				mHandler.sendMessage(mHandler.obtainMessage(resultat));
			}
		}.start();		
	}

	/**
	 * Construeix la llista de províncies diferents dels restaurants carregats,
	 * per a representar-se visualment a la llista.
	 * @return Retorna la llista de províncies, o null si es produeix un error
	 */
	private List<String> getProvincies() {
		try {
			// The field is rebuilt on each call. onItemClick reads it, so list positions match its
			// indices.
			provincies = new ArrayList<>();
			for (Restaurant rest : llistaRestaurants) {
				// Duplicates are skipped and order of first appearance is kept. For example,
				// restaurants in A, B, A give [A, B].
				if (!provincies.contains(rest.getProvincia())) provincies.add(rest.getProvincia());
			} 
			return provincies;
		}
		catch(Exception e) {
			return null;
		}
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

	@Override
	public void onLocationChanged(Location loc) {
		// Updates stop after the first location is received.
		locationManager.removeUpdates(this);
	}

	/**
	 * Gestiona el clic sobre una província de la llista per a mostrar
	 * els restaurants d'aquesta província.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, LlistaRestaurantsActivity.class);
		intent.putExtra("restaurantsParse", true);
		// The position indexes provincies, the same list shown by the adapter.
		intent.putExtra("provincia", provincies.get(position));
		startActivity(intent);
	}
}
