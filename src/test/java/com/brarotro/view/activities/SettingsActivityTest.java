/*
 * Tests the settings screen by clicking its preference rows and checking what follows: the names
 * in the species grid, the about dialog, the contact and privacy intents, the app language, and
 * the push channels held by a local Parse server. Rows are reached through clica, which asks the
 * preference list's adapter for the position of a key, scrolls to it and waits until its row
 * exists. Channel checks read the current installation straight from the server over HTTP and poll
 * with Proves.espera until the expected list appears. ParseProves.reinicia runs after each test.
 */
package com.brarotro.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.brarotro.model.entity.Idioma;
import com.brarotro.proves.Proves;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.view.R;
import com.parse.ParseInstallation;
import com.parse.ParseProves;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Settings: names, about/contact/privacy (log out: LoginActivityTest), language and notifications (push channels). */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@After
	public void tearDown() {
		ParseProves.reinicia();
	}

	/** Clicks the row of the preference with that key, as the user does. */
	static void clica(SettingsActivity settings, String clau) {
		PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
				settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
		RecyclerView llista = fragment.getListView();
		// The adapter of a preference fragment's list implements PreferencePositionCallback, which
		// maps a preference key to its adapter position.
		int pos = ((androidx.preference.PreferenceGroup.PreferencePositionCallback) llista.getAdapter())
				.getPreferenceAdapterPosition(clau);
		// A row outside the visible area has no view holder until the list scrolls to it and lays
		// it out, so the click waits until one exists.
		llista.scrollToPosition(pos);
		Proves.espera(() -> llista.findViewHolderForAdapterPosition(pos) != null);
		llista.findViewHolderForAdapterPosition(pos).itemView.performClick();
		// Idling the main looper runs what the click posted, such as showing a dialog, before the
		// caller looks for it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Names shown by the species grid, in order. */
	static List<String> nomsGraella() {
		// A new grid is built on each call, so it reflects the settings at that moment; every
		// cell's label is read through the adapter.
		QueEsGridActivity graella = Robolectric.buildActivity(QueEsGridActivity.class).setup().get();
		GridView grid = graella.findViewById(R.id.gridview);
		List<String> noms = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			noms.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.queEsItemNom)).getText().toString());
		}
		return noms;
	}

	/** The installation's channels as the server holds them (read with the master key). */
	static String canalsAlServidor() throws Exception {
		// The where clause selects the installation by its id; the result is the channels array as
		// JSON text such as ["brarotro_cat"], the text "null" when the installation has no
		// channels field, and null when the server holds no such installation.
		String where = "{\"installationId\":\"" + ParseInstallation.getCurrentInstallation().getInstallationId() + "\"}";
		HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:1337/parse/installations?where="
				+ URLEncoder.encode(where, "UTF-8")).openConnection();
		con.setRequestProperty("X-Parse-Application-Id", "brarotro");
		con.setRequestProperty("X-Parse-Master-Key", "brarotroMasterKey");
		// The \A delimiter makes next() return the whole response body as one token.
		try (InputStream in = con.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			JSONArray res = new JSONObject(s.next()).getJSONArray("results");
			return res.length() == 0 ? null : String.valueOf(res.getJSONObject(0).optJSONArray("channels"));
		}
	}

	/**
	 * Polls until the server holds exactly the expected channel text; a failed request or
	 * unreadable reply counts as not yet and the wait goes on.
	 */
	static void esperaCanals(String esperat) {
		Proves.espera(() -> {
			try {
				return esperat.equals(canalsAlServidor());
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void elsNomsCientificsEsVeuenALaGraellaDEspecies() {
		Proves.carregaDades();
		assertTrue(nomsGraella().contains("Cep"));

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Item 1 of the name type dialog switches to scientific names, so a grid built afterwards
		// shows Boletus edulis and no Cep.
		clica(settings, "tipusNoms");
		AlertDialog dialeg = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialeg).clickOnItem(1);

		List<String> noms = nomsGraella();
		assertTrue(noms.contains("Boletus edulis"));
		assertTrue(!noms.contains("Cep"));
	}

	@Test
	public void quantAContacteIPrivacitat() throws Exception {
		Proves.carregaDades();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		clica(settings, "about");
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals(settings.getString(R.string.about_vers) + " 4.3",
				((TextView) about.findViewById(R.id.about_vers)).getText().toString());
		about.findViewById(R.id.about_ok).performClick();
		assertTrue(!about.isShowing());

		clica(settings, "contact");
		// The contact row starts a chooser whose EXTRA_INTENT is the SENDTO intent with a mailto
		// address; the privacy row starts a VIEW intent on a web address.
		Intent tria = shadowOf(settings).getNextStartedActivity();
		Intent correu = tria.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, correu.getAction());
		assertEquals("mailto", correu.getData().getScheme());

		clica(settings, "politicaPrivacitat");
		Intent web = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertTrue(web.getDataString().startsWith("http"));

	}

	@Test
	public void canviarLIdiomaElDesaLAplicaICanviaElCanal() throws Exception {
		Proves.carregaDades();
		// The installation must first be subscribed to the Catalan channel, so the later wait for
		// the Spanish one can only pass because of the language change.
		esperaCanals("[\"brarotro_cat\"]");

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		clica(settings, "idiomaApp");
		Dialog dialeg = ShadowDialog.getLatestDialog();
		GridView grid = dialeg.findViewById(R.id.selIdiomaGrid);
		String[] literals = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.set_idiomes_default);
		// The language grid's cells follow the order of set_idiomes_default, so the index of the
		// Spanish literal in that array is the cell to click.
		int pos = java.util.Arrays.asList(literals).indexOf(Idioma.I_CASTELLA);
		grid.performItemClick(null, pos, pos);
		shadowOf(android.os.Looper.getMainLooper()).idle();

		assertTrue(!dialeg.isShowing());
		// Choosing a language closes the dialog, finishes settings, stores es as the app language
		// and applies it to the application's resources.
		assertTrue(settings.isFinishing());
		assertEquals("es", LanguageUtilities.getIdiomaApp(settings));
		assertEquals("es", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
		assertTrue(nomsGraella().contains("Boleto comestible"));
		esperaCanals("[\"brarotro_es\"]");
	}

	@Test
	public void desactivarLesNotificacionsDesubscriuIActivarLesTornaASubscriure() throws Exception {
		Proves.carregaDades();
		esperaCanals("[\"brarotro_cat\"]");

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The checkNotif row is a checkbox that starts checked; one click stores false and empties
		// the channel list, and a second click brings back the Catalan channel.
		clica(settings, "checkNotif");
		assertTrue(!PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("checkNotif", true));
		esperaCanals("[]");

		clica(settings, "checkNotif");
		esperaCanals("[\"brarotro_cat\"]");
	}
}
