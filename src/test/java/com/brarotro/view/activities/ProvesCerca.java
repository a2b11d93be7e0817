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

import androidx.core.content.FileProvider;

import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.model.persistence.SQLiteHelper;
import com.brarotro.utilities.GPS.GPSManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** Helpers of the search tests: fresh databases and location for each test, and GPS fixes. */
final class ProvesCerca {

	private ProvesCerca() {
	}

	/**
	 * Robolectric keeps static state between tests: the singletons are dropped so that each test
	 * opens the databases of its own app and listens to its own LocationManager. The device has its
	 * storage mounted and the user has granted location and camera.
	 */
	static void reinicia() throws Exception {
		if (SQLiteHelper.db != null) SQLiteHelper.db.close();
		SQLiteHelper.db = null;
		anulla(PersistenceData.class);
		anulla(GPSManager.class);
		// FileProvider keeps the roots of the first app it served.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static void anulla(Class<?> classe) throws Exception {
		Field f = classe.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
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
