/*
 * Exercises the restaurant screens: the province picker and per-province lists read from Parse,
 * the nearby list built from the device position, the location-off and permission-denied paths,
 * and the map and dial actions for one restaurant. setUp loads the Parse data and sets the phone's
 * network country to es, which the province picker reads; tearDown resets Parse after each test.
 * aprop grants the location permission, sets which providers are on, clears GPSManager's static
 * instance, opens the list, and then sends it a network position. Rows are read through text and
 * the helpers imported from MenjarReceptesTest.
 */
package com.brarotro.view.activities;

import static com.brarotro.view.activities.MenjarReceptesTest.clica;
import static com.brarotro.view.activities.MenjarReceptesTest.esperaMissatge;
import static com.brarotro.view.activities.MenjarReceptesTest.obre;
import static com.brarotro.view.activities.MenjarReceptesTest.obreAmbPausa;
import static com.brarotro.view.activities.MenjarReceptesTest.textos;
import static com.brarotro.view.activities.MenjarReceptesTest.tocaMosaic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.brarotro.proves.Proves;
import com.brarotro.utilities.GPS.GPSManager;
import com.brarotro.view.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseProves;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Restaurants de bolets per provincia (servidor Parse, server/seed.json) i restaurants a prop
 * (stand-in de Foursquare, stubs/foursquare), i un restaurant al mapa o per trucar-hi.
 */
@RunWith(RobolectricTestRunner.class)
public class MenjarRestaurantsTest {

	@Before
	public void setUp() {
		Proves.carregaDades();
		Context app = RuntimeEnvironment.getApplication();
		// With Spain as the network country, the picker shows the Barcelona and Lleida provinces
		// that the tests below expect.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("es");
	}

	@After
	public void tearDown() {
		ParseProves.reinicia();
	}

	@Test
	public void elsRestaurantsDeBoletsDUnaProvincia() {
		SelProvinciaRestaurant provincies = obre(SelProvinciaRestaurant.class, tocaMosaic("ca", R.string.menu_menjar_bolets));
		ListView llista = provincies.findViewById(R.id.listViewProvincies);
		Proves.espera(() -> llista.getAdapter() != null);
		assertEquals(Arrays.asList("Barcelona", "Lleida"), textos(llista, R.id.itemProvincia));

		clica(llista, "Lleida");
		LlistaRestaurantsActivity lleida = obre(LlistaRestaurantsActivity.class, shadowOf(provincies).getNextStartedActivity());
		ListView restaurants = lleida.findViewById(R.id.listViewRestaurants);
		Proves.espera(() -> restaurants.getAdapter() != null);
		assertEquals(Arrays.asList("FONDA DEL CAMAGROC", "LA LLENEGA"), textos(restaurants, R.id.itemRestNom));
		// Row 1 is the second restaurant; in a per-province list the distance field is GONE.
		View fila = restaurants.getAdapter().getView(1, null, restaurants);
		assertEquals("Carrer del Castell, 8 (Solsona)", text(fila, R.id.itemRestAdreca));
		assertEquals("938650377", text(fila, R.id.itemRestTelefon));
		assertEquals("Cuina de mercat", text(fila, R.id.itemRestTipusRest));
		assertEquals(View.GONE, fila.findViewById(R.id.itemRestDistancia).getVisibility());

		// enviar el teu restaurant: un correu
		View envia = lleida.findViewById(R.id.btnEnviaRest);
		assertEquals(View.VISIBLE, envia.getVisibility());
		// The send button starts an intent whose EXTRA_INTENT holds the mail itself, a SENDTO
		// intent with a mailto address.
		envia.performClick();
		Intent correu = shadowOf(lleida).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, correu.getAction());
		assertEquals("mailto", correu.getData().getScheme());
	}

	/**
	 * Obre els restaurants a prop amb el permis de localitzacio donat i el GPS engegat o no; amb
	 * una posicio, la hi envia com la xarxa.
	 */
	static LlistaRestaurantsActivity aprop(Intent intent, boolean gps, double... posicio) {
		// aprop grants the permission on every call, so a test that needs it denied must deny it
		// after calling aprop.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// GPS follows the gps argument, while aprop always turns the network provider on, because
		// positions are sent as network fixes.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// GPSManager es unic al proces: que agafi el LocationManager d'aquesta prova
		ReflectionHelpers.setStaticField(GPSManager.class, "instance", null);
		LlistaRestaurantsActivity activitat = obre(LlistaRestaurantsActivity.class, intent);
		// Without coordinates the screen is left with no position, as the GPS-off tests need;
		// posicio holds latitude then longitude, so passing one value throws
		// ArrayIndexOutOfBoundsException.
		if (posicio.length > 0) {
			Location fix = new Location(LocationManager.NETWORK_PROVIDER);
			fix.setLatitude(posicio[0]);
			fix.setLongitude(posicio[1]);
			// The fix reaches the listeners the screen registered during setup, so it has to come
			// after obre.
			shadowOf(lm).simulateLocation(fix);
		}
		return activitat;
	}

	static Intent intentAprop() {
		return new Intent(RuntimeEnvironment.getApplication(), LlistaRestaurantsActivity.class);
	}

	@Test
	public void elsRestaurantsAPropDeLaPosicio() {
		// Vic: dins dels 20 km n'hi ha cinc de menjar; pizzeria i hamburgueseria no hi surten
		LlistaRestaurantsActivity vic = aprop(tocaMosaic("ca", R.string.menu_menjar_ara), true, 41.9301, 2.2545);
		ListView restaurants = vic.findViewById(R.id.listViewRestaurants);
		Proves.espera(() -> restaurants.getAdapter() != null);
		assertEquals(Arrays.asList("RESTAURANT EL BOLET DE VIC", "LA TAVERNA DEL ROVELLÓ", "HOSTAL DEL MONTSENY"),
				textos(restaurants, R.id.itemRestNom));
		View fila = restaurants.getAdapter().getView(0, null, restaurants);
		// Distance and unit sit in two views; joined with a space they read 245 m here, and 10.456
		// km for row 2.
		assertEquals("245 m", text(fila, R.id.itemRestDistancia) + " " + text(fila, R.id.itemRestMesura));
		assertEquals("938861234", text(fila, R.id.itemRestTelefon));
		assertEquals("Spanish Restaurant", text(fila, R.id.itemRestTipusRest));
		assertEquals("Plaça Major, 5 (Vic)", text(fila, R.id.itemRestAdreca));
		fila = restaurants.getAdapter().getView(2, null, restaurants);
		assertEquals("10.456 km", text(fila, R.id.itemRestDistancia) + " " + text(fila, R.id.itemRestMesura));
		// Row 2 has no phone, so that field is GONE.
		assertEquals(View.GONE, fila.findViewById(R.id.itemRestTelefon).getVisibility());
		assertEquals("Seva", text(fila, R.id.itemRestAdreca));
	}

	@Test
	public void aPropElQuilometreElsSenseNomISenseAdreca() {
		// Lleida: un local sense nom no hi surt; a 999 m es compta en metres, a 1000 en km
		ListView restaurants = aprop(intentAprop(), true, 41.6176, 0.6200).findViewById(R.id.listViewRestaurants);
		Proves.espera(() -> restaurants.getAdapter() != null);
		assertEquals(Arrays.asList("CAL BOLET", "RESTAURANT LA SEU VELLA"), textos(restaurants, R.id.itemRestNom));
		View fila = restaurants.getAdapter().getView(0, null, restaurants);
		// The 999 m row stays in metres, while the 1000 m row switches to kilometres and shows 1
		// km with no decimals.
		assertEquals("999 m", text(fila, R.id.itemRestDistancia) + " " + text(fila, R.id.itemRestMesura));
		fila = restaurants.getAdapter().getView(1, null, restaurants);
		assertEquals("1 km", text(fila, R.id.itemRestDistancia) + " " + text(fila, R.id.itemRestMesura));
		// A place with no address shows No address.
		assertEquals("No address", text(fila, R.id.itemRestAdreca));
		assertEquals("973000111", text(fila, R.id.itemRestTelefon));

		// Tarragona: res a menys de 20 km
		aprop(intentAprop(), true, 41.1189, 1.2445);
		assertEquals("No restaurants found.", esperaMissatge());
	}

	@Test
	public void senseGpsOSensePermisNoHiHaLlista() {
		// With GPS off and no position sent, the screen shows a dialog offering the location
		// settings.
		LlistaRestaurantsActivity activitat = aprop(intentAprop(), false);
		android.app.AlertDialog dialeg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activitat.getString(R.string.msg_gps_desconectat), shadowOf(dialeg).getMessage().toString());
		// The positive button opens the system location settings, and the negative one finishes
		// the screen.
		dialeg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Proves.esperaActivitat().getAction());
		dialeg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Proves.espera(activitat::isFinishing);

		// With the permission denied, the screen asks for it when built, and a denial delivered to
		// the callback finishes it at once.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LlistaRestaurantsActivity senseP = Robolectric.buildActivity(LlistaRestaurantsActivity.class, intentAprop()).setup().get();
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(senseP).getLastRequestedPermission().requestedPermissions[0]);
		// Calls the result callback directly with request code 0 and a denial, standing in for the
		// system's answer.
		senseP.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
				new int[]{PackageManager.PERMISSION_DENIED});
		assertTrue(senseP.isFinishing());
	}

	@Test
	public void engegantElGpsAlsAjustosEnTornarBusca() {
		// Starts with GPS off and accepts the settings dialog; the test then turns GPS on and runs
		// pause and resume as a return from settings would, after which a position fills the list
		// with three restaurants.
		LlistaRestaurantsActivity vic = aprop(intentAprop(), false);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Proves.esperaActivitat();
		// l'usuari engega el GPS als ajustos i torna a la llista
		LocationManager lm = (LocationManager) vic.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		vic.onPause();
		vic.onResume();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(41.9301);
		fix.setLongitude(2.2545);
		shadowOf(lm).simulateLocation(fix);
		ListView restaurants = vic.findViewById(R.id.listViewRestaurants);
		Proves.espera(() -> restaurants.getAdapter() != null);
		assertEquals(3, restaurants.getAdapter().getCount());
	}

	@Test
	public void unaPausaMentreCarreguenNoPerdElsRestaurants() {
		// A null intent is passed because the picker is opened here without any extras.
		ListView llista = obreAmbPausa(SelProvinciaRestaurant.class, null).findViewById(R.id.listViewProvincies);
		Proves.espera(() -> llista.getAdapter() != null);
		assertEquals(Arrays.asList("Barcelona", "Lleida"), textos(llista, R.id.itemProvincia));

		ListView restaurants = obreAmbPausa(LlistaRestaurantsActivity.class, intentAprop()
				.putExtra("restaurantsParse", true).putExtra("provincia", "Lleida")).findViewById(R.id.listViewRestaurants);
		Proves.espera(() -> restaurants.getAdapter() != null);
		assertEquals(Arrays.asList("FONDA DEL CAMAGROC", "LA LLENEGA"), textos(restaurants, R.id.itemRestNom));
	}

	@Test
	public void lesProvinciesSonLesDelPaisDelTelefon() {
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager telefon = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Each case sets a network country and the provinces expected: fr gives one, an empty
		// country gives three, and it gives none, which shows the no-restaurants message.
		for (String[] cas : new String[][]{{"fr", "[Ariège]"}, {"", "[Ariège, Barcelona, Lleida]"}, {"it", null}}) {
			shadowOf(telefon).setNetworkCountryIso(cas[0]);
			SelProvinciaRestaurant provincies = Robolectric.buildActivity(SelProvinciaRestaurant.class).setup().get();
			ListView llista = provincies.findViewById(R.id.listViewProvincies);
			if (cas[1] == null) {
				assertEquals("No restaurants found.", esperaMissatge());
			} else {
				Proves.espera(() -> llista.getAdapter() != null);
				assertEquals(cas[1], textos(llista, R.id.itemProvincia).toString());
			}
		}
	}

	@Test
	public void unRestaurantAlMapaIPerTrucar() {
		LlistaRestaurantsActivity barcelona = Robolectric.buildActivity(LlistaRestaurantsActivity.class,
				intentAprop().putExtra("restaurantsParse", true).putExtra("provincia", "Barcelona")).setup().get();
		ListView restaurants = barcelona.findViewById(R.id.listViewRestaurants);
		// Waits for both rows to be laid out as children, because the clicks below use getChildAt.
		Proves.espera(() -> restaurants.getAdapter() != null && restaurants.getChildCount() == 2);

		// tocar un restaurant l'obre al mapa, d'on s'hi pot trucar
		restaurants.performItemClick(restaurants.getChildAt(1), 1, 1);
		MapaBoletsActivity mapa = obre(MapaBoletsActivity.class, shadowOf(barcelona).getNextStartedActivity());
		GoogleMap[] map = new GoogleMap[1];
		((MapFragment) mapa.getFragmentManager().findFragmentById(R.id.mapaBolets)).getMapAsync(m -> map[0] = m);
		Proves.espera(() -> map[0] != null);
		assertEquals(new LatLng(41.7613, 2.3984), map[0].getMarkers().get(0).getPosition());
		Toolbar barra = mapa.findViewById(R.id.mapa_bolets_toolbar);
		// The call action is visible in the map's toolbar, and triggering it dials the second
		// restaurant's number.
		assertTrue(barra.getMenu().findItem(R.id.ic_action_call).isVisible());
		barra.getMenu().performIdentifierAction(R.id.ic_action_call, 0);
		// The intents are compared through toUri(0), because Intent has no value equality.
		assertEquals(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:938470212")).toUri(0),
				shadowOf(mapa).getNextStartedActivity().toUri(0));

		// o pitjar-lo una estona: trucar
		restaurants.showContextMenuForChild(restaurants.getChildAt(0));
		android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		ListView opcions = menu.getListView();
		assertEquals("[Show on map, Call]", Arrays.asList(opcions.getAdapter().getItem(0), opcions.getAdapter().getItem(1)).toString());
		// Item 1 is Call, which dials the first restaurant's number.
		opcions.performItemClick(null, 1, 1);
		assertEquals(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:938123401")).toUri(0),
				shadowOf(barcelona).getNextStartedActivity().toUri(0));
	}

	/**
	 * Reads the text of a row's TextView; an id that is missing or not a TextView throws.
	 */
	static String text(View fila, int id) {
		return ((TextView) fila.findViewById(id)).getText().toString();
	}
}
