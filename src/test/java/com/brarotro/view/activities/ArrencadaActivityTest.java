/*
 * Walks through start-up under Robolectric. A first run of ArrencadaActivity opens the EULA.
 * Accepting it opens the main menu and makes later starts skip the EULA, while rejecting it starts
 * nothing and leaves it unaccepted. Activities do not open one another here: each test builds the
 * activity it checks and reads the next start through Proves.esperaActivitat, which keeps running
 * the main looper. The menu test also sets Parse up first, because the menu's alert text comes
 * from the server.
 */
package com.brarotro.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.brarotro.proves.Proves;
import com.brarotro.view.R;
import com.parse.ParseProves;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ArrencadaActivityTest {

	@After
	public void tearDown() {
		ParseProves.reinicia();
	}

	@Test
	public void laPrimeraArrencadaObreLEula() {
		Robolectric.buildActivity(ArrencadaActivity.class).setup();
		Intent seguent = Proves.esperaActivitat();
		assertEquals(EULAActivity.class.getName(), seguent.getComponent().getClassName());
	}

	@Test
	public void acceptarLEulaObreElMenuIArrencarDespresHiVaDirecte() {
		EULAActivity eula = Robolectric.buildActivity(EULAActivity.class).setup().get();
		EULAActivity.isEulaAccepted(eula);
		eula.findViewById(R.id.eula_ok).performClick();
		assertEquals(MainMenuActivity.class.getName(), Proves.esperaActivitat().getComponent().getClassName());
		assertTrue(eula.isFinishing());

		Robolectric.buildActivity(ArrencadaActivity.class).setup();
		// The acceptance is stored, so a new ArrencadaActivity goes straight to the main menu.
		assertEquals(MainMenuActivity.class.getName(), Proves.esperaActivitat().getComponent().getClassName());
	}

	@Test
	public void rebutjarLEulaNoObreRes() {
		EULAActivity eula = Robolectric.buildActivity(EULAActivity.class).setup().get();
		EULAActivity.isEulaAccepted(eula);
		eula.findViewById(R.id.eula_nok).performClick();
		assertTrue(eula.isFinishing());
		assertEquals(null, Shadows.shadowOf(eula).getNextStartedActivity());
		// After rejecting, the check on the application context still reports the EULA as not
		// accepted.
		assertTrue(!EULAActivity.isEulaAccepted(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void elMenuPrincipalMostraSisRajolesILAlertaDelServidor() {
		// Parse has to be set up before the menu is built, because the alert text is fetched from
		// the server.
		Proves.carregaDades();
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		GridView grid = menu.findViewById(R.id.mainMenuGrid);
		assertEquals(6, grid.getAdapter().getCount());
		TextView alerta = menu.findViewById(R.id.alerta);
		// The alert arrives later, so the test waits for non-empty text and does not read it right
		// away.
		Proves.espera(() -> alerta.getText().length() > 0);

		// The free edition shows the app's own banner, which leads to the store.
		ViewGroup publi = menu.findViewById(R.id.publiContainer);
		assertTrue(publi.getChildAt(0) instanceof ImageView);
		publi.getChildAt(0).performClick();
		// Clicking the banner starts an ACTION_VIEW intent toward the store.
		assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(menu).getNextStartedActivity().getAction());

		Shadows.shadowOf(menu).clickMenuItem(R.id.menu_settings);
		assertEquals(SettingsActivity.class.getName(), Proves.esperaActivitat().getComponent().getClassName());
	}
}
