/*
 * Robolectric tests for the result screens of both quizzes, run against a Parse server and the
 * local score store. The shared helpers chain together: publicaDespresDEntrar answers the new-best
 * prompt, goes through the login screen with a freshly signed-up user and waits for the outcome
 * dialog. llista then opens a high-score list from the result screen's menu and collects its rows,
 * and hiEs searches those rows. Every user name signed up is recorded in usuaris so tearDown can
 * delete that user's server rows before logging out.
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
import android.widget.ListView;
import android.widget.TextView;

import com.brarotro.model.entity.HighScore;
import com.brarotro.proves.Proves;
import com.brarotro.utilities.HighScoreUtilities;
import com.brarotro.view.R;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Result screens of both quizzes: local high score, publishing online after login, sharing; high-score lists. */
@RunWith(RobolectricTestRunner.class)
public class JugarResultActivityTest {

	/**
	 * User names signed up during one test; tearDown deletes the HighScore rows whose usuariId
	 * matches each one.
	 */
	private final List<String> usuaris = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		Proves.carregaDades();
	}

	@After
	public void tearDown() throws Exception {
		// The published scores are removed from the shared server.
		for (String nom : usuaris) {
			for (ParseObject o : ParseQuery.getQuery("HighScore").whereEqualTo("usuariId", nom).find()) o.delete();
		}
		ParseUser.logOut();
		ParseProves.reinicia();
	}

	/**
	 * Clicks one of the dialog's buttons, then drains the main looper so work the click posted,
	 * such as a new dialog or a started activity, is done before the next assertion.
	 */
	private static void clica(AlertDialog d, int boto) {
		d.getButton(boto).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the publish prompt of a new best: login as a new user, then publish. Returns the user. */
	private String publicaDespresDEntrar(Activity resultat, String punts, String nivell) throws Exception {
		// The prompt of a new best must be the latest alert dialog, so callers reach this only
		// after a score that beats the stored best.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Score: " + punts, ((TextView) d.findViewById(R.id.textPublicarHighScorePuntuacio)).getText().toString());
		assertEquals("Level: " + nivell, ((TextView) d.findViewById(R.id.textPublicarHighScoreNivell)).getText().toString());
		clica(d, DialogInterface.BUTTON_POSITIVE);
		// Publishing without a user must first start LoginActivity for a result, which this step
		// checks.
		ShadowActivity.IntentForResult login = shadowOf(resultat).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

		ParseUser usuari = new ParseUser();
		// System.nanoTime makes the name unique on the shared server, and it is recorded before
		// signUp so tearDown cleans up even when a later step fails.
		String nom = "aprenent" + System.nanoTime();
		usuaris.add(nom);
		usuari.setUsername(nom);
		usuari.setPassword("contrasenya");
		usuari.setEmail(nom + "@example.com");
		usuari.signUp();
		// Replaying RESULT_OK as the login screen's answer brings back a second publish dialog,
		// whose positive button sends the score.
		shadowOf(resultat).receiveResult(login.intent, Activity.RESULT_OK, new Intent());

		AlertDialog d2 = ShadowAlertDialog.getLatestAlertDialog();
		clica(d2, DialogInterface.BUTTON_POSITIVE);
		// Either screen tells the outcome in a dialog of its own kind.
		Proves.espera(() -> ShadowDialog.getLatestDialog() != d2 && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		TextView missatge = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals("Your score has been published", missatge.getText().toString());
		return nom;
	}

	/** Opens a high-score list from the result screen's menu and waits for it to load. */
	private static List<HighScore> llista(Activity resultat, int opcio, String filtre, int joc) {
		shadowOf(resultat).clickMenuItem(R.id.ic_action_jugar);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(opcio).performClick();
		Intent i = shadowOf(resultat).peekNextStartedActivity();
		assertEquals(filtre, i.getStringExtra("highscore"));
		assertEquals(joc, i.getIntExtra("joc", -1));
		JugarHighScores hs = ProvesAprendre.obre(resultat, JugarHighScores.class);
		ListView lv = hs.findViewById(R.id.listViewHigscores);
		// Waits for at least one row, so the list being read must already hold some score.
		Proves.espera(() -> lv.getAdapter().getCount() > 0);
		List<HighScore> l = new ArrayList<>();
		for (int k = 0; k < lv.getAdapter().getCount(); k++) l.add((HighScore) lv.getAdapter().getItem(k));
		return l;
	}

	/**
	 * Searches by both user and score, because other users' rows on the shared server sit in the
	 * same list.
	 */
	private static boolean hiEs(List<HighScore> l, String usuari, int punts) {
		for (HighScore h : l) if (h.getUsuariId().equals(usuari) && h.getPuntuacio() == punts) return true;
		return false;
	}

	/** Someone played before on this device, logged in. */
	private static void jugadorAnterior() {
		HighScoreUtilities.guardarHighScore(new HighScore("anterior", 0, 0, "01/01/2026", "1", "ca", "android"),
				RuntimeEnvironment.getApplication());
	}

	@Test
	public void unRecordDelJocEsPublicaDespresDEntrarIEsVeuALesLlistesEnLinia() throws Exception {
		// With a local best of 0 already stored, the score of this game counts as a new best and
		// the publish prompt appears.
		jugadorAnterior();
		JugarActivity joc = Robolectric.buildActivity(JugarActivity.class).setup().get();
		// These two answers, one right and one wrong, end the game with 28 points, as the prompt's
		// score shows.
		JugarActivityTest.respon(joc, 2, true);
		JugarActivityTest.respon(joc, 0, false);
		JugarResultActivity resultat = ProvesAprendre.obre(joc, JugarResultActivity.class);
		// The level shown in the prompt is "Sunday picker", as in the science test below.
		String nom = publicaDespresDEntrar(resultat, "28", "Sunday picker");

		// The same published score must appear under all three online filters, "Tots", "Lang" and
		// "Dia", each for game 0.
		assertTrue(hiEs(llista(resultat, R.id.id_pop_jugar_high_score, "Tots", 0), nom, 28));
		assertTrue(hiEs(llista(resultat, R.id.id_pop_jugar_high_score_idioma, "Lang", 0), nom, 28));
		assertTrue(hiEs(llista(resultat, R.id.id_pop_jugar_high_score_dia, "Dia", 0), nom, 28));
	}

	@Test
	public void unRecordDelJocCientificEsPublicaAmbLUsuariQueEntra() throws Exception {
		jugadorAnterior();
		// One right answer and the genus alone, which counts as wrong, end the science game with
		// 10 points.
		JugarScienceActivity joc = JugarScienceActivityTest.joc();
		JugarScienceActivityTest.respon(joc, null);
		JugarScienceActivityTest.respon(joc, "Boletus");
		JugarResultScienceActivity resultat = ProvesAprendre.obre(joc, JugarResultScienceActivity.class);
		String nom = publicaDespresDEntrar(resultat, "10", "Sunday picker");

		// Game index 1 is the science quiz's list, and the direct query for game 0 proves the
		// scores of the two games are kept apart.
		assertTrue(hiEs(llista(resultat, R.id.id_pop_jugar_high_score, "Tots", 1), nom, 10));
		// Not in the other quiz's list.
		assertFalse(hiEs(HighScoreUtilities.obteninttHighScore("Tots", resultat, 0), nom, 10));
	}

	/**
	 * Builds the intent a finished game sends: level "7" and the score as a string, which is the
	 * form both result screens read.
	 */
	private static Intent fi(Class<?> pantalla, int punts) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), pantalla);
		i.putExtra("nivell", "7");
		i.putExtra("puntuacio", String.valueOf(punts));
		return i;
	}

	@Test
	public void elsRecordsLocalsGuardenElsVintMillorsDeCadaJoc() {
		// Each result screen built here saves its score locally on creation, and only a new best
		// opens the publish prompt.
		JugarResultActivity primer = Robolectric.buildActivity(JugarResultActivity.class, fi(JugarResultActivity.class, 0)).setup().get();
		// A first score of 0 is no best.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Robolectric.buildActivity(JugarResultActivity.class, fi(JugarResultActivity.class, 300)).setup();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Clearing the shadow's record makes the null check below see only dialogs opened by the
		// next screen.
		ShadowAlertDialog.reset();
		// Equal to the best: saved, but no new best.
		Robolectric.buildActivity(JugarResultActivity.class, fi(JugarResultActivity.class, 300)).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		for (int p = 1; p <= 19; p++) {
			// guardarHighScore returns false for each of these, since 10 to 190 never beat 300;
			// together with 0, 300 and 300 that makes 22 scores for game 0.
			assertFalse(HighScoreUtilities.guardarHighScore(new HighScore("", 0, p * 10, "01/01/2026", "1", "ca", "android"), primer));
		}
		// The science quiz keeps its own best, so its first score of 5 is a new best even though
		// game 0 holds 300.
		Robolectric.buildActivity(JugarResultScienceActivity.class, fi(JugarResultScienceActivity.class, 5)).setup();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		List<HighScore> locals = llista(primer, R.id.id_pop_jugar_high_score_meves, "Local", 0);
		// Only the best 20 of the 22 remain: 300, 300, then 190 down to 20.
		assertEquals(20, locals.size());
		assertEquals(300, locals.get(0).getPuntuacio());
		assertEquals(300, locals.get(1).getPuntuacio());
		// The 0 and the 10 made way for 180 and 190.
		assertEquals(20, locals.get(19).getPuntuacio());
		// The science list holds only its single score of 5.
		assertEquals(1, HighScoreUtilities.obteninttHighScore("Local", primer, 1).size());
		// A score below the twentieth does not get in.
		HighScoreUtilities.guardarHighScore(new HighScore("", 0, 15, "01/01/2026", "1", "ca", "android"), primer);
		// 15 is below the twentieth score of 20, so the twentieth is still 20.
		assertEquals(20, HighScoreUtilities.obteninttHighScore("Local", primer, 0).get(19).getPuntuacio());
	}

	@Test
	public void laLlistaTancadaMentreCarregaTancaElDialeg() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), JugarHighScores.class).putExtra("highscore", "Tots").putExtra("joc", 0);
		// Closed before the scores arrive; they arrive later without harm.
		ActivityController<JugarHighScores> c = Robolectric.buildActivity(JugarHighScores.class, i).create();
		Dialog d = ShadowDialog.getLatestDialog();
		c.destroy();
		assertFalse(d.isShowing());
		ListView lv = c.get().findViewById(R.id.listViewHigscores);
		// The wait ends on either a filled list or a toast; the test passes as long as the late
		// reply arrives without a crash.
		Proves.espera(() -> lv.getAdapter().getCount() > 0 || ShadowToast.getLatestToast() != null);
	}

	@Test
	public void elResultatEsComparteixIEsTornaAJugar() {
		JugarResultActivity resultat = Robolectric.buildActivity(JugarResultActivity.class, fi(JugarResultActivity.class, 560)).setup().get();
		resultat.findViewById(R.id.compartir).performClick();
		// Sharing starts a chooser whose EXTRA_INTENT carries the actual ACTION_SEND intent.
		Intent envia = shadowOf(resultat).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envia.getAction());
		// The level name comes from the "nivell" extra of 7, so 560 and 200 points both read
		// "Grand master".
		assertEquals("I reached the level Grand master with 560 points in the BraroTro mushroom quiz! #brarotro_cat",
				envia.getStringExtra(Intent.EXTRA_TEXT));
		resultat.findViewById(R.id.tornarJugar).performClick();
		// Playing again finishes the result screen and starts the quiz that produced it:
		// JugarActivity here and JugarScienceActivity for the science screen below.
		assertTrue(resultat.isFinishing());
		ProvesAprendre.obre(resultat, JugarActivity.class);

		JugarResultScienceActivity ciencia = Robolectric.buildActivity(JugarResultScienceActivity.class, fi(JugarResultScienceActivity.class, 200)).setup().get();
		ciencia.findViewById(R.id.compartir).performClick();
		envia = shadowOf(ciencia).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("I reached the level Grand master with 200 points in the BraroTro mushroom quiz! #brarotro_cat",
				envia.getStringExtra(Intent.EXTRA_TEXT));
		ciencia.findViewById(R.id.tornarJugar).performClick();
		ProvesAprendre.obre(ciencia, JugarScienceActivity.class);
	}
}
