/*
 * Drives the login, registration, password-reset and settings screens under Robolectric. Each test
 * fills EditText fields, clicks buttons, then polls with Proves.espera until the server's answer
 * shows up as a toast, a dialog or a finishing activity. setUp loads data with Proves.carregaDades
 * and tearDown hands Parse state to ParseProves.reinicia, so each test creates its own users
 * through ProvesComunitat, which can also fetch the mail the server sends. Screens opened for a
 * result are chained by hand: the caller's next started intent builds the called activity, and
 * that activity's result is passed back with receiveResult.
 */
package com.brarotro.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarotro.proves.Proves;
import com.brarotro.proves.ProvesComunitat;
import com.brarotro.services.IdentificacioService;
import com.brarotro.view.R;
import com.brarotro.view.fragments.SettingsFragment;
import com.parse.ParseProves;
import com.parse.ParseUser;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, verify, reset the password and log out, against the running Parse server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Runs before each test, so every test starts on the data Proves.carregaDades loads.
	 */
	@Before
	public void setUp() {
		Proves.carregaDades();
	}

	/**
	 * Runs after each test, including one that failed, so whatever Parse state or session a test
	 * left goes through ParseProves.reinicia before the next one.
	 */
	@After
	public void tearDown() {
		ParseProves.reinicia();
	}

	/**
	 * Replaces the whole text of the field; an id that is missing from the layout throws
	 * NullPointerException, and one that is not an EditText throws ClassCastException.
	 */
	private static void omple(Activity activitat, int id, String text) {
		((EditText) activitat.findViewById(id)).setText(text);
	}

	/**
	 * setup() takes the activity through create, start, postCreate, resume and visible, so the
	 * returned screen is laid out and ready for clicks.
	 */
	private static LoginActivity obreLogin() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Follows one of the login screen's links to the screen it opens for a result. */
	private static <T extends Activity> T segueix(LoginActivity login, int enllac, Class<T> pantalla) {
		// The link must start its screen with startActivityForResult, because only that intent is
		// taken from the shadow's for-result queue and read here.
		login.findViewById(enllac).performClick();
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		// Checks the intent names the expected class before building the screen from it, so the
		// new screen gets the same extras the login put in.
		assertEquals(pantalla.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(pantalla, intent).setup().get();
	}

	/**
	 * Putting text on the left of equals keeps a null latest toast from throwing while the wait
	 * polls.
	 */
	private static void esperaToast(String text) {
		Proves.espera(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Clicks the button and makes the screen anew, as a rotation does, before the answer comes. */
	private static void giraMentreEspera(ActivityController<?> pantalla, int boto) {
		// the worker's answer waits for the main queue's lock until the new screen is made
		synchronized (Looper.getMainLooper().getQueue()) {
			// The click starts the server call, then recreate destroys this activity and builds a
			// new one; afterwards pantalla.get() returns the new instance, so callers must read
			// the screen through the controller and not through a saved reference.
			pantalla.get().findViewById(boto).performClick();
			pantalla.recreate();
		}
	}

	/**
	 * Reads the body text through the platform message id, which works for both AlertDialog and
	 * ProgressDialog; a dialog with no message view throws NullPointerException.
	 */
	private static String missatgeDialeg(Dialog dialeg) {
		return ((TextView) dialeg.findViewById(android.R.id.message)).getText().toString();
	}

	/**
	 * Looks only at the rows the list currently has as children, so a row that is not laid out
	 * yields null; callers poll until the row appears.
	 */
	private static View filaAmbTitol(ViewGroup llista, String titol) {
		for (int i = 0; i < llista.getChildCount(); i++) {
			TextView text = llista.getChildAt(i).findViewById(android.R.id.title);
			if (text != null && titol.equals(text.getText().toString())) return llista.getChildAt(i);
		}
		return null;
	}

	/**
	 * Starts logged out on the wall, so the login is opened by the wall's own request and its
	 * result is fed back to the wall.
	 */
	@Test
	public void unUsuariVerificatEntraIPotEscriureAlMur() throws Exception {
		ParseUser usuari = ProvesComunitat.usuariVerificat();
		ParseUser.logOut();
		LlistaMissatgesActivity mur = Robolectric.buildActivity(LlistaMissatgesActivity.class).setup().get();
		Proves.espera(() -> ((ListView) mur.findViewById(R.id.listViewMissatges)).getAdapter() != null);
		// With no current user, clicking the write icon opens the login screen for a result, as
		// the next line expects, rather than the write dialog.
		mur.findViewById(R.id.ic_apendre_edit).performClick();
		Intent peticio = shadowOf(mur).getNextStartedActivityForResult().intent;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, peticio).setup().get();

		omple(login, R.id.loginUsuari, usuari.getUsername());
		omple(login, R.id.loginPw, ProvesComunitat.CONTRASENYA);
		login.findViewById(R.id.btnLogin).performClick();
		// The credentials are checked on the server, so the test waits for the screen to finish
		// instead of asserting right after the click.
		Proves.espera(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(usuari.getUsername(), ParseUser.getCurrentUser().getUsername());
		// Both the Parse session and IdentificacioService must name the user who logged in.
		assertEquals(usuari.getUsername(), IdentificacioService.getUsuari());

		// Delivers the login's result code and intent to the wall as onActivityResult; with
		// RESULT_OK the wall then opens its write dialog, and that dialog names the logged-in
		// user.
		shadowOf(mur).receiveResult(peticio, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		AlertDialog dialeg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(usuari.getUsername(), ((TextView) dialeg.findViewById(R.id.publicar_msg_login)).getText().toString());
	}

	@Test
	public void elLoginDiuQueFaltaIQueLesCredencialsSonDolentes() throws Exception {
		ParseUser usuari = ProvesComunitat.usuariNou();
		ParseUser.logOut();
		LoginActivity login = obreLogin();

		// The empty-field checks run before any server call, so their toasts are asserted at once
		// with no wait: the user name is checked first, then the password.
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.getString(R.string.login_err_no_usuari), ShadowToast.getTextOfLatestToast());
		omple(login, R.id.loginUsuari, usuari.getUsername());
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.getString(R.string.login_err_no_pw), ShadowToast.getTextOfLatestToast());

		// A wrong password does reach the server, so its toast is awaited, and afterwards the
		// screen must still be open with no current user.
		omple(login, R.id.loginPw, "dolenta");
		login.findViewById(R.id.btnLogin).performClick();
		esperaToast(login.getString(R.string.login_err_credencials));
		assertFalse(login.isFinishing());
		assertNull(ParseUser.getCurrentUser());
	}

	@Test
	public void senseCapVistaAmbElFocusElFonsIElsBotonsResponen() {
		// in touch mode no view holds the focus when a screen opens
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		// Each row holds the screen class, its background layout id, its submit button id, and the
		// string that button toasts for an empty form.
		Object[][] pantalles = {
				{LoginActivity.class, R.id.loginLayout, R.id.btnLogin, R.string.login_err_no_usuari},
				{RegistreActivity.class, R.id.registreLayout, R.id.btnRegistre, R.string.registre_err_no_usuari},
				{ResetPwActivity.class, R.id.resetPwLayout, R.id.btnResetPw, R.string.reset_pw_err_no_email},
		};
		for (Object[] p : pantalles) {
			Activity pantalla = Robolectric.buildActivity((Class<? extends Activity>) p[0]).setup().get();
			View fons = pantalla.findViewById((Integer) p[1]);
			// Touches the background at x = 1, one pixel above its bottom edge; for a height of
			// 800 the touch lands at (1, 799), inside the view, so the background's own touch
			// handling runs before the button click.
			fons.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, fons.getHeight() - 1, 0));
			pantalla.findViewById((Integer) p[2]).performClick();
			// The toast proves that the button still reacted after the background touch and ran
			// its empty-form check.
			assertEquals(pantalla.getString((Integer) p[3]), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void girarLaPantallaMentreEsperaNoEnPerdElResultat() throws Exception {
		ParseUser usuari = ProvesComunitat.usuariVerificat();
		ParseUser.logOut();
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		omple(login.get(), R.id.loginUsuari, usuari.getUsername());
		omple(login.get(), R.id.loginPw, ProvesComunitat.CONTRASENYA);
		// Repeats the rotation case for login, reset and registration, always reading the screen
		// back from the controller because recreate has replaced the activity.
		giraMentreEspera(login, R.id.btnLogin);
		Proves.espera(login.get()::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login.get()).getResultCode());

		ActivityController<ResetPwActivity> reset = Robolectric.buildActivity(ResetPwActivity.class).setup();
		omple(reset.get(), R.id.resetPwEmail, usuari.getEmail());
		giraMentreEspera(reset, R.id.btnResetPw);
		Proves.espera(reset.get()::isFinishing);

		ActivityController<RegistreActivity> registre = Robolectric.buildActivity(RegistreActivity.class).setup();
		String nom = ProvesComunitat.nomUnic();
		omple(registre.get(), R.id.registreUsuari, nom);
		omple(registre.get(), R.id.registreEmail, ProvesComunitat.email(nom));
		omple(registre.get(), R.id.registrePw, ProvesComunitat.CONTRASENYA);
		omple(registre.get(), R.id.registrePwSeguretat, ProvesComunitat.CONTRASENYA);
		giraMentreEspera(registre, R.id.btnRegistre);
		// Registration first shows a ProgressDialog; the wait ends once the latest dialog is a
		// different kind, the success alert.
		Proves.espera(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		// Confirming the success alert is the step that finishes the registration screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Proves.espera(registre.get()::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(registre.get()).getResultCode());
	}

	@Test
	public void unUsuariNouEsRegistraIVerificaLAdrecaDesDelCorreu() throws Exception {
		LoginActivity login = obreLogin();
		RegistreActivity registre = segueix(login, R.id.linkRegistre, RegistreActivity.class);
		String nom = ProvesComunitat.nomUnic();
		String email = nom + "@correu.bolets-1.info";
		// The name is typed padded with spaces and in upper case, yet the next assertions expect
		// the stored user name to equal nom.
		omple(registre, R.id.registreUsuari, " " + nom.toUpperCase() + " ");
		omple(registre, R.id.registreEmail, email);
		omple(registre, R.id.registrePw, ProvesComunitat.CONTRASENYA);
		omple(registre, R.id.registrePwSeguretat, ProvesComunitat.CONTRASENYA);
		registre.findViewById(R.id.btnRegistre).performClick();

		Proves.espera(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog ok = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(registre.getString(R.string.registre_ok), missatgeDialeg(ok));
		ok.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Proves.espera(registre::isFinishing);
		// Registration was opened for a result, so its result is passed back by hand; the login
		// must then finish with RESULT_OK as well, because the new user is already the current
		// one.
		shadowOf(login).receiveResult(new Intent(login, RegistreActivity.class), shadowOf(registre).getResultCode(),
				shadowOf(registre).getResultIntent());
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

		ParseUser usuari = ParseUser.getCurrentUser();
		assertEquals(nom, usuari.getUsername());
		// A new user starts unverified, and opening the link from the verification mail through
		// ProvesComunitat.obreEnllac is what marks the address verified.
		assertFalse(usuari.getBoolean("emailVerified"));
		JSONObject correu = ProvesComunitat.correu("verificacio", email);
		ProvesComunitat.obreEnllac(correu.getString("link"));
		// fetch reloads the user from the server, because the local object still holds the flag as
		// it was read at registration.
		usuari.fetch();
		assertTrue(usuari.getBoolean("emailVerified"));
	}

	@Test
	public void elRegistreRebutjaCadaErrorAmbElSeuMissatge() throws Exception {
		ParseUser existent = ProvesComunitat.usuariNou();
		ParseUser.logOut();
		RegistreActivity registre = segueix(obreLogin(), R.id.linkRegistre, RegistreActivity.class);
		String nom = ProvesComunitat.nomUnic();
		// each form, and the message it gets
		String[][] casos = {
				{"", "", "", "", registre.getString(R.string.registre_err_no_usuari)},
				{nom, "", "", "", registre.getString(R.string.registre_err_no_email)},
				{nom, ProvesComunitat.email(nom), "", "", registre.getString(R.string.registre_err_no_pw)},
				{nom, ProvesComunitat.email(nom), "abc", "", registre.getString(R.string.registre_err_no_pw)},
				{nom, ProvesComunitat.email(nom), "abc", "abd", registre.getString(R.string.registre_err_no_pw_iguals)},
				{nom, nom + "@proves", "abc", "abc", registre.getString(R.string.registre_err_format_email)},
		};
		// These forms are rejected locally in order: user name, address, password, matching
		// passwords, then address format. The fourth case leaves the repeated password empty and
		// so gets the no-password message rather than the mismatch one.
		for (String[] cas : casos) {
			omple(registre, R.id.registreUsuari, cas[0]);
			omple(registre, R.id.registreEmail, cas[1]);
			omple(registre, R.id.registrePw, cas[2]);
			omple(registre, R.id.registrePwSeguretat, cas[3]);
			registre.findViewById(R.id.btnRegistre).performClick();
			assertEquals(cas[4], ShadowToast.getTextOfLatestToast());
		}

		// the server refuses a taken user name and a taken address
		String[][] presos = {
				{existent.getUsername(), ProvesComunitat.email(nom), registre.getString(R.string.registre_err_usu_repetit)},
				{nom, existent.getEmail(), registre.getString(R.string.registre_err_email_repetit)},
		};
		for (String[] cas : presos) {
			omple(registre, R.id.registreUsuari, cas[0]);
			omple(registre, R.id.registreEmail, cas[1]);
			omple(registre, R.id.registrePw, "abc");
			omple(registre, R.id.registrePwSeguretat, "abc");
			// Keeps the dialog from before the click, so the wait skips that old dialog and also
			// skips the progress dialog, and stops only at the server's refusal.
			Dialog abans = ShadowDialog.getLatestDialog();
			registre.findViewById(R.id.btnRegistre).performClick();
			Proves.espera(() -> ShadowDialog.getLatestDialog() != abans
					&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
			assertEquals(cas[2], missatgeDialeg(ShadowDialog.getLatestDialog()));
			assertFalse(registre.isFinishing());
		}
		// Neither refused attempt may leave anyone logged in.
		assertNull(ParseUser.getCurrentUser());
	}

	@Test
	public void restablirLaContrasenyaEnviaElCorreu() throws Exception {
		ParseUser usuari = ProvesComunitat.usuariNou();
		ParseUser.logOut();
		ResetPwActivity reset = segueix(obreLogin(), R.id.linkRecuperaPw, ResetPwActivity.class);

		// An empty address and a malformed one are caught by the form with a toast; a real address
		// goes to the server, the screen finishes with a success toast, and the mail's link
		// carries a token parameter.
		reset.findViewById(R.id.btnResetPw).performClick();
		assertEquals(reset.getString(R.string.reset_pw_err_no_email), ShadowToast.getTextOfLatestToast());
		omple(reset, R.id.resetPwEmail, "no-es-un-correu");
		reset.findViewById(R.id.btnResetPw).performClick();
		assertEquals(reset.getString(R.string.reset_pw_err_format_email), ShadowToast.getTextOfLatestToast());

		omple(reset, R.id.resetPwEmail, usuari.getEmail());
		reset.findViewById(R.id.btnResetPw).performClick();
		Proves.espera(reset::isFinishing);
		assertEquals(reset.getString(R.string.reset_pw_ok), ShadowToast.getTextOfLatestToast());
		JSONObject correu = ProvesComunitat.correu("reset", usuari.getEmail());
		assertTrue(correu.getString("link").contains("token="));
	}

	@Test
	public void sortirDesDeLaConfiguracio() throws Exception {
		// Gives the settings screen a logged-in user, so that logging out has an effect.
		ProvesComunitat.usuariVerificat();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager()
				.findFragmentById(R.id.settings_container);
		// The logout preference may lie below the visible part of the list; scrolling to it and
		// then polling makes its row a child that filaAmbTitol can find.
		fragment.scrollToPreference("Logout");
		// One-element array, so that the lambda can hand the found row out.
		View[] fila = new View[1];
		Proves.espera(() -> (fila[0] = filaAmbTitol(fragment.getListView(), settings.getString(R.string.set_logout))) != null);
		// Logging out needs no wait: right after the click the screen is finishing and both the
		// Parse session and IdentificacioService report no user.
		fila[0].performClick();
		assertTrue(settings.isFinishing());
		assertNull(ParseUser.getCurrentUser());
		assertFalse(IdentificacioService.usuariLogonat());
	}
}
