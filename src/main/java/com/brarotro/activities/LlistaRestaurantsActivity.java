/*
 * Lists restaurants from one of two sources, chosen by the restaurantsParse extra. In the Parse
 * mode, the whole list for the device's country is loaded at once, optionally cut to one
 * provincia, and an email button is shown. In the Foursquare mode, the screen waits for a network
 * location fix and then searches near it, excluding the types in tipus_rest_prohibit. Either
 * search runs on a worker thread that fills the shared list and posts 0 or 1 to mHandler. The
 * handler fills the ListView or shows the not-found dialog, deferring to onResume while paused.
 */
package com.brarotro.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.brarotro.adaptor.LlistaRestaurantsAdapter;
import com.brarotro.externalservices.FourSquareAPI;
import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.Restaurant;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.utilities.StringUtilities;

import java.util.ArrayList;
import java.util.List;

public class LlistaRestaurantsActivity extends PubliActivity implements android.view.View.OnCreateContextMenuListener, OnItemClickListener, LocationListener
{
	private static final String	TAG = LlistaRestaurantsActivity.class.getName();

	private static final int NO_TROBAT_DIALOG 			= 0;
	/**
	 * Passed to showDialog and matched in onCreateDialog; only these two ids produce a dialog.
	 */
	private static final int NO_TELEFON_DIALOG 			= 2;

	private static List<Restaurant> llista						= null;

	private static ProgressDialog mProgress 			= null;
	private static ListView	lvRest						= null;

	private static LocationManager  locationManager			= null;

	private static boolean activityRunning					= false;

	private boolean restaurantsParse						= false;
	private String provincia 								= null;

	// Resultat arribat en pausa, que onResume torna a enviar
	private Message missatgePendent						= null;

	@Override
    public void onCreate(Bundle icicle)
	{
        super.onCreate(icicle);
        ActionBarGenerator.setWindowProperties(this);
        setContentView(R.layout.llista_restaurants);

        mProgress = new ProgressDialog(this, R.style.Theme_Progress);
        mProgress.setMessage(getString(R.string.llista_rest_buscant));

        lvRest = (ListView)findViewById(R.id.listViewRestaurants);
        registerForContextMenu(lvRest);
        lvRest.setOnItemClickListener(this);

        restaurantsParse = getIntent().getBooleanExtra("restaurantsParse", false);
        provincia = getIntent().getStringExtra("provincia");

        // Shown here so the spinner also covers the wait for a location fix in the Foursquare
        // mode, before carregaRestaurants shows it again.
        mProgress.show();

        final Button btnRestaurants = (Button) findViewById(R.id.btnEnviaRest);
        // The zero coordinates passed in the Parse branch are never read, because the worker
        // thread only uses them for the Foursquare search.
        if(restaurantsParse)
        {
        	// Si s'utilitzen els restaurants Parse, es busquen inicialment tots
        	carregaRestaurants(0, 0);

        	// Es mostra el botó d'enviar correu amb l'amplada de la pantalla
        	try
        	{
        		// Stretches the button to the full display width, e.g. 720 pixels on a
        		// 720-pixel-wide screen. If any step throws, the catch hides the button instead.
        		DisplayMetrics displaymetrics = new DisplayMetrics();
        		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        		btnRestaurants.setWidth(displaymetrics.widthPixels);
        		btnRestaurants.setVisibility(Button.VISIBLE);

        		btnRestaurants.setOnClickListener(new View.OnClickListener()
                {
    				public void onClick(View v)
    				{
    					try
    				    {
    						// ACTION_SENDTO with a mailto URI offers only apps that handle mail. A
    						// failure to start the chooser is caught and ignored, leaving the
    						// screen as it is.
    						Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contacte@restaurants.example",null));
    						startActivity(Intent.createChooser(emailIntent, ""));
    				    }
    				    catch (Exception e)
    				    {
    				 	}
    				}

    			});
        	}
        	catch (Exception e)
        	{
        		btnRestaurants.setVisibility(Button.GONE);
        	}
        }
        else
        {
        	// Si s'utilitza Foursquare, es busquen els restaurants més propers

        	btnRestaurants.setVisibility(Button.GONE);

    		locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    		// Zero minimum time and distance ask for fixes as soon as the provider has them.
    		// onLocationChanged removes the listener on the first fix, so only one search runs.
    		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        }
    }

	@Override
	public void onPostCreate(Bundle icicle)
	{
		super.onPostCreate(icicle);

		String titol = getString(R.string.tit_llista_rest);
		ActionBarGenerator.setActionBar(this, titol);
    }

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// removeUpdates stops location delivery when the screen closes before the first fix. The
		// check covers the case where no instance has assigned the manager.
		if(locationManager != null)
		{
			locationManager.removeUpdates(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Submissió d'una sessió a Flurry Analytics
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Finalització de la sessió a Flurry Analytics
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		activityRunning = true;

		// Resends a result that mHandler stored while paused, so the list or dialog appears once
		// the user is back.
		if(missatgePendent != null)
		{
			mHandler.sendMessage(missatgePendent);
			missatgePendent = null;
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		activityRunning = false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		// info.position is the long-pressed row; it indexes llista because the adapter holds that
		// same list.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		Restaurant res = llista.get(info.position);

		// Each item is added only when it can act: the map needs a position and the call needs a
		// non-empty phone. A row with neither gets no items.
		if (res.getPosicio() != null)
		{
	        menu.add(0, R.id.menuLlistaRestMapa, 0, R.string.llista_rest_mapa);
		}

    	if (!StringUtilities.isNullOrEmpty(res.getTelefon()))
    	{
			menu.add(0, R.id.menuLlistaRestTrucar, 0, R.string.llista_rest_trucar);
    	}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean handled = false;

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
    	Restaurant res = llista.get(info.position);

    	switch(item.getItemId())
    	{
	    	case R.id.menuLlistaRestMapa:
	    	{
				Intent intent = new Intent(this,MapaBoletsActivity.class);
				intent.putExtra("mapa", MapaBoletsActivity.MAPA_RESTAURANTS);
				intent.putExtra("latiud", res.getPosicio().getLatitud());
				intent.putExtra("longitud", res.getPosicio().getLongitud());
				// Falls back to an empty string when the restaurant has no phone; onItemClick
				// passes the phone as stored instead.
				intent.putExtra("telefon", (res.getTelefon()!=null?res.getTelefon():""));
				startActivity(intent);

				handled = true;
				break;
	    	}

	    	case R.id.menuLlistaRestTrucar:
	    	{
				if(res.getTelefon().equals(""))
				{
					showDialog(NO_TELEFON_DIALOG);
				}
				else
				{
					// Trucada al telèfon
					try
					{
						// ACTION_DIAL opens the dialer with the number filled in without placing
						// the call; a failure to start it is only logged.
						Intent callIntent = new Intent(android.content.Intent.ACTION_DIAL,
				    									Uri.parse("tel:"+res.getTelefon()));
						startActivity(callIntent);
					}
					catch (Exception e)
					{
						Log.e(TAG, "Excepcio en trucant restaurants", e);
					}
				}

				handled = true;
				break;
	    	}
    	}

        return handled;
	}


	private final Handler mHandler = new Handler()
	{
		@Override public void handleMessage(Message msg)
		{
			// Dismissed first so the spinner goes away even when the result is deferred.
			mProgress.dismiss();

			if(activityRunning)
			{
				if (msg.what == 0)
				{
					if(llista.isEmpty())
					{
						showDialog(NO_TROBAT_DIALOG);
					}
					else
					{
						LlistaRestaurantsAdapter llistaRestAdapter = new LlistaRestaurantsAdapter(getApplicationContext());
						llistaRestAdapter.setData(llista);
						lvRest.setAdapter(llistaRestAdapter);
					}
				}
				else
				{
					showDialog(NO_TROBAT_DIALOG);
				}
			}
			else
			{
				// Copied because the framework recycles the message after handleMessage returns;
				// onResume resends the copy.
				missatgePendent = Message.obtain(msg);
			}
		}
	};

	private void carregaRestaurants(final double latitud, final double longitud)
	{
		mProgress.show();

		new Thread()
    	{

			@Override public void run()
            {
				int missatge = 0;

				try
				{
					// Both sources may throw. Any exception becomes code 1 and leaves llista
					// unchanged.
					if(restaurantsParse)
					{
						llista = getRestaurantsParse(provincia);
					}
					else
					{
						String[] tipusProhibits = getApplicationContext().getResources().getStringArray(R.array.tipus_rest_prohibit);
						String idioma = LanguageUtilities.getIdioma4SQ(getApplicationContext());
						// Example: a fix at latitude 10.5, longitude 20.25 sends those two values
						// to the search, together with the banned types and the language from
						// getIdioma4SQ.
						llista = FourSquareAPI.getRestaurants(latitud, longitud, tipusProhibits, idioma);
					}
				}
				catch (Exception e)
				{
					missatge = 1;
					Log.e(TAG, "Excepcio en busqueda restaurants", e);
				}

                mHandler.sendMessage(mHandler.obtainMessage(missatge));
            }

        }.start();
	}

	private List<Restaurant> getRestaurantsParse(String provincia) throws Exception
	{
		List<Restaurant> allRestaurants = ParseAPI.getRestaurants(BraroTroUtilities.getCountryCode(getApplicationContext()));

		// A null provincia keeps the whole country list. Otherwise only rows whose provincia
		// equals it exactly, case included, are kept. A value with no match gives an empty list
		// and so the not-found dialog.
		if(provincia != null)
		{
			List<Restaurant> restaurantsPerProvincia = new ArrayList<Restaurant>();
			for(Restaurant rest: allRestaurants)
			{
				if(rest.getProvincia().equals(provincia))
				{
					restaurantsPerProvincia.add(rest);
				}
			}
			return restaurantsPerProvincia;
		}
		else
		{
			return allRestaurants;
		}
	}

	@Override
	protected Dialog onCreateDialog(int idDialog)
	{
		int idMissatge;
		OnClickListener clickListener;

		switch (idDialog)
		{
			// OK on the not-found dialog closes the activity, while the no-phone dialog only
			// dismisses itself so the list stays usable. Neither dialog can be cancelled with
			// Back.
			case NO_TROBAT_DIALOG:
			{
				idMissatge = R.string.llista_rest_no_trobats;

				clickListener = new OnClickListener ()
				{
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				};
				break;
			}

			case NO_TELEFON_DIALOG:
			{
				idMissatge = R.string.llista_rest_no_telefon;

				clickListener = new OnClickListener ()
				{
					public void onClick(DialogInterface dialog, int id) {
						dismissDialog(NO_TELEFON_DIALOG);
					}
				};
				break;
			}


			default:
			{
				return null;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert)
		.setMessage(getString(idMissatge))
		.setCancelable(false)
		.setPositiveButton(android.R.string.ok, clickListener);

		return builder.create();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Restaurant res = llista.get(position);

		// Rows without a position ignore taps.
		if (res.getPosicio() != null)
		{
			Intent intent = new Intent(this,MapaBoletsActivity.class);
			intent.putExtra("mapa", MapaBoletsActivity.MAPA_RESTAURANTS);
			intent.putExtra("latiud", res.getPosicio().getLatitud());
			intent.putExtra("longitud", res.getPosicio().getLongitud());
			intent.putExtra("telefon", res.getTelefon());
			startActivity(intent);
		}
	}

	public void onLocationChanged(Location location)
	{
		// Updates stop before the search so later fixes cannot start more searches.
		locationManager.removeUpdates(this);

		carregaRestaurants(location.getLatitude(),location.getLongitude());
	}

	public void onProviderDisabled(String provider) {}

	public void onProviderEnabled(String provider) {}

	public void onStatusChanged(String provider, int status, Bundle extras) {}
}
