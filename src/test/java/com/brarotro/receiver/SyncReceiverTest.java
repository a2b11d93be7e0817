/*
 * Checks under Robolectric that starting the app and saving a find each start SyncService, and
 * that ParseAPI.saveBoletUsuari stores a user's finds on the Parse server. SyncService gets a
 * reason extra, MOTIU_ARRANC: ARRANC_APP when ArrencadaActivity starts, DADES_NOVES when
 * TrobatActivity saves a find. Robolectric only records the services the app starts, so the first
 * test reads the recorded intent and runs SyncService by hand with it. The second test needs Parse
 * set up by Proves.carregaDades, and every test ends with ParseProves.reinicia so the next one
 * starts from a reset client.
 */
package com.brarotro.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.entity.GPS;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.proves.Proves;
import com.brarotro.services.SyncService;
import com.brarotro.utilities.GPS.GPSManager;
import com.brarotro.view.R;
import com.brarotro.view.activities.ArrencadaActivity;
import com.brarotro.view.activities.TrobatActivity;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseProves;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

/** Background sync: the start and a saved find reach SyncService; finds are saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class SyncReceiverTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Proves.carregaDades also calls this before it sets Parse up, so a test that skips
		// carregaDades still follows a reset.
		ParseProves.reinicia();
	}

	/** The next service the app starts: explicitly SyncService, with why it was started. */
	private Intent esperaServei() {
		final Intent[] servei = new Intent[1];
		// The start can be requested off the main thread, so Proves.espera keeps running the main
		// looper until one shows up. getNextStartedService takes the intent off the recorded list,
		// so a second call waits for a later start.
		Proves.espera(() -> (servei[0] = shadowOf(app).getNextStartedService()) != null);
		// Checking the component's class asserts the intent names SyncService explicitly; an
		// intent with no component throws here instead of passing.
		assertEquals(SyncService.class.getName(), servei[0].getComponent().getClassName());
		return servei[0];
	}

	@Test
	public void lArrencadaIUnaTrobadaDesadaEngeguenLaSincronitzacio() throws Exception {
		Robolectric.buildActivity(ArrencadaActivity.class).setup();
		Intent servei = esperaServei();
		// The default of -1 makes a missing MOTIU_ARRANC extra fail the comparison instead of
		// passing silently.
		assertEquals(SyncService.ARRANC_APP, servei.getIntExtra(SyncService.MOTIU_ARRANC, -1));
		// the free edition's service stops at its pro check
		Robolectric.buildService(SyncService.class, servei).create().startCommand(0, 1).destroy();

		// A find saved with a good fix.
		Field gps = GPSManager.class.getDeclaredField("instance");
		gps.setAccessible(true);
		// Clearing the GPSManager singleton makes TrobatActivity create a new manager after the
		// permission grant below, instead of reusing one created earlier in the process.
		gps.set(null, null);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		TrobatActivity trobat = Robolectric.buildActivity(TrobatActivity.class).setup().get();
		Location posicio = new Location(LocationManager.GPS_PROVIDER);
		posicio.setLatitude(41.5);
		posicio.setLongitude(2.1);
		posicio.setAccuracy(5.0F);
		posicio.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(posicio);
		// Running the main looper hands the simulated fix to the activity's listeners before the
		// save click reads the position.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((EditText) trobat.findViewById(R.id.trobatComentari)).setText("sync");
		trobat.findViewById(R.id.trobatGuardar).performClick();

		// The activity finishing shows that the save went through; only then is the second service
		// start, with DADES_NOVES, expected.
		assertTrue(trobat.isFinishing());
		assertEquals(SyncService.DADES_NOVES, esperaServei().getIntExtra(SyncService.MOTIU_ARRANC, -1));
	}

	@Test
	public void saveBoletUsuariDesaITornaADesarLaTrobadaDeLUsuari() throws Exception {
		// Loads the species data, so getBoletCoreById(1) returns the species named "Cep", as
		// checked below.
		Proves.carregaDades();
		BoletUsuari bolet = new BoletUsuari(7, new Date(), PersistenceData.getInstance(app).getBoletCoreById(1),
				new GPS(41.5, 2.1, 8.0F), null, "primer");
		try {
			ParseAPI.saveBoletUsuari(bolet);
			// If saveBoletUsuari returns, this AssertionError is not a ParseException, so it
			// escapes the catch and fails the test.
			throw new AssertionError("saved with no user");
		} catch (ParseException e) {
			assertEquals(ParseException.SESSION_MISSING, e.getCode());
		}

		ParseUser usuari = new ParseUser();
		// nanoTime makes the name unique, so reruns against the shared server never hit a name
		// that is already taken.
		usuari.setUsername("sync" + System.nanoTime());
		usuari.setPassword("contrasenya");
		usuari.signUp();
		ParseAPI.saveBoletUsuari(bolet);
		bolet.setComentari("segon");
		// A second save of the same find, with a changed comment, must update the stored row: the
		// query below expects one row, holding "segon".
		ParseAPI.saveBoletUsuari(bolet);

		ParseQuery<ParseObject> query = ParseQuery.getQuery("BoletUsuari");
		query.whereEqualTo("idUsuari", usuari.getUsername());
		List<ParseObject> desats = query.find();
		assertEquals(1, desats.size());
		ParseObject desat = desats.get(0);
		// idBoletUsuari 7 and idBolet 1 come from the BoletUsuari and its BoletCore. The species
		// name and the geopoint built from the GPS are copied onto the row.
		assertEquals(7, desat.getInt("idBoletUsuari"));
		assertEquals(1, desat.getInt("idBolet"));
		assertEquals("Cep", desat.getString("nomEspecie"));
		assertEquals(41.5, desat.getParseGeoPoint("posicio").getLatitude(), 1e-9);
		assertEquals("segon", desat.getString("comentari"));

		// Nobody else reads it.
		ParseUser.logOut();
		// With no session, the same query by idUsuari returns 0 rows, although one row was saved
		// for that user.
		assertEquals(0, ParseQuery.getQuery("BoletUsuari").whereEqualTo("idUsuari", usuari.getUsername()).find().size());
	}
}
