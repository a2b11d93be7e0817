/*
 * Shows a map in one of three modes chosen by the "mapa" int extra: a restaurant marker, a car
 * marker with the user's location, or editing a mushroom's position. onCreate reads the extras and
 * requests the map asynchronously. onMapReady stores map, reads the "latiud" and "longitud" extras
 * into posicioInicial, picks a zoom for the mode, and animates the camera with
 * posicionaIPintaMapa. In edit mode the posicioBolet overlay marks the screen centre, and pressing
 * back offers to return the camera target to the caller as the "location" result. The field map
 * stays null until onMapReady runs.
 */
package com.brarotro.view.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brarotro.model.entity.GPS;
import com.brarotro.view.R;

/**
 * Activity usada per visualitzar un bolet en un mapa
 * 
 */
public class MapaBoletsActivity extends AppCompatActivity implements OnMapReadyCallback {

	// Valors possibles de map
	static final int MAPA_RESTAURANTS = 0;
	/**
	 * The mode values are read from the "mapa" extra; onMapReady finishes the activity for any
	 * value other than 0, 2 or 3.
	 */
	static final int MAPA_COTXE = 2;
	static final int MAPA_EDITAR_BOLET = 3; 
	private static final String TAG = MapaBoletsActivity.class.getName();
	
	
	// Variable que diu el mapa a mostrar
	private int idTipusMap = MAPA_EDITAR_BOLET;
	private GoogleMap map;
	private ImageView posicioBolet;
	/**
	 * Set per mode in onMapReady: 8 for restaurants, 16 for the car, and 10 or 18 when editing.
	 */
	private int zoomInicial;
	/**
	 * A single mutable object whose latitude and longitude each recognised mode overwrites before
	 * posicionaIPintaMapa reads them.
	 */
	private final GPS posicioInicial = new GPS(41.763117, 1.708374, 0.0f);
	/**
	 * Tracks whether the my-location layer is on; only switchLocationUser changes it.
	 */
	private boolean locationUser = false;
	
	// Objectes passats al activity
	private Bundle bundleOptions;
	/**
	 * Stays empty except in restaurant mode, which fills it from the "telefon" extra. An empty
	 * value hides the call action.
	 */
	String telefonRestaurant = "";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundleOptions =  this.getIntent().getExtras();
		idTipusMap = bundleOptions.getInt("mapa");
		
		
		setContentView(R.layout.mapa_bolets);
		
		MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapaBolets);
		if (mapFragment != null) {	
			mapFragment.getMapAsync(this);
		}		
		
		//se add toolbar
		Toolbar actionBarToolbar = (Toolbar)findViewById(R.id.mapa_bolets_toolbar);
		actionBarToolbar.setTitle(R.string.menu_on_eren_mapa);
		
		setSupportActionBar(actionBarToolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		actionBarToolbar.setNavigationIcon(R.drawable.ic_back);
		posicioBolet = (ImageView) findViewById(R.id.mapa_bolets_posicio);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.actionbar_mapa, menu);
		// This normally runs before onMapReady, so the call item starts hidden until
		// invalidateOptionsMenu rebuilds the menu once the number is known.
		if (telefonRestaurant == null || telefonRestaurant.isEmpty()) {
			MenuItem telefon = menu.findItem(R.id.ic_action_call);
			telefon.setVisible(false);
		}
		return super.onCreateOptionsMenu(menu);

	}
	
	

	public void onBackPressed() {		
		// In edit mode, back does not leave directly. It offers to save the camera centre, where
		// the posicioBolet overlay sits. Before onMapReady sets map, back leaves with no result.
		if(idTipusMap == MAPA_EDITAR_BOLET && map != null){
			// The target is captured when back is pressed, so the saved position is exactly the
			// one shown in the dialog.
			final LatLng location = map.getCameraPosition().target;
			AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.BraroTroAlertDialogTheme);
			LayoutInflater inflater = LayoutInflater.from(this);
			View locationLayout = inflater.inflate(R.layout.dialog_change_location, null);

			TextView lat = (TextView) locationLayout.findViewById(R.id.dialog_change_location_latitud);
			TextView lon = (TextView) locationLayout.findViewById(R.id.dialog_change_location_longitud);
			lat.setText(String.valueOf(location.latitude));
			lon.setText(String.valueOf(location.longitude));
			builder.setView(locationLayout);
		
			builder.setPositiveButton(getString(R.string.trobatBtnGuardar), new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, final int which) {
					Intent returnIntent = new Intent();
					// LatLng is Parcelable, so the caller can read it back from the "location"
					// extra in its result handler.
					returnIntent.putExtra("location", location);
					setResult(RESULT_OK,returnIntent);
					finish();
				}
			});
			builder.setNegativeButton(getString(R.string.tancar), new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, final int which) {
					// Closing the dialog with this button discards the position and still leaves
					// the screen, with RESULT_CANCELED.
					setResult(RESULT_CANCELED, null);            
					finish();
				}
			});

			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}else{
			super.onBackPressed();
		   }

		
		
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.ic_action_call) {
			try{
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed. A failure such as no dialer app is logged, and the item
				// still counts as handled.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telefonRestaurant));
				startActivity(intent);	
			} catch (Exception e) {
				Log.e(TAG, "Excepcio en trucant restaurants", e);			
			}
			return true;
		}
		if (item.getItemId() == R.id.ic_action_posicio) {
			switchLocationUser();
			return true;
		}if (item.getItemId() == android.R.id.home) {
			// Routing the toolbar arrow through onBackPressed makes edit mode show the save dialog
			// from the arrow too.
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Posiciona la camara de l'aplicacio a la posicio definida per "posicioInicial" i mostra el mapa
	 */
	private void posicionaIPintaMapa() {
		// Reads posicioInicial and zoomInicial as the current mode left them and animates the move
		// rather than jumping. It needs map to be set, so it is called only from onMapReady.
		CameraPosition cameraPosition = new CameraPosition.Builder()
		.target(new LatLng(posicioInicial.getLatitud(), posicioInicial.getLongitud()))
		.zoom(zoomInicial)
		.build();
		map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));		
	}
	

	public void switchLocationUser(){

		// If neither fine nor coarse location is granted, the method returns without asking.
		// locationUser then stays false and the layer stays off, and a later call tries again.
		if (!locationUser) {
			//checking runtime permission
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {			
				return;
			}
			map.setMyLocationEnabled(true);
			locationUser = true;
		}else{
			map.setMyLocationEnabled(false);
			locationUser = false;
		}
        
	}

	@SuppressWarnings("unused")
	private void showDialogGPS(final int map) {
		// The dialog cannot be dismissed by tapping outside it. The positive button opens the
		// system location settings, and both buttons close the dialog.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.BraroTroAlertDialogTheme);
		alertDialogBuilder.setTitle(getString(R.string.titleMsg)).setMessage(getString(R.string.msg_gps_desconectat)).setCancelable(false).setPositiveButton(getString(R.string.botoActivarGPS), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent gpsSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				MapaBoletsActivity.this.startActivity(gpsSettingIntent);
				dialog.cancel();
			}
		})             
		.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		map.getUiSettings().setZoomControlsEnabled(true);
		map.getUiSettings().setZoomGesturesEnabled(true);
		
		// Each case sets the map type, the overlay visibility, the target and the zoom before
		// posicionaIPintaMapa moves the camera.
		switch (idTipusMap) {
		case MAPA_RESTAURANTS:
							map.setTrafficEnabled(true);
							map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
							posicioBolet.setVisibility(View.GONE);
							 
							// Bundle.getDouble returns 0.0 for a missing key, so absent
							// coordinates centre on 0,0.
							final double latRestaurant = bundleOptions.getDouble("latiud");
							final double lonRestaurant = bundleOptions.getDouble("longitud");
							telefonRestaurant = bundleOptions.getString("telefon");
							// The call action was hidden while the number was still empty.
							invalidateOptionsMenu();
							posicioInicial.setLatitud(latRestaurant);
							posicioInicial.setLongitud(lonRestaurant);

							zoomInicial = 8;
							map.addMarker(new MarkerOptions().position(new LatLng(latRestaurant,lonRestaurant)).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.restaurant_mapa)));
							posicionaIPintaMapa();
							break;
		case MAPA_COTXE:
							map.setTrafficEnabled(false);
							map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
							posicioBolet.setVisibility(View.GONE);
							zoomInicial = 16;
							double latCotxe = bundleOptions.getDouble("latiud");
							double lonCotxe = bundleOptions.getDouble("longitud");

							posicioInicial.setLatitud(latCotxe);
							posicioInicial.setLongitud(lonCotxe);

							map.addMarker(new MarkerOptions().position(new LatLng(latCotxe,lonCotxe)).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_action_cotxe)));
							posicionaIPintaMapa();
							
					        //showing the user's location
							switchLocationUser();
							break;
		case MAPA_EDITAR_BOLET:
				       		map.setTrafficEnabled(false);
				       		map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				       		double lat = bundleOptions.getDouble("latiud");
				       		double lon = bundleOptions.getDouble("longitud");
				       		
				       		// A position of exactly 0,0 is treated as having no stored spot and
				       		// gets a wide zoom. For example, 0,0 gives zoom 10, while 41.76,1.70
				       		// gives zoom 18.
				       		if(lat == 0 && lon == 0){
				       		   zoomInicial = 10;
				       		}else{
				       		   zoomInicial = 18;
				       		}
				       		posicioInicial.setLatitud(lat);
							posicioInicial.setLongitud(lon);
							// The overlay stays visible only in this mode; it marks the centre
							// whose coordinates onBackPressed offers to save.
							posicioBolet.setVisibility(View.VISIBLE);
							
							//positioning at default location
							posicionaIPintaMapa();
							break;
		
		default:
							// Any unrecognised "mapa" value closes the screen.
							finish();
		}
		
	}
}
