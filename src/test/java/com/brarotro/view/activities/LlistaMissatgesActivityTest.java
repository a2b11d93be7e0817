/*
 * Robolectric tests for the message wall (LlistaMissatgesActivity), its threads
 * (LlistaMissatgesReplicaActivity) and posting, run against the shared Parse server. Each test
 * tags its messages with the marca prefix, and textos and posicio read only tagged rows, so
 * messages left by other runs do not disturb the checks. A thread opened with obreFil(mur, text)
 * stores its request intent in peticio, and torna needs that intent to hand the thread's result
 * back to the wall. Posting goes through escriu, which fills the message dialog and sends it.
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
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.model.entity.TweetMsg;
import com.brarotro.model.persistence.SQLiteTweetPreferit;
import com.brarotro.proves.Proves;
import com.brarotro.proves.ProvesComunitat;
import com.brarotro.view.R;
import com.parse.ParseObject;
import com.parse.ParseProves;
import com.parse.ParseQuery;
import com.parse.ParseSession;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Message wall, threads and posting, against the running Parse server. */
@RunWith(RobolectricTestRunner.class)
public class LlistaMissatgesActivityTest {

	/**
	 * A unique prefix per test instance; the trailing space keeps it apart from the text, which
	 * textos strips again.
	 */
	private final String marca = "mur" + System.nanoTime() + " ";
	/**
	 * Set only by obreFil(mur, text); torna uses it as the request whose result the wall receives,
	 * so torna must follow that overload.
	 */
	private Intent peticio;

	@Before
	public void setUp() {
		Proves.carregaDades();
	}

	@After
	public void tearDown() {
		// Resets the pro flag that elsPreferitsDelMurNomesEnVersioPro turns on, so later tests see
		// the free version.
		BraroTroApp.setVersionPro(false);
		ParseProves.reinicia();
	}

	/** The wall as the user opens it from the community menu's first tile, once loaded. */
	private LlistaMissatgesActivity obreMur() {
		MenuComunitatActivity menu = Robolectric.buildActivity(MenuComunitatActivity.class).setup().get();
		GridView grid = menu.findViewById(R.id.secondaryMenurGrid);
		// The first tile of the community menu starts the wall, and its started intent builds the
		// wall activity.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		LlistaMissatgesActivity mur = Robolectric.buildActivity(LlistaMissatgesActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		ListView llista = mur.findViewById(R.id.listViewMissatges);
		// The adapter is set only once the server answers, so waiting for it means the wall has
		// loaded.
		Proves.espera(() -> llista.getAdapter() != null);
		return mur;
	}

	private static ListView llista(Activity activitat) {
		return activitat.findViewById(R.id.listViewMissatges);
	}

	/** The texts of this test's messages, in the order the list shows them. */
	private List<String> textos(Activity activitat) {
		List<String> textos = new ArrayList<String>();
		ListView llista = llista(activitat);
		for (int i = 0; i < llista.getAdapter().getCount(); i++) {
			String text = ((TweetMsg) llista.getAdapter().getItem(i)).getMessage();
			// Rows without this test's prefix come from other data on the server and are skipped.
			if (text.startsWith(marca)) textos.add(text.substring(marca.length()));
		}
		return textos;
	}

	private static String fila(ListView llista, int posicio, int idVista) {
		// Asks the adapter for a new row view (null convertView), so the value read is what the
		// adapter binds for that position now.
		View vista = llista.getAdapter().getView(posicio, null, llista);
		return ((TextView) vista.findViewById(idVista)).getText().toString();
	}

	private int posicio(Activity activitat, String text) {
		ListView llista = llista(activitat);
		for (int i = 0; i < llista.getAdapter().getCount(); i++) {
			// Matches the full tagged text, so "pare" does not match "parella".
			if (((TweetMsg) llista.getAdapter().getItem(i)).getMessage().equals(marca + text)) return i;
		}
		// Failing with the missing text names which message the list lacks.
		throw new AssertionError("No hi es: " + text);
	}

	/** Opens a wall message's thread by clicking its row, once its replies are loaded. */
	private LlistaMissatgesReplicaActivity obreFil(LlistaMissatgesActivity mur, String text) {
		int pos = posicio(mur, text);
		ListView llista = llista(mur);
		// The wall opens the thread for a result; the intent is kept for torna.
		llista.performItemClick(llista.getAdapter().getView(pos, null, llista), pos, pos);
		peticio = shadowOf(mur).getNextStartedActivityForResult().intent;
		return obreFil(peticio);
	}

	/**
	 * Also opens threads built by hand, whose message may have no server id.
	 */
	private static LlistaMissatgesReplicaActivity obreFil(Intent intent) {
		LlistaMissatgesReplicaActivity fil = Robolectric.buildActivity(LlistaMissatgesReplicaActivity.class, intent)
				.setup().get();
		Proves.espera(() -> llista(fil).getAdapter() != null);
		return fil;
	}

	/** Goes back from the thread to the wall, which gets the thread's answer. */
	private void torna(LlistaMissatgesActivity mur, LlistaMissatgesReplicaActivity fil) {
		// The toolbar's home item closes the thread, which leaves its result code and intent for
		// the wall.
		shadowOf(fil).clickMenuItem(android.R.id.home);
		assertTrue(fil.isFinishing());
		// Delivering that result by hand is how the wall learns of changes made in the thread,
		// such as new likes or replies.
		shadowOf(mur).receiveResult(peticio, shadowOf(fil).getResultCode(), shadowOf(fil).getResultIntent());
	}

	private static String missatgeDialeg(Dialog dialeg) {
		return ((TextView) dialeg.findViewById(android.R.id.message)).getText().toString();
	}

	/** Writes in DialogTweet and sends; returns its dialog. */
	private static AlertDialog escriu(View botoEscriure, String text) {
		botoEscriure.performClick();
		AlertDialog dialeg = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialeg.isShowing());
		((EditText) dialeg.findViewById(R.id.editTextDialogMsgInput)).setText(text);
		dialeg.findViewById(R.id.ok).performClick();
		return dialeg;
	}

	private static ParseObject alServidor(String text) throws Exception {
		// getFirst finds the row by its exact text, which the test's prefix makes unique.
		return ParseQuery.getQuery("Tweet").whereEqualTo("missatge", text).getFirst();
	}

	@Test
	public void elMurMostraElsMissatgesDeLIdiomaIEsPotOrdenar() throws Exception {
		// A: old, most liked; B: most replied; C: newest
		ParseObject a = ProvesComunitat.missatge("0", marca + "A", "ca", 5, 0, 3);
		ProvesComunitat.missatge("0", marca + "B", "ca", 1, 7, 1);
		ProvesComunitat.missatge("0", marca + "C", "ca", 3, 2, 0);
		// The "es" message and the reply to A must both stay off this wall, which shows only
		// top-level "ca" messages.
		ProvesComunitat.missatge("0", marca + "altre idioma", "es", 0, 0, 0);
		ProvesComunitat.missatge(a.getObjectId(), marca + "resposta", "ca", 0, 0, 0);

		LlistaMissatgesActivity mur = obreMur();
		// Newest first is the default order.
		assertEquals(Arrays.asList("C", "B", "A"), textos(mur));
		assertEquals("5", fila(llista(mur), posicio(mur, "A"), R.id.agradaText));
		assertEquals("7", fila(llista(mur), posicio(mur, "B"), R.id.replies));

		int[] ordres = {R.id.id_pop_veure_missatge_puntuacions, R.id.id_pop_veure_missatge_data,
				R.id.id_pop_veure_missatge_repliques};
		// By likes 5, 3, 1 the order is A, C, B; by date it is C, B, A; by replies 7, 2, 0 it is
		// B, C, A.
		List<List<String>> esperats = Arrays.asList(Arrays.asList("A", "C", "B"), Arrays.asList("C", "B", "A"),
				Arrays.asList("B", "C", "A"));
		for (int i = 0; i < ordres.length; i++) {
			mur.findViewById(R.id.ic_buscar).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(ordres[i]).performClick();
			assertEquals(esperats.get(i), textos(mur));
		}
	}

	@Test
	public void elsPreferitsDelMurNomesEnVersioPro() throws Exception {
		ParseObject preferit = ProvesComunitat.missatge("0", marca + "preferit", "ca", 0, 0, 0);
		ProvesComunitat.missatge("0", marca + "altre", "ca", 0, 0, 0);
		// Marks one message as a favourite directly in the local SQLite store.
		new SQLiteTweetPreferit(RuntimeEnvironment.getApplication()).insertTweetPreferit(
				new TweetMsg(preferit.getObjectId(), "proves", marca + "preferit", "01/01/2024", "ca", "android", 0, 0, 0));

		LlistaMissatgesActivity mur = obreMur();
		mur.findViewById(R.id.ic_preferits_sel).performClick();
		// In the free version the favourites button only shows the onlyPro dialog, and the list
		// keeps both messages.
		assertEquals(mur.getString(R.string.onlyPro), missatgeDialeg(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals(Arrays.asList("altre", "preferit"), textos(mur));

		BraroTroApp.setVersionPro(true);
		mur.findViewById(R.id.ic_preferits_sel).performClick();
		// In the pro version the same button filters the list to favourites, and a second press
		// shows everything again.
		assertEquals(Arrays.asList("preferit"), textos(mur));
		mur.findViewById(R.id.ic_preferits_sel).performClick();
		assertEquals(Arrays.asList("altre", "preferit"), textos(mur));
	}

	@Test
	public void unFilMostraLesRespostesEsValoraUnCopIEsMarcaPreferit() throws Exception {
		ParseObject pare = ProvesComunitat.missatge("0", marca + "pare", "ca", 2, 1, 0);
		ProvesComunitat.missatge(pare.getObjectId(), marca + "resposta", "ca", 0, 0, 0);

		LlistaMissatgesActivity mur = obreMur();
		LlistaMissatgesReplicaActivity fil = obreFil(mur, "pare");
		assertEquals(Arrays.asList("resposta"), textos(fil));

		// A like raises the count from 2 to 3 and disables both vote buttons, so each user votes
		// once per visit.
		fil.findViewById(R.id.agradaButton).performClick();
		assertEquals("3", ((TextView) fil.findViewById(R.id.agrada)).getText().toString());
		assertFalse(fil.findViewById(R.id.agradaButton).isEnabled());
		assertFalse(fil.findViewById(R.id.noagradaButton).isEnabled());
		pare.fetch();
		// Reloading the row from the server shows the like was saved there, not only on screen.
		assertEquals(3, pare.getInt("likes"));

		SQLiteTweetPreferit preferits = new SQLiteTweetPreferit(RuntimeEnvironment.getApplication());
		fil.findViewById(R.id.ic_preferits).performClick();
		assertTrue(preferits.Exists(pare.getObjectId()));

		torna(mur, fil);
		// After the result comes back, the wall's row shows the new count of 3.
		assertEquals("3", fila(llista(mur), posicio(mur, "pare"), R.id.agradaText));

		// a second visit shows the star on and takes it off
		fil = obreFil(mur, "pare");
		assertEquals("3", ((TextView) fil.findViewById(R.id.agrada)).getText().toString());
		fil.findViewById(R.id.ic_preferits).performClick();
		assertFalse(preferits.Exists(pare.getObjectId()));
	}

	@Test
	public void unFilSenseRespostesConvidaALaPrimeraINoMostraElMur() throws Exception {
		ProvesComunitat.missatge("0", marca + "mur", "ca", 0, 0, 0);
		ParseObject sol = ProvesComunitat.missatge("0", marca + "sol", "ca", 0, 0, 0);
		String primera = RuntimeEnvironment.getApplication().getString(R.string.primer_replica);

		LlistaMissatgesReplicaActivity fil = obreFil(obreMur(), "sol");
		// With no replies, the list holds a single row inviting the first reply.
		assertEquals(1, llista(fil).getAdapter().getCount());
		assertEquals(primera, fila(llista(fil), 0, R.id.msgTextView));
		// its row, reused from a message's row, shows no logo
		View reusada = llista(fil).getAdapter().getView(0, null, llista(fil));
		((ImageView) reusada.findViewById(R.id.flag)).setImageResource(R.drawable.logo_android);
		// Rebinding a row whose flag holds a logo must clear it, because the invitation row has no
		// author platform.
		llista(fil).getAdapter().getView(0, reusada, llista(fil));
		assertNull(((ImageView) reusada.findViewById(R.id.flag)).getDrawable());
		fil.findViewById(R.id.noagradaButton).performClick();
		sol.fetch();
		// A dislike on a message without replies is still saved on the server.
		assertEquals(1, sol.getInt("notlikes"));

		// a message just posted has no id yet: its thread is empty too, not the wall
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LlistaMissatgesReplicaActivity.class);
		intent.putExtra(TweetMsg.class.toString(), new TweetMsg("", "proves", marca + "nou", "01/01/2024", "ca", "android", 0, 0, 0));
		fil = obreFil(intent);
		assertEquals(1, llista(fil).getAdapter().getCount());
		assertEquals(primera, fila(llista(fil), 0, R.id.msgTextView));
	}

	@Test
	public void siElMurIElFilNoCarreguenNomesAvisen() throws Exception {
		// the session closed on the server: every query fails; a new process holds no adapter
		ProvesComunitat.usuariVerificat();
		bolts.Task<ParseSession> sessio = ParseSession.getCurrentSessionInBackground();
		sessio.waitForCompletion();
		sessio.getResult().delete();
		// Clearing the static adapter mimics a fresh process, so the wall has no cached list to
		// fall back on.
		ReflectionHelpers.setStaticField(LlistaMissatgesActivity.class, "missatgeAdapter", null);
		String avis = RuntimeEnvironment.getApplication().getString(R.string.tweet_problemes);

		LlistaMissatgesActivity mur = Robolectric.buildActivity(LlistaMissatgesActivity.class).setup().get();
		Proves.espera(() -> avis.equals(ShadowToast.getTextOfLatestToast()));
		mur.findViewById(R.id.ic_buscar).performClick();
		// Sorting with no loaded list must do nothing harmful.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.id_pop_veure_missatge_data).performClick();

		ShadowToast.reset();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LlistaMissatgesReplicaActivity.class);
		intent.putExtra(TweetMsg.class.toString(), new TweetMsg("x", "proves", marca + "pare", "01/01/2024", "ca", "android", 0, 0, 0));
		LlistaMissatgesReplicaActivity fil = Robolectric.buildActivity(LlistaMissatgesReplicaActivity.class, intent).setup().get();
		// The thread shows the same tweet_problemes warning and never sets an adapter.
		Proves.espera(() -> avis.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(llista(fil).getAdapter());
	}

	@Test
	public void unUsuariVerificatPublicaUnMissatgeIUnaResposta() throws Exception {
		ParseUser usuari = ProvesComunitat.usuariVerificat();
		ParseObject pare = ProvesComunitat.missatge("0", marca + "pare", "ca", 0, 0, 0);

		LlistaMissatgesActivity mur = obreMur();
		AlertDialog dialeg = escriu(mur.findViewById(R.id.ic_apendre_edit), marca + "hola");
		// The dialog names the logged-in user as the author.
		assertEquals(usuari.getUsername(), ((TextView) dialeg.findViewById(R.id.publicar_msg_login)).getText().toString());
		Proves.espera(() -> !dialeg.isShowing());
		// The new message comes first, ahead of the older "pare".
		assertEquals(Arrays.asList("hola", "pare"), textos(mur));
		ParseObject desat = alServidor(marca + "hola");
		// A top-level message is saved with linkId "0", the author's username in "nom" and the
		// language "ca".
		assertEquals("0", desat.getString("linkId"));
		assertEquals(usuari.getUsername(), desat.getString("nom"));
		assertEquals("ca", desat.getString("idioma"));

		LlistaMissatgesReplicaActivity fil = obreFil(mur, "pare");
		AlertDialog resposta = escriu(fil.findViewById(R.id.ic_apendre_edit), marca + "resposta");
		Proves.espera(() -> !resposta.isShowing());
		// The reply replaces the invitation row, so the list holds exactly one row.
		assertEquals(1, llista(fil).getAdapter().getCount());
		assertEquals(marca + "resposta", fila(llista(fil), 0, R.id.msgTextView));
		// The reply links to the parent's id, and the parent's reply count rises to 1 on the
		// server.
		assertEquals(pare.getObjectId(), alServidor(marca + "resposta").getString("linkId"));
		pare.fetch();
		assertEquals(1, pare.getInt("replies"));

		torna(mur, fil);
		// Returning to the wall passes the new reply count to the parent's row.
		assertEquals("1", fila(llista(mur), posicio(mur, "pare"), R.id.replies));
	}

	@Test
	public void elMissatgeEsDeCentVintCaractersINoBuit() throws Exception {
		ProvesComunitat.usuariVerificat();
		LlistaMissatgesActivity mur = obreMur();
		mur.findViewById(R.id.ic_apendre_edit).performClick();
		AlertDialog dialeg = ShadowAlertDialog.getLatestAlertDialog();
		EditText text = dialeg.findViewById(R.id.editTextDialogMsgInput);
		TextView queden = dialeg.findViewById(R.id.n_caracteres);

		text.setText("x");
		// The counter shows the characters left out of 120, so one character leaves 119.
		assertEquals("119", queden.getText().toString());
		text.setText(new String(new char[130]).replace('\0', 'x'));
		// Text longer than 120 characters is cut to 120, which leaves 0.
		assertEquals(120, text.getText().length());
		assertEquals("0", queden.getText().toString());

		text.setText("");
		dialeg.findViewById(R.id.ok).performClick();
		// An empty message only shows the IntrodueixMsg toast; the dialog stays open and its send
		// button stays enabled.
		assertEquals(mur.getString(R.string.IntrodueixMsg), ShadowToast.getTextOfLatestToast());
		assertTrue(dialeg.isShowing());
		assertTrue(dialeg.findViewById(R.id.ok).isEnabled());
	}

	@Test
	public void perPublicarCalUsuariAmbAdrecaVerificadaINoBloquejat() throws Exception {
		ProvesComunitat.missatge("0", marca + "pare", "ca", 0, 0, 0);
		LlistaMissatgesActivity mur = obreMur();
		LlistaMissatgesReplicaActivity fil = obreFil(mur, "pare");

		// without a user: the login screen, and back from it logged in, the dialog
		ParseUser.logOut();
		fil.findViewById(R.id.ic_apendre_edit).performClick();
		// Without a user the thread starts LoginActivity plainly, while the wall starts it for a
		// result.
		assertEquals(LoginActivity.class.getName(), shadowOf(fil).getNextStartedActivity().getComponent().getClassName());
		mur.findViewById(R.id.ic_apendre_edit).performClick();
		Intent login = shadowOf(mur).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		ParseUser usuari = ProvesComunitat.usuariVerificat();
		// A RESULT_OK from login makes the wall open the message dialog at once.
		shadowOf(mur).receiveResult(login, Activity.RESULT_OK, new Intent());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextDialogMsgInput) != null);

		// a user not verified yet
		ParseUser.logOut();
		ProvesComunitat.usuariNou();
		mur.findViewById(R.id.ic_apendre_edit).performClick();
		// A user whose email is not yet confirmed gets only a warning, on the wall and in the
		// thread alike.
		assertEquals(mur.getString(R.string.usuari_mail_no_confirmat), missatgeDialeg(ShadowAlertDialog.getLatestAlertDialog()));
		fil.findViewById(R.id.ic_apendre_edit).performClick();
		assertEquals(mur.getString(R.string.usuari_mail_no_confirmat), missatgeDialeg(ShadowDialog.getLatestDialog()));

		// a blocked user
		ParseUser.logOut();
		usuari = ProvesComunitat.usuariVerificat();
		// The "blocked" field saved on the user makes both screens refuse posting with the
		// usuari_bloquejat message.
		usuari.put("blocked", true);
		usuari.save();
		mur.findViewById(R.id.ic_apendre_edit).performClick();
		assertEquals(mur.getString(R.string.usuari_bloquejat), missatgeDialeg(ShadowAlertDialog.getLatestAlertDialog()));
		fil.findViewById(R.id.ic_apendre_edit).performClick();
		assertEquals(mur.getString(R.string.usuari_bloquejat), missatgeDialeg(ShadowDialog.getLatestDialog()));
	}
}
