/*
 * Checks the food menu and the recipe screens under Robolectric, storing the app language through
 * LanguageUtilities before each screen is built. tocaMosaic opens the menu and clicks a tile; obre
 * checks the resulting intent and builds the next screen from it. textos reads every row by
 * rendering it from the adapter, and clica finds a row by its text and clicks it. Lists fill in
 * asynchronously, so tests poll with Proves.espera until the adapter is set. MenjarRestaurantsTest
 * imports these same static helpers, so changing one changes both suites.
 */
package com.brarotro.view.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarotro.proves.Proves;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Menu Menjar i receptes, contra el stand-in de receptes (stubs/receptes, server/start.sh).
 */
@RunWith(RobolectricTestRunner.class)
public class MenjarReceptesTest {

	/** Obre el menu Menjar en l'idioma donat i hi toca el mosaic amb aquest text. */
	static Intent tocaMosaic(String idioma, int text) {
		// The language is stored before the menu is built; the test then clicks secondaryMenurGrid
		// for English and menuMenjarGrid for any other language.
		LanguageUtilities.setIdiomaPref(RuntimeEnvironment.getApplication(), idioma);
		MenuMenjarActivity menu = Robolectric.buildActivity(MenuMenjarActivity.class).setup().get();
		clica(menu.findViewById(idioma.equals("en") ? R.id.secondaryMenurGrid : R.id.menuMenjarGrid),
				menu.getString(text));
		// getNextStartedActivity removes the intent it returns, and gives null when the click
		// started no activity.
		return shadowOf(menu).getNextStartedActivity();
	}

	/** Textos de les files d'una llista (o graella): el TextView amb aquest id de cada fila. */
	static List<String> textos(AdapterView<?> llista, int id) {
		List<String> textos = new ArrayList<>();
		for (int i = 0; i < llista.getAdapter().getCount(); i++) {
			// Builds each row fresh with getView(i, null, ...) instead of reading laid-out
			// children, so rows scrolled off screen are included too.
			View fila = llista.getAdapter().getView(i, null, llista);
			textos.add(((TextView) fila.findViewById(id)).getText().toString());
		}
		return textos;
	}

	/** Toca la fila que mostra aquest text, com faria l'usuari. */
	static void clica(AdapterView<?> llista, String text) {
		// Chooses the text view to match on: menu_icon_text for grid tiles, itemTitol for the
		// recipe list, and itemProvincia for any other list.
		int id = llista instanceof GridView ? R.id.menu_icon_text
				: llista.getId() == R.id.listViewReceptes ? R.id.itemTitol : R.id.itemProvincia;
		// indexOf gives -1 when no row shows the text, and the getView call with that position
		// then fails, so a missing entry ends in an exception rather than a click on the wrong
		// row.
		int i = textos(llista, id).indexOf(text);
		llista.performItemClick(llista.getAdapter().getView(i, null, llista), i, i);
	}

	/** Espera el dialeg de missatge (AlertUtils) i en torna el text. */
	static String esperaMissatge() {
		// Keeps waiting while the latest dialog is a progress dialog, a dialog of another type, or
		// one that is no longer showing.
		Proves.espera(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog dialeg = ShadowDialog.getLatestDialog();
		return ((TextView) dialeg.findViewById(android.R.id.message)).getText().toString();
	}

	static <T extends Activity> T obre(Class<T> classe, Intent intent) {
		// Fails before building the screen if the intent names a different class.
		assertEquals(classe.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	/** Obre la pantalla i l'usuari en surt mentre carrega; hi torna quan la carrega ha acabat. */
	static <T extends Activity> T obreAmbPausa(Class<T> classe, Intent intent) {
		// Stops the lifecycle at pause and waits until the latest dialog is no longer showing,
		// meaning the load ended while the screen was paused; if no dialog was ever shown,
		// getLatestDialog is null and the wait throws.
		ActivityController<T> pantalla = Robolectric.buildActivity(classe, intent).create().start().resume().pause();
		Proves.espera(() -> !ShadowDialog.getLatestDialog().isShowing());
		// resume returns the same activity instance, which must now show the result that arrived
		// while it was paused.
		return pantalla.resume().get();
	}

	@Test
	public void elsMosaicsDepenenDeLIdioma() {
		// The Spanish mushroom tile leads to the province picker, and the Catalan tile leads to
		// the nearby-restaurant list.
		assertEquals(SelProvinciaRestaurant.class.getName(),
				tocaMosaic("es", R.string.menu_menjar_bolets).getComponent().getClassName());
		assertEquals(LlistaRestaurantsActivity.class.getName(),
				tocaMosaic("ca", R.string.menu_menjar_ara).getComponent().getClassName());
		// en angles no hi ha restaurants de bolets: dos mosaics, que obren el mateix que en catala
		LanguageUtilities.setIdiomaPref(RuntimeEnvironment.getApplication(), "en");
		MenuMenjarActivity menu = Robolectric.buildActivity(MenuMenjarActivity.class).setup().get();
		// In English the grid holds just these two tiles, in this order.
		assertEquals(Arrays.asList("Restaurants near me", "Recipes"),
				textos(menu.findViewById(R.id.secondaryMenurGrid), R.id.menu_icon_text));
		assertEquals(LlistaRestaurantsActivity.class.getName(),
				tocaMosaic("en", R.string.menu_menjar_restaurants).getComponent().getClassName());
		assertEquals(LlistaReceptesActivity.class.getName(),
				tocaMosaic("en", R.string.menu_menjar_receptes).getComponent().getClassName());
	}

	@Test
	public void lesReceptesSonLesDeLIdiomaIUnaObreLaSevaPagina() {
		LlistaReceptesActivity receptes = obre(LlistaReceptesActivity.class,
				tocaMosaic("ca", R.string.menu_menjar_receptes));
		ListView llista = receptes.findViewById(R.id.listViewReceptes);
		Proves.espera(() -> llista.getAdapter() != null);
		// Catalan titles in the order the list shows them; the Spanish list further down holds
		// other titles, so the stored language decides which recipes come back.
		assertEquals(Arrays.asList("Arròs de ceps", "Ceps a la brasa amb all i julivert", "Rovellons a la llauna",
				"Rossinyols amb botifarra", "Brou de bolets variats"), textos(llista, R.id.itemTitol));
		// Row 2 names its mushroom, while row 4 has none and hides that field with GONE.
		View fila = llista.getAdapter().getView(2, null, llista);
		assertEquals("Rovelló", ((TextView) fila.findViewById(R.id.itemBolet)).getText().toString());
		assertEquals(View.GONE, llista.getAdapter().getView(4, null, llista).findViewById(R.id.itemBolet).getVisibility());

		clica(llista, "Rovellons a la llauna");
		// Clicking a recipe opens WebActivity, with the page address in the url extra.
		Intent web = shadowOf(receptes).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://localhost:1338/pagina/rovellons-a-la-llauna", web.getStringExtra("url"));

		LlistaReceptesActivity espanyol = obre(LlistaReceptesActivity.class,
				tocaMosaic("es", R.string.menu_menjar_receptes));
		ListView llistaEs = espanyol.findViewById(R.id.listViewReceptes);
		Proves.espera(() -> llistaEs.getAdapter() != null);
		assertEquals(Arrays.asList("Arroz con boletos", "Níscalos a la plancha", "Parasoles rebozados"),
				textos(llistaEs, R.id.itemTitol));
	}

	@Test
	public void lesReceptesDUnaEspecieIUnaSenseReceptes() {
		LanguageUtilities.setIdiomaPref(RuntimeEnvironment.getApplication(), "es");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LlistaReceptesActivity.class);
		LlistaReceptesActivity cep = Robolectric.buildActivity(LlistaReceptesActivity.class,
				intent.putExtra("especie", "Boletus_edulis")).setup().get();
		ListView llista = cep.findViewById(R.id.listViewReceptes);
		Proves.espera(() -> llista.getAdapter() != null);
		assertEquals(Arrays.asList("Arroz con boletos"), textos(llista, R.id.itemTitol));

		LlistaReceptesActivity cap = Robolectric.buildActivity(LlistaReceptesActivity.class,
				intent.putExtra("especie", "Amanita_phalloides")).setup().get();
		// With no recipes the screen shows a message dialog and never sets the list's adapter.
		assertEquals(cap.getString(R.string.llista_recep_no_trobats), esperaMissatge());
		assertEquals(null, ((ListView) cap.findViewById(R.id.listViewReceptes)).getAdapter());
	}

	@Test
	public void unaPausaMentreCarreguenNoPerdLesReceptes() {
		LanguageUtilities.setIdiomaPref(RuntimeEnvironment.getApplication(), "es");
		// Loads one species' recipes with a pause in the middle; the list must still be filled
		// once the screen is resumed.
		ListView llista = obreAmbPausa(LlistaReceptesActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				LlistaReceptesActivity.class).putExtra("especie", "Boletus_edulis")).findViewById(R.id.listViewReceptes);
		Proves.espera(() -> llista.getAdapter() != null);
		assertEquals(Arrays.asList("Arroz con boletos"), textos(llista, R.id.itemTitol));
	}
}
