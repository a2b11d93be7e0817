/*
 * Shows the provinces that have restaurants for the device's country. onCreate starts the
 * restaurant search on a worker thread through ParseAPI. The worker posts a status code to
 * mHandler, which runs on the main thread and either fills the list or shows a dialog that closes
 * the screen. The worker and the handler share their results through static fields. Tapping a
 * province opens LlistaRestaurantsActivity for that province.
 */
package com.brarotro.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.Restaurant;
import com.brarotro.utilities.BraroTroUtilities;

import java.util.ArrayList;
import java.util.List;

public class SelProvinciaRestaurant extends PubliActivity implements
        AdapterView.OnItemClickListener, LocationListener {

    private static final String TAG = SelProvinciaRestaurant.class.getName();
    private static final int NO_TROBAT_DIALOG = 0;


    /**
     * Written by the worker thread and read by mHandler after its message arrives; getProvincies
     * iterates it, so it must be filled first.
     */
    private static List<Restaurant> llistaRestaurants = null;

    private static ProgressDialog mProgress = null;
    private static ListView lvRest = null;

    private static LocationManager locationManager = null;

    /**
     * True only between onResume and onPause; mHandler drops results that arrive while the
     * activity is not in the foreground.
     */
    private static boolean activityRunning = false;

    private static Context context = null;

    /**
     * Kept as a field so that onItemClick maps a clicked position onto the same list the adapter
     * shows.
     */
    private static List<String> provincies = null;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        ActionBarGenerator.setWindowProperties(this);

        context = getApplicationContext();

        setContentView(R.layout.llista_provincies);
        mProgress = new ProgressDialog(this, R.style.Theme_Progress);
        mProgress.setMessage(getString(R.string.llista_rest_buscant));
        lvRest = (ListView) findViewById(R.id.listViewProvincies);
        lvRest.setOnItemClickListener(this);
        mProgress.show();
        carregaRestaurants();
    }

    @Override
    public void onPostCreate(Bundle icicle) {
        super.onPostCreate(icicle);

        String titol = getString(R.string.tit_llista_rest);
        ActionBarGenerator.setActionBar(this, titol, new int[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityRunning = false;
    }

    private void carregaRestaurants(double latitud, double longitud) {

    }

    /**
     * The search runs off the main thread, since the ParseAPI call may block. Its outcome is sent
     * as Message.what: 0 on success, 1 if anything was thrown.
     */
    private void carregaRestaurants() {
        mProgress.show();
        Thread t = new Thread() {
            public void run() {
                int what = 0;
                try {
                    llistaRestaurants = ParseAPI.getRestaurants(BraroTroUtilities
                            .getCountryCode(context));
                } catch (Exception e) {
                    // On failure llistaRestaurants keeps its previous value, so the handler must
                    // not use it when what is 1.
                    Log.e(TAG, "Excepcio en busqueda restaurants", e);
                    what = 1;
                }
                mHandler.sendMessage(mHandler.obtainMessage(what));
            }
        };
        t.start();
    }

    /**
     * Returns the distinct provinces of llistaRestaurants in first-seen order, e.g. restaurants in
     * A, B, A give [A, B]. contains is a linear scan, so the cost grows with the square of the
     * count. Any exception makes it return null.
     */
    private List<String> getProvincies() {
        List<String> ret = null;
        try {
            provincies = new ArrayList<String>();
            for (Restaurant rest : llistaRestaurants) {
                if (!provincies.contains(rest.getProvincia()))
                    provincies.add(rest.getProvincia());
            }
            ret = provincies;
        } catch (Exception e) {
        }
        return ret;
    }

    // Fills the province list once the restaurant search has finished
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The progress dialog is dismissed even when the activity is paused, so it never stays
            // up after the search ends.
            mProgress.dismiss();
            if (activityRunning) {
                if (msg.what == 0) {
                    // An empty but successful search is handled like a failure: both show
                    // NO_TROBAT_DIALOG.
                    if (llistaRestaurants.isEmpty())
                        showDialog(NO_TROBAT_DIALOG);
                    else {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                context, R.layout.llista_provincies_item,
                                R.id.itemProvincia, getProvincies());

                        lvRest.setAdapter(adapter);
                        lvRest.setItemsCanFocus(false);
                        lvRest.setCacheColorHint(0);
                        lvRest.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                        lvRest.setAdapter(adapter);

                    }
                } else {

                    showDialog(NO_TROBAT_DIALOG);
                }
            }
        }
    };

    /**
     * Only NO_TROBAT_DIALOG is built; any other id yields null. The dialog cannot be cancelled, so
     * OK, which finishes the activity, is the only way out.
     */
    @Override
    protected Dialog onCreateDialog(int idDialog) {
        AlertDialog dialog = null;
        int idMissatge;

        AlertDialog.Builder builder;
        DialogInterface.OnClickListener clickListener;

        switch (idDialog) {
            case NO_TROBAT_DIALOG:
                idMissatge = R.string.llista_rest_no_trobats;
                clickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SelProvinciaRestaurant.this.finish();
                    }
                };
                builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(getString(idMissatge)).setCancelable(false)
                        .setPositiveButton(android.R.string.ok, clickListener);

                dialog = builder.create();
                break;
        }
        return dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(this, LlistaRestaurantsActivity.class);
        i.putExtra("restaurantsParse", true);
        // Position indexes the static provincies list filled by getProvincies for the adapter.
        i.putExtra("provincia", provincies.get(position));
        startActivity(i);
    }

    public void onLocationChanged(Location location) {
        // Updates are removed first so only the first fix triggers a search.
        locationManager.removeUpdates(this);

        carregaRestaurants(location.getLatitude(), location.getLongitude());
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

}
