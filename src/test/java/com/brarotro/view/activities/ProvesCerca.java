package com.brarotro.view.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;


import com.brarotro.utilities.GPS.GPSManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;


/** Helpers of the search tests: fresh databases and location for each test, and GPS fixes. */
final class ProvesCerca {

	private ProvesCerca() {
	}

	/** The device has its storage mounted and the user has granted location and camera. */
	static void reinicia() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// GPSManager is made anew, with the permission granted, by the screen that asks for it.
		ReflectionHelpers.setStaticField(GPSManager.class, "instance", null);
	}

	/** A GPS fix from now, of the given accuracy in metres, sent to the app's listeners. */
	static void posicio(double lat, double lon, float precisio) {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(lon);
		loc.setAccuracy(precisio);
		loc.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(loc);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity started for a result with this action (permission requests are skipped). */
	static Intent demanat(Activity activitat, String accio) {
		Intent i;
		do {
			i = shadowOf(activitat).getNextStartedActivityForResult().intent;
		} while (!accio.equals(i.getAction()));
		return i;
	}
}
