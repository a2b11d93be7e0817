/*
 * Drives the species search screens through Robolectric: the search menu opens the species grid, a
 * tapped cell opens a species sheet, and the sheet starts the description, zoom and find screens.
 * Each test reaches the grid through obreGraella, reads its labels by asking the grid's adapter
 * for every cell's view, and taps cells or the sort popup as a user would. The activities are
 * always built from the intent the previous screen started, so any extras it carries reach the
 * next one. The last test calls the species comparator and equality directly, without any screen.
 */
package com.brarotro.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.entity.GPS;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.model.persistence.SQLiteHelperCore;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.view.R;
import com.brarotro.view.custom.ViewPagerHeightAdapt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/** Jobs 1 and 2 of the search: the species grid, its sort orders, and a species' sheet. */
@RunWith(RobolectricTestRunner.class)
public class QueEsActivityTest {

	/**
	 * Runs before every test, so each one starts with location and camera granted, storage mounted
	 * and no GPSManager instance left over from an earlier test.
	 */
	@Before
	public void setUp() throws Exception {
		ProvesCerca.reinicia();
	}

	/** Search menu, tile "What can it be?". */
	private static QueEsGridActivity obreGraella() {
		MenuBuscarActivity menu = Robolectric.buildActivity(MenuBuscarActivity.class).setup().get();
		// Position 1 of the search menu's secondary grid is the tile that must start
		// QueEsGridActivity; the assertion below fails if any other screen was started.
		shadowOf((GridView) menu.findViewById(R.id.secondaryMenurGrid)).performItemClick(1);
		Intent i = shadowOf(menu).getNextStartedActivity();
		assertEquals(QueEsGridActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(QueEsGridActivity.class, i).setup().get();
	}

	/**
	 * Asks the adapter for each position's view with no recycled view, so every cell is read
	 * whether or not the grid has laid it out; the result is the name labels in adapter order.
	 */
	private static List<String> noms(QueEsGridActivity graella) {
		GridView grid = graella.findViewById(R.id.gridview);
		List<String> noms = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			noms.add(((TextView) v.findViewById(R.id.queEsItemNom)).getText().toString());
		}
		return noms;
	}

	/** Taps a cell of the grid and opens the sheet it starts. */
	private static QueEsActivity toca(QueEsGridActivity graella, int posicio) {
		shadowOf((GridView) graella.findViewById(R.id.gridview)).performItemClick(posicio);
		Intent i = shadowOf(graella).getNextStartedActivity();
		assertEquals(QueEsActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(QueEsActivity.class, i).setup().get();
	}

	/**
	 * Opens the sort popup from the action bar item and clicks the option with the given view id
	 * inside the latest popup window; callers read the same grid again afterwards without
	 * reopening it.
	 */
	private static void ordena(QueEsGridActivity graella, int opcio) {
		shadowOf(graella).clickMenuItem(R.id.ic_action_oneren);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(opcio).performClick();
	}

	private static String nom(QueEsActivity fitxa) {
		return ((TextView) fitxa.findViewById(R.id.nom)).getText().toString();
	}

	/**
	 * Default settings give ten common names sorted case-insensitively with Cep first; the grid is
	 * then reopened after each preference change so it is created with the new settings.
	 */
	@Test
	public void laGraellaMostraLesEspeciesEnLIdiomaIOrdenadesPelNomTriat() {
		List<String> noms = noms(obreGraella());
		assertEquals(10, noms.size());
		assertEquals("Cep", noms.get(0));
		List<String> ordenats = new ArrayList<>(noms);
		ordenats.sort(String::compareToIgnoreCase);
		assertEquals(ordenats, noms);

		// Scientific names, in Spanish: the same order whatever the language.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(BraroTroUtilities.TIPUS_NOMS, 1).commit();
		// With TIPUS_NOMS set to 1 the grid shows scientific names, so the first three are the
		// same Latin names even with Spanish chosen, and tapping cell 0 shows that same name on
		// the sheet.
		LanguageUtilities.setIdiomaPref(RuntimeEnvironment.getApplication(), "es");
		QueEsGridActivity graella = obreGraella();
		assertEquals(Arrays.asList("Amanita muscaria", "Amanita phalloides", "Boletus edulis"), noms(graella).subList(0, 3));
		assertEquals("Amanita muscaria", nom(toca(graella, 0)));

		// Back to TIPUS_NOMS 0 with Spanish still chosen, the first common name is the Spanish one
		// rather than Cep.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(BraroTroUtilities.TIPUS_NOMS, 0).commit();
		assertEquals("Boleto comestible", noms(obreGraella()).get(0));
	}

	@Test
	public void perPopularitatLesEspeciesTrobadesVanPrimerIEsMostraLaTocada() {
		// A find of species 8 is stored before the grid opens; afegirBoletUsuari must return true,
		// and under the popularity order this found species must lead.
		PersistenceData dades = PersistenceData.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(dades.afegirBoletUsuari(new BoletUsuari(-1, new Date(), dades.getBoletCoreById(8),
				new GPS(41.5, 1.8, 10), null, "molleric " + System.nanoTime())));
		QueEsGridActivity graella = obreGraella();

		ordena(graella, R.id.id_pop_grid_que_es_mes_populars);
		List<String> noms = noms(graella);
		assertEquals("Molleric", noms.get(0));
		// Then by difficulty: the two of level 1 first, the two of level 5 last.
		assertEquals(Arrays.asList("Cep", "Reig bord"), Arrays.asList(noms.get(1), noms.get(2)).stream().sorted().toList());
		// Positions 8 and 9 hold the two level 5 species; both slices are sorted before comparing
		// so the test does not depend on how species of the same level are ordered among
		// themselves.
		assertEquals(Arrays.asList("Cortinari de muntanya", "Laccària lacada"), noms.subList(8, 10).stream().sorted().toList());
		// Tapping a cell must open the species shown there in the current order, not the one at
		// that position in the alphabetical order.
		assertEquals("Molleric", nom(toca(graella, 0)));
		assertEquals(noms.get(5), nom(toca(graella, 5)));

		ordena(graella, R.id.id_pop_grid_que_es_alfabeticament);
		assertEquals("Cep", noms(graella).get(0));
		assertEquals("Cep", nom(toca(graella, 0)));
	}

	@Test
	public void laFitxaMostraFotosSimilarsDialegsIObreLesAltresPantalles() {
		// Cep, opened from cell 0, has two photos; on its second page the strip of similar species
		// holds one species.
		QueEsActivity fitxa = toca(obreGraella(), 0);
		assertEquals("Cep", nom(fitxa));
		ViewPagerHeightAdapt fotos = fitxa.findViewById(R.id.GalleryBoletsGrans);
		assertEquals(2, fotos.getAdapter().getCount());
		assertEquals(" " + fitxa.getString(R.string.seleccionar) + ": Cep ", ((TextView) fitxa.findViewById(R.id.nomBolet)).getText().toString());

		// The similar species: a tap shows it instead, from its first photo.
		fotos.setCurrentItem(1);
		LinearLayout similars = fitxa.findViewById(R.id.GalleryBoletsSimilars);
		// Each child of the strip is a layout whose first child is the clickable image; clicking
		// it swaps the same sheet to Molleric, which has a single photo.
		assertEquals(1, similars.getChildCount());
		((LinearLayout) similars.getChildAt(0)).getChildAt(0).performClick();
		assertEquals("Molleric", nom(fitxa));
		assertEquals(1, fotos.getAdapter().getCount());

		// Edibility legend and the expert's comment.
		fitxa.findViewById(R.id.comestible).performClick();
		// The legend lists five edibility levels; it is dismissed so that the next
		// getLatestAlertDialog returns the comment dialog and not the legend.
		AlertDialog llegenda = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(5, llegenda.getListView().getAdapter().getCount());
		llegenda.dismiss();
		fitxa.findViewById(R.id.que_es_apendre).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Comestible de poca qualitat"));

		// The sheet now shows species 8, not the Cep it was opened with, so the information screen
		// gets 8 under idEspecie.
		shadowOf(fitxa).clickMenuItem(R.id.ic_action_information);
		Intent info = shadowOf(fitxa).getNextStartedActivity();
		assertEquals(ApendreDescriptionActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(8, info.getIntExtra("idEspecie", -1));

		// A tap on the photo zooms it.
		fitxa.findViewById(R.id.que_es_image_item_image).performClick();
		Intent zoom = shadowOf(fitxa).getNextStartedActivity();
		assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
		// The zoom screen is built from the started intent and must show the current photo of
		// species 8, recognised by the resource it was created from.
		ZoomImageActivity ampliada = Robolectric.buildActivity(ZoomImageActivity.class, zoom).setup().get();
		ImageView imatge = ampliada.findViewById(R.id.imageZoom);
		assertEquals(R.drawable.foto_suillus_granulatus_1, shadowOf(imatge.getDrawable()).getCreatedFromResId());

		// "Select" goes back to the find being recorded with this species.
		fitxa.findViewById(R.id.nomBolet).performClick();
		Intent tria = shadowOf(fitxa).getNextStartedActivity();
		assertEquals(TrobatActivity.class.getName(), tria.getComponent().getClassName());
		assertEquals(8, tria.getIntExtra("IdEspecie", -1));
		assertTrue(fitxa.isFinishing());
	}

	@Test
	public void unaEspecieSenseFotosEsMostraAmbLaFotoBuidaIEntreLesSimilars() {
		QueEsGridActivity graella = obreGraella();
		((SQLiteDatabase) ReflectionHelpers.getStaticField(SQLiteHelperCore.class, "db")).execSQL("DELETE FROM BoletFoto WHERE id = 8");
		QueEsActivity fitxa = toca(graella, 0);
		ImageView molleric = (ImageView) ((LinearLayout) ((LinearLayout) fitxa.findViewById(R.id.GalleryBoletsSimilars)).getChildAt(0)).getChildAt(0);
		// A species without photos shows the no_foto drawable in the similar strip; once it is
		// shown on the sheet, tapping its empty photo starts nothing, so getNextStartedActivity
		// returns null.
		assertEquals(R.drawable.no_foto, shadowOf(molleric.getDrawable()).getCreatedFromResId());
		molleric.performClick();
		assertEquals("Molleric", nom(fitxa));
		// The empty photo has nothing to zoom.
		fitxa.findViewById(R.id.que_es_image_item_image).performClick();
		assertNull(shadowOf(fitxa).getNextStartedActivity());
	}

	@Test
	public void lesEspeciesSenseNomCientificVanAlFinalIUnMateixIdEsUnaSolaEspecie() {
		// Works on bare BoletCore objects: one without a scientific name compares greater than one
		// with it in both argument orders, and two objects with id 8 and the same name count as a
		// single HashSet element.
		BoletCore sense = new BoletCore(1, "Cep"), amb = new BoletCore(8, "Molleric");
		amb.setNomCientific("Suillus granulatus");
		assertEquals(1, BoletCore.getComparatorNomCientific().compare(sense, amb));
		assertEquals(-1, BoletCore.getComparatorNomCientific().compare(amb, sense));
		assertEquals(1, new HashSet<>(Arrays.asList(amb, new BoletCore(8, "Molleric"))).size());
	}
}
