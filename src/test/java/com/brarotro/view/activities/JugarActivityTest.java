/*
 * Plays the photo quiz with the Robolectric main looper as its clock. idleFor moves time forward,
 * so respon can wait a set number of seconds before answering, and each correct answer scores the
 * seconds left on the 30-second counter. respon finds the species shown through
 * ProvesAprendre.especie, clicks an option that does or does not match one of its names, checks
 * the play button's label and presses it. The tests cover scoring, a wrong answer, a timeout, the
 * climb through the levels to the final ten-question level, and a new game after the activity
 * restarts.
 */
package com.brarotro.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.brarotro.view.activities.ProvesAprendre.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.proves.Proves;
import com.brarotro.view.R;
import com.parse.ParseProves;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Quiz "name the mushroom": three names a photo, 30 s a question, points = seconds left. */
@RunWith(RobolectricTestRunner.class)
public class JugarActivityTest {

	@Before
	public void setUp() throws Exception {
		Proves.carregaDades();
	}

	@After
	public void tearDown() {
		ParseProves.reinicia();
	}

	/** Waits the given seconds, then picks the right name (or a wrong one) and validates it. */
	static BoletCore respon(JugarActivity joc, int segons, boolean be) {
		// Example: respon(joc, 5, true) lets 5 of the 30 seconds pass, so a right answer scores
		// 25.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(segons));
		BoletCore b = ProvesAprendre.especie(joc.findViewById(R.id.imatgeBolet));
		for (int id : new int[] {R.id.radioButton1, R.id.radioButton2, R.id.radioButton3}) {
			RadioButton rb = joc.findViewById(id);
			String nom = rb.getText().toString();
			// Matching either the popular or the scientific name lets this work on the last level,
			// where options are scientific names. When be is false, the first option that matches
			// neither name is picked.
			if ((nom.equals(b.getNomEspecie()) || nom.equals(b.getNomCientific())) == be) {
				rb.performClick();
				// Once an option is chosen, the play button reads " OK <name> " before it is
				// pressed.
				assertEquals(" OK " + nom + " ", text(joc, R.id.bJugar));
				joc.findViewById(R.id.bJugar).performClick();
				return b;
			}
		}
		throw new AssertionError("no such option");
	}

	private static JugarActivity joc() {
		MenuAprendreActivity menu = Robolectric.buildActivity(MenuAprendreActivity.class).setup().get();
		shadowOf((android.widget.GridView) menu.findViewById(R.id.secondaryMenurGrid)).performItemClick(0);
		return ProvesAprendre.obre(menu, JugarActivity.class);
	}

	@Test
	public void unEncertPuntuaElsSegonsQueQuedenIUnaErradaMostraElResultat() {
		JugarActivity joc = joc();
		assertEquals("Sunday picker", text(joc, R.id.jugar_toolbar_text_level));
		assertEquals("     0/2  ", text(joc, R.id.jugar_toolbar_bolets_level));
		respon(joc, 5, true);
		// 30 - 5 = 25 points, and the counter moves to the first of two questions.
		assertEquals("25", text(joc, R.id.puntuacio));
		assertEquals("     1/2  ", text(joc, R.id.jugar_toolbar_bolets_level));
		// The clock starts again for the next question.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After a correct answer the clock starts again from 30, so one second later it shows 29.
		assertEquals("29", text(joc, R.id.contadorId));

		int foto = ProvesAprendre.foto(joc.findViewById(R.id.imatgeBolet));
		// A wrong answer given at once ends the game, and the score stays at the 25 from the first
		// answer.
		BoletCore b = respon(joc, 0, false);
		assertTrue(joc.isFinishing());
		JugarResultActivity resultat = ProvesAprendre.obre(joc, JugarResultActivity.class);
		assertEquals("Wrong answer!", text(resultat, R.id.incorrecte));
		assertEquals(b.getNomEspecie(), text(resultat, R.id.resultText));
		assertEquals("Mushroom hunter level: Sunday picker\nFinal score: 25", text(resultat, R.id.nivellBoletaire));
		// The result screen shows the same photo resource that the quiz question showed.
		assertEquals(foto, ProvesAprendre.foto(resultat.findViewById(R.id.boletJoc)));
	}

	@Test
	public void sEsgotaElTempsIEsMostraLEspecie() {
		JugarActivity joc = joc();
		respon(joc, 0, true);
		// 30 points at 0 s and 20 at 10 s make 50 and complete level 1, so play moves on to level
		// 2.
		respon(joc, 10, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// Letting the full 30 s pass brings the counter to 0. One more second starts the result
		// activity.
		assertEquals("0", text(joc, R.id.contadorId));
		BoletCore b = ProvesAprendre.especie(joc.findViewById(R.id.imatgeBolet));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent i = shadowOf(joc).getNextStartedActivity();
		// Timed out in level 2: the last level completed is reported.
		assertEquals("1", i.getStringExtra("nivell"));
		assertEquals("50", i.getStringExtra("puntuacio"));
		JugarResultActivity resultat = Robolectric.buildActivity(JugarResultActivity.class, i).setup().get();
		assertEquals("Time is up!", text(resultat, R.id.incorrecte));
		// On a timeout the species name is shown with a leading space, unlike the wrong-answer
		// case.
		assertEquals(" " + b.getNomEspecie(), text(resultat, R.id.resultText));
	}

	private static List<String> opcions(JugarActivity joc) {
		return Arrays.asList(text(joc, R.id.radioButton1), text(joc, R.id.radioButton2), text(joc, R.id.radioButton3));
	}

	@Test
	public void elsNivellsPugenPerDificultatIElSiseEsJugaAmbTotesLesEspeciesPelNomCientific() {
		JugarActivity joc = joc();
		PersistenceData dades = PersistenceData.getInstance(joc);
		String[] nivells = {"Sunday picker", "Beginner", "Amateur", "Connoisseur", "Expert"};
		for (int n = 1; n <= 5; n++) {
			assertEquals(nivells[n - 1], text(joc, R.id.jugar_toolbar_text_level));
			for (int k = 0; k < 2; k++) {
				BoletCore b = ProvesAprendre.especie(joc.findViewById(R.id.imatgeBolet));
				// Each of the five levels asks two questions, about species whose difficulty
				// equals the level number.
				assertEquals(n, b.getDificultat());
				// From level 3 a similar species is among the options.
				if (n >= 3) assertTrue(opcions(joc).contains(dades.getSimilars(b).get(0).getNomEspecie()));
				respon(joc, 1, true);
			}
		}
		assertEquals("Master", text(joc, R.id.jugar_toolbar_text_level));
		// After level 5 the "Master" level asks ten questions and lists every species' scientific
		// name.
		assertEquals("     0/10  ", text(joc, R.id.jugar_toolbar_bolets_level));
		Set<String> especies = new HashSet<>();
		for (int k = 0; k < 10; k++) {
			BoletCore b = ProvesAprendre.especie(joc.findViewById(R.id.imatgeBolet));
			assertTrue(opcions(joc).contains(b.getNomCientific()));
			especies.add(respon(joc, 1, true).getNomCientific());
		}
		// Ten different scientific names over ten questions: each species is asked once.
		assertEquals(10, especies.size());
		Intent i = shadowOf(joc).getNextStartedActivity();
		assertEquals("7", i.getStringExtra("nivell"));
		// Twenty right answers at 1 s each score 20 × 29 = 580, and finishing the last level
		// reports level 7, "Grand master".
		assertEquals(String.valueOf(20 * 29), i.getStringExtra("puntuacio"));
		JugarResultActivity resultat = Robolectric.buildActivity(JugarResultActivity.class, i).setup().get();
		assertEquals("Well done, you have finished the game!", text(resultat, R.id.incorrecte));
		assertEquals("Mushroom hunter level: Grand master\nFinal score: 580", text(resultat, R.id.nivellBoletaire));
	}

	@Test
	public void cadaPartidaComencaDeZeroAmbPreguntesIOpcionsAlAtzar() {
		ActivityController<JugarActivity> c = Robolectric.buildActivity(JugarActivity.class).setup();
		JugarActivity joc = c.get();
		// A first answer leaves a score and a question count behind, so the reset below is
		// actually checked.
		respon(joc, 3, true);
		Set<String> primeres = new HashSet<>();
		Set<String> opcions = new HashSet<>();
		// 60 new games: the odds that a species is never drawn, first or as an option, are below 1e-5.
		for (int k = 0; k < 60; k++) {
			// Taking the activity through pause, stop, restart, start and resume starts a new
			// game: score 0, clock 30 and 0/2 questions.
			c.pause().stop().restart().start().resume();
			assertEquals("0", text(joc, R.id.puntuacio));
			assertEquals("30", text(joc, R.id.contadorId));
			assertEquals("     0/2  ", text(joc, R.id.jugar_toolbar_bolets_level));
			primeres.add(ProvesAprendre.especie(joc.findViewById(R.id.imatgeBolet)).getNomEspecie());
			opcions.addAll(opcions(joc));
		}
		// The first question only ever shows the two level-1 species, "Cep" and "Reig bord".
		assertEquals(Set.of("Cep", "Reig bord"), primeres);
		Set<String> totes = new HashSet<>();
		for (BoletCore b : PersistenceData.getInstance(RuntimeEnvironment.getApplication()).getBoletsCore()) totes.add(b.getNomEspecie());
		// Across the 60 games, the options shown include every species in the database.
		assertEquals(totes, opcions);
	}
}
