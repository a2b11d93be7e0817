/*
 * Drives the car-position screens and one group-name screen through Robolectric. Menu actions and
 * popup entries are clicked on real activity instances, and the main looper is idled so posted
 * work runs. Results are then read back from dialogs, toasts, started intents, the SQLite position
 * store and the map. ProvesCerca is reset before each test and supplies the location fix that a
 * car save records, as the stored latitude 41.3851 shows.
 */
package com.brarotro.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.brarotro.model.entity.GPS;
import com.brarotro.model.persistence.SQLitePosicionsGPS;
import com.brarotro.view.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.List;

/** Jobs 5 and 6 of the search: the car's position, and the map that shows it. */
@RunWith(RobolectricTestRunner.class)
public class MenuBuscarActivityTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test. The second test saves with no fix set, so it depends on no
		// earlier ProvesCerca.posicio call remaining in effect.
		ProvesCerca.reinicia();
	}

	/** The car action, then one entry of its popup. */
	private static void cotxe(MenuBuscarActivity menu, int opcio) {
		shadowOf(menu).clickMenuItem(R.id.ic_buscar_cotxe);
		// The popup is taken as the latest one the application shadow recorded, so this must run
		// right after the action click that opened it.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(opcio).performClick();
		// Without this idle, work the click posts to the main thread would not have run yet, and
		// the dialog or started intent the caller reads next could be stale or missing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static GPS posicioCotxe() {
		// Reads the car slot straight from the SQLite store rather than through the screen. It
		// returns null when nothing has been saved, which the second test asserts after Don't
		// save.
		return new SQLitePosicionsGPS(RuntimeEnvironment.getApplication()).getPosicio(SQLitePosicionsGPS.POS_COTXE);
	}

	private static String missatge(Dialog dialeg) {
		// Reads the standard android.R.id.message view, so the same helper works on whichever
		// dialog ShadowDialog returns as the latest.
		return ((android.widget.TextView) dialeg.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void desarElCotxeITrobarloAlMapa() {
		MenuBuscarActivity menu = Robolectric.buildActivity(MenuBuscarActivity.class).setup().get();
		// Fix at 41.3851, 2.1734 with accuracy 15. The later asserts expect exactly these
		// coordinates in the store, on the marker and at the camera target.
		ProvesCerca.posicio(41.3851, 2.1734, 15);
		cotxe(menu, R.id.id_pop_pos_cotxe);
		assertEquals(menu.getString(R.string.posicioGuardada), missatge(ShadowDialog.getLatestDialog()));
		assertEquals(41.3851, posicioCotxe().getLatitud(), 1e-9);
		// Saved again after the phone's language changed: the saved one is updated, and found.
		Locale.setDefault(Locale.GERMANY);
		cotxe(menu, R.id.id_pop_pos_cotxe);
		// A null latest toast means neither save in this test showed a toast of any kind.
		assertNull(ShadowToast.getLatestToast());

		cotxe(menu, R.id.id_pop_trobar_cotxe);
		android.app.AlertDialog dialeg = ShadowAlertDialog.getLatestAlertDialog();
		// The expected date is today's, formatted dd/MM/yyyy, because the position was saved
		// moments ago. The message must begin with the data_antiga_cotxe text, a space and that
		// date.
		String data = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		assertTrue(shadowOf(dialeg).getMessage().toString().startsWith(menu.getString(R.string.data_antiga_cotxe) + " " + data));
		// The positive button starts the map. The idle that follows lets the start be recorded, so
		// getNextStartedActivity returns it.
		dialeg.getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(menu).getNextStartedActivity();
		assertEquals(MapaBoletsActivity.class.getName(), i.getComponent().getClassName());

		// The map activity is built from the very intent the menu started, so the car position can
		// reach it only through that intent.
		MapaBoletsActivity mapa = Robolectric.buildActivity(MapaBoletsActivity.class, i).setup().get();
		GoogleMap[] gm = new GoogleMap[1];
		((MapFragment) mapa.getFragmentManager().findFragmentById(R.id.mapaBolets)).getMapAsync(m -> gm[0] = m);
		shadowOf(Looper.getMainLooper()).idle();
		// One marker at the car, the camera centred on it at zoom 16, hybrid map type, and the
		// mapa_bolets_posicio view removed from the layout on this car map.
		assertEquals(1, gm[0].getMarkers().size());
		assertEquals(new LatLng(41.3851, 2.1734), gm[0].getMarkers().get(0).getPosition());
		assertEquals(new LatLng(41.3851, 2.1734), gm[0].getCameraPosition().target);
		assertEquals(16, gm[0].getCameraPosition().zoom, 0);
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, gm[0].getMapType());
		assertEquals(View.GONE, mapa.findViewById(R.id.mapa_bolets_posicio).getVisibility());
		// The car map shows the user too; the action toggles it.
		assertTrue(gm[0].isMyLocationEnabled());
		shadowOf(mapa).clickMenuItem(R.id.ic_action_posicio);
		assertFalse(gm[0].isMyLocationEnabled());
		shadowOf(mapa).clickMenuItem(R.id.ic_action_posicio);
		assertTrue(gm[0].isMyLocationEnabled());
	}

	@Test
	public void senseCotxeDesatOAmbPosicioDolentaEsDemana() {
		MenuBuscarActivity menu = Robolectric.buildActivity(MenuBuscarActivity.class).setup().get();
		cotxe(menu, R.id.id_pop_trobar_cotxe);
		android.app.AlertDialog dialeg = ShadowAlertDialog.getLatestAlertDialog();
		// With nothing saved, finding the car only informs: the message is cotxe_no_posicio and
		// the negative button is hidden.
		assertEquals(menu.getString(R.string.cotxe_no_posicio), shadowOf(dialeg).getMessage().toString());
		assertEquals(View.GONE, dialeg.getButton(Dialog.BUTTON_NEGATIVE).getVisibility());
		dialeg.dismiss();

		// No fix and GPS off: "Don't save" stores nothing, "Activate GPS" opens the settings.
		ShadowLocationManager gps = shadowOf((LocationManager) menu.getSystemService(Context.LOCATION_SERVICE));
		// The GPS provider is turned off on the shadow location manager while no fix is set, which
		// sends the save into the GPS error dialog.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		cotxe(menu, R.id.id_pop_pos_cotxe);
		dialeg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.dialogGPSError), shadowOf(dialeg).getTitle().toString());
		shadowOf(dialeg).clickOnItem(0);
		assertNull(posicioCotxe());
		cotxe(menu, R.id.id_pop_pos_cotxe);
		dialeg = ShadowAlertDialog.getLatestAlertDialog();
		// The settings choice sits at index 2 of the dialog's items. Clicking it starts an intent
		// with the location-source settings action.
		assertEquals(menu.getString(R.string.botoActivarGPS), shadowOf(dialeg).getItems()[2]);
		shadowOf(dialeg).clickOnItem(2);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());
		// Re-enabled so that the next save gets past the provider check and reaches the accuracy
		// check.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		// A fix above the threshold: the user is asked, and may save it.
		ProvesCerca.posicio(41.3851, 2.1734, GPS.LLINDAR_GPS + 1);
		// With accuracy LLINDAR_GPS + 1 the save asks first. The title puts the accuracy between
		// the two dialogGPSNoAccurancy strings, and here it is expected as 51.
		cotxe(menu, R.id.id_pop_pos_cotxe);
		dialeg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.dialogGPSNoAccurancy1) + " 51 " + menu.getString(R.string.dialogGPSNoAccurancy2),
				shadowOf(dialeg).getTitle().toString());
		// Item 0 of this dialog saves despite the low accuracy, so the stored longitude is the
		// fix's 2.1734.
		shadowOf(dialeg).clickOnItem(0);
		assertEquals(2.1734, posicioCotxe().getLongitud(), 1e-9);
	}

	@Test
	public void unNomNouNoMouLesMarquesIUnCampBuitNoAfegeixRes() {
		CrearGrupActivity grup = Robolectric.buildActivity(CrearGrupActivity.class).setup().get();
		ListView noms = grup.findViewById(R.id.listNoms);
		EditText nom = grup.findViewById(R.id.editUsuari);
		noms.setItemChecked(2, true); // user_two, after user_one and user_three
		// Typing anna and pressing Done adds her. The second Done must add nothing, so the count
		// ends at four: the three names plus anna.
		nom.setText("anna");
		nom.onEditorAction(EditorInfo.IME_ACTION_DONE);
		nom.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(4, noms.getCount());
		SparseBooleanArray marcats = noms.getCheckedItemPositions();
		List<String> triats = new ArrayList<>();
		// Collects the names at checked positions. user_two must stay checked even though anna's
		// arrival shifts the positions, and anna is expected checked and first.
		for (int i = 0; i < noms.getCount(); i++) if (marcats.get(i)) triats.add(noms.getItemAtPosition(i).toString());
		assertEquals(Arrays.asList("anna", "user_two"), triats);
	}
}
