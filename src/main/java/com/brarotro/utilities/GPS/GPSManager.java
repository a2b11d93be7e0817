/*
 * Process-wide singleton that owns one GPSListener and controls how often the platform feeds it
 * fixes. The first getInstance call builds the listener around the system LocationManager. If fine
 * or coarse location permission is granted, it also registers the listener for GPS and network
 * updates; later calls ignore their context. turnOnLocation, turnOffLocation and
 * maxPositionsLocation re-register or unregister that same listener, and getMyLocation reads its
 * current best fix.
 */
package com.brarotro.utilities.GPS;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

public class GPSManager {

    /**
     * Created lazily by getInstance and never reset, so the LocationManager from the first context
     * is kept.
     */
    private static GPSManager instance;
    private GPSListener locator;


    public static GPSManager getInstance(Context context) {
        if (instance == null) instance = new GPSManager(context);
        return instance;
    }

    private GPSManager(Context context) {
        try {
            if (locator == null) {
                locator = new GPSListener((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
            }

            // Without either permission no updates are requested here, so getMyLocation keeps
            // returning null until updates are requested later with permission granted.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Solicitar actualizaciones de ubicación
                locator.getLocManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, locator);
                // Minimum intervals are in milliseconds, 3000 for GPS and 1000 for network, with
                // no minimum distance.
                locator.getLocManager().requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locator);
            }

        } catch (Exception e) {
        }
    }

    public boolean isEnabledGPSLocation() {
        if (locator != null && locator.getLocManager() != null) {
            // Reports only the GPS provider; network updates can still arrive when this returns
            // false.
            return locator.getLocManager().isProviderEnabled(LocationManager.GPS_PROVIDER);
        } else {
            return false;
        }
    }

    public void turnOnLocation() {
        try {
            if (locator != null && locator.getLocManager() != null) {
                // Acceptar Updates de GPS i de Xarxa
                locator.getLocManager().requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 3000, 0, locator);
                locator.getLocManager().requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locator);
            }
        } catch (SecurityException e1) {
            // no cal fer res
        }
    }

    public void turnOffLocation() {
        try {
            if (locator != null && locator.getLocManager() != null) {
                // Treure el servei d'escoltar canvis d'Location
                locator.getLocManager().removeUpdates(locator);
            }
        } catch (SecurityException e1) {
            // no cal fer rés
        }
    }

    /**
     * Registering the same listener again replaces its earlier request for that provider, so this
     * switches between zero-interval updates and a 30000 ms GPS / 1000 ms network interval.
     */
    public void maxPositionsLocation(boolean maxim) {
        try {
            if (locator != null) {
                if (maxim) {
                    // Analitzar les coordenades contínuament, per precisió
                    // màxima
                    locator.getLocManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locator);
                    locator.getLocManager().requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locator);
                } else {
                    locator.getLocManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000, 0, locator);
                    locator.getLocManager().requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locator);
                }
            }
        } catch (SecurityException e1) {
        }
    }

    /**
     * Delegates to the listener, which returns null when no stored fix is both recent and accurate
     * enough.
     */
    public Location getMyLocation() {
        return locator.getMyLocation();
    }
}
