package com.brarotro.proves;

import androidx.core.content.FileProvider;

import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.model.persistence.BoletCompartitDao;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.model.persistence.SQLiteBoletUsuari;
import com.brarotro.model.persistence.SQLiteHelper;
import com.brarotro.utilities.GPS.GPSManager;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The app under Robolectric, one per test. A device starts the app in a new process and creates
 * the manifest's content providers before Application.onCreate; Robolectric keeps the static
 * state of the previous test and creates providers lazily. So the app's singletons start anew
 * here, and Picasso's provider is created first.
 */
public class BraroTroAppProves extends BraroTroApp {
	@Override
	public void onCreate() {
		if (SQLiteHelper.db != null) {
			SQLiteBoletUsuari.closeDB();
		}
		for (Class<?> singleton : new Class<?>[] {PersistenceData.class, GPSManager.class, BoletCompartitDao.class}) {
			ReflectionHelpers.setStaticField(singleton, "instance", null);
		}
		ReflectionHelpers.setStaticField(BoletCompartitDao.class, "boletsCompartitsPerMi", null);
		ReflectionHelpers.setStaticField(BoletCompartitDao.class, "boletsCompartitsAmbMi", null);
		// FileProvider keeps the roots of the first app it served.
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
		Robolectric.setupContentProvider(PicassoProvider.class, "com.brarotro.view.com.squareup.picasso");
		super.onCreate();
	}
}
