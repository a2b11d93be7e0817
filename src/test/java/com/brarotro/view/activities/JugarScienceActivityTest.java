/*
 * Robolectric tests for the science quiz, where the user types the scientific name of the pictured
 * species. The respon helper reads which species the screen shows, types an answer and sends it.
 * It returns the species, so the tests can check scoring, the difficulty of each level, the
 * handoff to JugarResultScienceActivity and the reset when the activity restarts.
 */
package com.brarotro.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.brarotro.view.activities.ProvesAprendre.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.brarotro.model.entity.BoletCore;
import com.brarotro.proves.Proves;
import com.brarotro.view.R;
import com.parse.ParseProves;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

/** Science quiz: the scientific name typed for a photo, +10 a hit, levels 1 to 6. */
@RunWith(RobolectricTestRunner.class)
public class JugarScienceActivityTest {

	@Before
	public void setUp() throws Exception {
		Proves.carregaDades();
	}

	@After
	public void tearDown() {
		ParseProves.reinicia();
	}

	/** Types the answer (null: the right name, in capitals) and sends it. */
	static BoletCore respon(JugarScienceActivity joc, String resposta) {
		// The species comes from the image view itself, so the helper always answers the question
		// actually on screen.
		BoletCore b = ProvesAprendre.especie(joc.findViewById(R.id.imatgeBolet));
		((EditText) joc.findViewById(R.id.scienceName)).setText(resposta == null ? b.getNomCientific().toUpperCase() : resposta);
		joc.findViewById(R.id.bJugar).performClick();
		return b;
	}

	static JugarScienceActivity joc() {
		MenuAprendreActivity menu = Robolectric.buildActivity(MenuAprendreActivity.class).setup().get();
		// Item 1 of the learning menu's grid starts the science quiz.
		shadowOf((GridView) menu.findViewById(R.id.secondaryMenurGrid)).performItemClick(1);
		return ProvesAprendre.obre(menu, JugarScienceActivity.class);
	}

	@Test
	public void unEncertSumaDeuIUnaErradaMostraElResultat() {
		JugarScienceActivity joc = joc();
		respon(joc, null);
		assertEquals("10", text(joc, R.id.puntuacio));
		int foto = ProvesAprendre.foto(joc.findViewById(R.id.imatgeBolet));
		// The genus alone is not the name.
		BoletCore b = ProvesAprendre.especie(joc.findViewById(R.id.imatgeBolet));
		// Only the first word of the two-word name is sent, which the quiz counts as wrong and
		// which ends the game.
		respon(joc, b.getNomCientific().split(" ")[0]);
		assertTrue(joc.isFinishing());
		JugarResultScienceActivity resultat = ProvesAprendre.obre(joc, JugarResultScienceActivity.class);
		assertEquals("Wrong answer!", text(resultat, R.id.incorrecte));
		assertEquals(b.getNomCientific(), text(resultat, R.id.resultText));
		assertEquals("Mushroom hunter level: Sunday picker\nFinal score: 10", text(resultat, R.id.nivellBoletaire));
		// The result screen shows the same photo as the last question, compared by
		// ProvesAprendre.foto.
		assertEquals(foto, ProvesAprendre.foto(resultat.findViewById(R.id.boletJoc)));
	}

	@Test
	public void elsSisNivellsAcabenElJoc() {
		JugarScienceActivity joc = joc();
		String[] nivells = {"Sunday picker", "Beginner", "Amateur", "Connoisseur", "Expert"};
		for (int n = 0; n < 5; n++) {
			assertEquals(nivells[n], text(joc, R.id.jugar_science_toolbar_text_level));
			// Two right answers per level, and the species asked in level n has difficulty n.
			assertEquals(n + 1, respon(joc, null).getDificultat());
			assertEquals(n + 1, respon(joc, null).getDificultat());
		}
		assertEquals("Master", text(joc, R.id.jugar_science_toolbar_text_level));
		// After ten hits the level is "Master", the sixth level, and its counter starts again at 0
		// of 10 species.
		assertEquals("     0/10  ", text(joc, R.id.jugar_science_toolbar_bolets_level));
		Set<String> especies = new HashSet<>();
		for (int k = 0; k < 10; k++) especies.add(respon(joc, null).getNomCientific());
		// Ten right answers in the last level bring ten different species, so no species repeats
		// within it.
		assertEquals(10, especies.size());
		Intent i = shadowOf(joc).getNextStartedActivity();
		assertEquals("7", i.getStringExtra("nivell"));
		// Twenty hits at 10 points each give 200, and the finished game reports level 7.
		assertEquals("200", i.getStringExtra("puntuacio"));
		JugarResultScienceActivity resultat = Robolectric.buildActivity(JugarResultScienceActivity.class, i).setup().get();
		assertEquals("Well done, you have finished the game!", text(resultat, R.id.incorrecte));
		assertEquals("Mushroom hunter level: Grand master\nFinal score: 200", text(resultat, R.id.nivellBoletaire));
	}

	@Test
	public void cadaPartidaComencaDeZeroAmbPreguntesAlAtzar() {
		ActivityController<JugarScienceActivity> c = Robolectric.buildActivity(JugarScienceActivity.class).setup();
		JugarScienceActivity joc = c.get();
		respon(joc, null);
		Set<String> primeres = new HashSet<>();
		// 30 new games: the odds that one of the two species never comes first are below 1e-8.
		for (int k = 0; k < 30; k++) {
			// A full stop and restart cycle must start a new game, with the score back at 0 and
			// the counter back at 0 of the first level's 2 species.
			c.pause().stop().restart().start().resume();
			assertEquals("0", text(joc, R.id.puntuacio));
			assertEquals("     0/2  ", text(joc, R.id.jugar_science_toolbar_bolets_level));
			primeres.add(ProvesAprendre.especie(joc.findViewById(R.id.imatgeBolet)).getNomCientific());
		}
		assertEquals(Set.of("Boletus edulis", "Amanita muscaria"), primeres);
	}
}
