/*
 * Drives the learn menu under Robolectric and checks the texts, toolbar titles and started intents
 * that come from the bundled species data. rajola builds MenuAprendreActivity, clicks a tile of
 * its grid and gets the started activity through ProvesAprendre.obre. files, especies, textos and
 * miniatura read what is shown back out of adapters and inflated layouts. The database list is
 * read through especies, which also asserts the free edition's extra rows and the species count in
 * the title. One test deletes rows from the species database file on disk, and another changes the
 * language preference, which decides which tiles the menu shows.
 */
package com.brarotro.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.model.persistence.SQLiteCoreColumns;
import com.brarotro.utilities.FileUtilities;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Learn menu: species database, species sheet, glossary and tips. */
@RunWith(RobolectricTestRunner.class)
public class AprendreActivityTest {

	/**
	 * Tile positions as these tests use them: 0 is the quiz, 2 is the species database and 3 is
	 * the glossary.
	 */
	private static <T extends Activity> T rajola(int posicio, Class<T> classe) {
		MenuAprendreActivity menu = Robolectric.buildActivity(MenuAprendreActivity.class).setup().get();
		shadowOf((GridView) menu.findViewById(R.id.secondaryMenurGrid)).performItemClick(posicio);
		return ProvesAprendre.obre(menu, classe);
	}

	/** Main text of every row of a list. */
	private static List<String> files(ListView lv, int idText) {
		List<String> t = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is built through the adapter's getView with no view to reuse, so rows are
			// read even if the ListView has not laid them out. idText picks the TextView to read
			// inside the row.
			t.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(idText)).getText().toString());
		}
		return t;
	}

	/** The species rows of the database list (the free edition adds a row before and one after). */
	private static List<String> especies(LlistaApendreActivity llista) {
		// Example: with all ten species listed, the adapter holds 12 rows, the title must read "10
		// species", and the ten names between the two extra rows are returned.
		List<String> f = files(llista.findViewById(R.id.listViewApendre), R.id.boletTextView);
		assertEquals("Get the Pro edition: more species and no ads", f.get(0));
		assertEquals("List BraroTro Pro", f.get(f.size() - 1));
		assertEquals((f.size() - 2) + " species", titol(llista, R.id.llista_apendre_toolbar));
		return f.subList(1, f.size() - 1);
	}

	private static String titol(Activity a, int toolbar) {
		return ((Toolbar) a.findViewById(toolbar)).getTitle().toString();
	}

	private static void opcio(LlistaApendreActivity llista, int id) {
		// Every option needs the popup, so each call clicks the toolbar action again and then the
		// option inside the latest popup window.
		shadowOf(llista).clickMenuItem(R.id.ic_apendre_llista);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** Types into the open search dialog and presses OK. */
	private static void busca(String text) {
		// Takes the latest AlertDialog, so the search dialog must have been opened just before
		// this call.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.editTextDialogNomBolet)).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper applies the filter posted by the OK click before the list is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void laBaseDeDadesCercaFiltraIOrdenaLesEspecies() {
		LlistaApendreActivity llista = rajola(2, LlistaApendreActivity.class);
		// Popular names in alphabetical order: the default order, and the order again after
		// sorting by popular name.
		List<String> totes = Arrays.asList("Cep", "Cortinari de muntanya", "Farinera borda", "Gírgola d'olivera",
				"Laccària lacada", "Molleric", "Paloma", "Reig bord", "Rossinyol", "Rovelló");
		assertEquals(totes, especies(llista));

		opcio(llista, R.id.id_pop_llista_apendre_buscar_nom);
		// Lowercase "ro" finds "Rossinyol" and "Rovelló", so the name search ignores case.
		busca("ro");
		assertEquals(Arrays.asList("Rossinyol", "Rovelló"), especies(llista));
		opcio(llista, R.id.id_pop_llista_apendre_buscar_cientific);
		// An uppercase query also finds matches, and the rows then show scientific names instead
		// of popular ones.
		busca("AMANITA");
		assertEquals(Arrays.asList("Amanita phalloides", "Amanita muscaria"), especies(llista));
		// Edibility legend: 0 deadly .. 4 excellent.
		opcio(llista, R.id.id_pop_llista_apendre_comestible);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		// Choosing the edibility level is followed by running the main looper, so the filtered
		// list is in place before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Boletus edulis", "Cantharellus cibarius", "Lactarius deliciosus"), especies(llista));

		// "Full list" removes every filter and brings back the ten popular names.
		opcio(llista, R.id.id_pop_llista_apendre_completa);
		assertEquals(totes, especies(llista));
		opcio(llista, R.id.id_pop_ordenar_nom_cientific);
		// Sorting by scientific name keeps popular names on the rows but changes their order.
		assertEquals(Arrays.asList("Reig bord", "Farinera borda", "Cep"), especies(llista).subList(0, 3));
		opcio(llista, R.id.id_pop_ordenar_nom_popular);
		assertEquals(totes, especies(llista));

		// A row opens its species; the last one, the Pro edition's species.
		ListView lv = llista.findViewById(R.id.listViewApendre);
		assertEquals("Cep", ((BoletCore) lv.getItemAtPosition(1)).getNomEspecie());
		// Adapter positions are shifted by the header row: position 1 holds the first species,
		// "Cep", and position 11 is the Pro row, which has no item.
		assertNull(lv.getItemAtPosition(11));
		shadowOf(lv).performItemClick(6);
		Intent fitxa = shadowOf(llista).getNextStartedActivity();
		assertEquals(ApendreDescriptionActivity.class.getName(), fitxa.getComponent().getClassName());
		// Position 6 is the sixth species, "Molleric", and its sheet opens with idEspecie 8, so
		// species ids are not list positions.
		assertEquals(8, fitxa.getIntExtra("idEspecie", 0));
		shadowOf(lv).performItemClick(11);
		LlistaBoletsPro pro = ProvesAprendre.obre(llista, LlistaBoletsPro.class);
		List<String> proNoms = files(pro.findViewById(R.id.listBoletsPro), R.id.itemBoletProNom);
		// The Pro list has 16 rows but its title counts 14 species, so two of its rows are not
		// species. Position 1 already holds a species name.
		assertEquals(16, proNoms.size());
		assertEquals("Caesar's mushroom", proNoms.get(1));
		ListView proLlista = pro.findViewById(R.id.listBoletsPro);
		// For this list getItemAtPosition returns the name strings themselves, the same texts that
		// the rows show.
		assertEquals(Arrays.asList("Caesar's mushroom", proNoms.get(15)), Arrays.asList(proLlista.getItemAtPosition(1), proLlista.getItemAtPosition(15)));
		assertEquals("14 species", titol(pro, R.id.llista_bolets_pro_toolbar));
	}

	private static List<String> textos(ApendreDescriptionActivity fitxa) {
		LinearLayout l = fitxa.findViewById(R.id.fitxa_texts_container);
		List<String> t = new ArrayList<>();
		for (int i = 0; i < l.getChildCount(); i++) {
			// Only TextView children are kept, so the photo and the strip of thumbnails are left
			// out, and the list ends with the "Similar species" heading.
			if (l.getChildAt(i) instanceof TextView) t.add(((TextView) l.getChildAt(i)).getText().toString());
		}
		return t;
	}

	/** The k-th thumbnail of the similar species' strip, the sheet's last view. */
	private static ViewGroup miniatura(ApendreDescriptionActivity fitxa, int k) {
		LinearLayout l = fitxa.findViewById(R.id.fitxa_texts_container);
		// Goes from the container's last child, through its first child, to the strip inside it.
		// The casts fail if the sheet layout changes this nesting.
		ViewGroup tira = (ViewGroup) ((ViewGroup) ((ViewGroup) l.getChildAt(l.getChildCount() - 1)).getChildAt(0)).getChildAt(0);
		return (ViewGroup) tira.getChildAt(k);
	}

	@Test
	public void laFitxaMostraLEspecieILesSevesSemblants() {
		LlistaApendreActivity llista = rajola(2, LlistaApendreActivity.class);
		// Position 1 is "Cep", the first species after the header row.
		shadowOf((ListView) llista.findViewById(R.id.listViewApendre)).performItemClick(1);
		ApendreDescriptionActivity fitxa = ProvesAprendre.obre(llista, ApendreDescriptionActivity.class);
		assertEquals("Cep", titol(fitxa, R.id.apendre_descripcio_toolbar));
		assertEquals("Excellent - Excel·lent fresc, sec o en conserva.", ProvesAprendre.text(fitxa, R.id.fitxa_txt_comestible));
		assertEquals(Arrays.asList("Scientific name:", "Boletus edulis", "Other names:", "Ceps, Cep de tardor",
				"Season", "Summer, Autumn", "Cap diameter", "8-25 cm", "Stem", "3-6 cm thick\n8-20 cm long",
				"Habitat", "Fagedes, pinedes i castanyedes de muntanya",
				"Expert's comment", "El bolet més buscat dels boscos de muntanya. Talleu-lo net i deixeu el micel·li.",
				"Description", "Barret bru i gruixut; porus blancs que passen a groc verdós; peu panxut amb reticle blanc.",
				"Similar species"), textos(fitxa));

		// Zoom on the photo shown, more photos on the web, mail to the authors.
		BoletCore cep = PersistenceData.getInstance(fitxa).getBoletCoreById(1);
		ViewPager fotos = fitxa.findViewById(R.id.GalleryBoletsGrans);
		assertEquals(2, fotos.getAdapter().getCount());
		fotos.setCurrentItem(1);
		fitxa.findViewById(R.id.apendre_zoom).performClick();
		Intent zoom = shadowOf(fitxa).getNextStartedActivity();
		assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
		// Cep has two photos. After paging to the second one, zoom passes getFoto()[1] as a
		// string, so the zoom follows the photo on screen and not the first photo.
		assertEquals(String.valueOf(cep.getFoto()[1]), zoom.getStringExtra("nomFoto"));
		fitxa.findViewById(R.id.fitxa_img_altres_fotos).performClick();
		assertEquals("https://commons.wikimedia.org/wiki/Category:Boletus_edulis",
				ProvesAprendre.obre(fitxa, WebActivity.class).getIntent().getStringExtra("url"));
		fitxa.findViewById(R.id.fitxa_contacte).performClick();
		// The contact button starts a chooser, and the mail intent travels in its EXTRA_INTENT.
		// The address is the scheme-specific part of that intent's mailto data.
		Intent correu = shadowOf(fitxa).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("info@contact.example", correu.getData().getSchemeSpecificPart());

		// A similar species' thumbnail switches the sheet to it.
		ViewGroup miniatura = miniatura(fitxa, 0);
		assertEquals("Molleric", ((TextView) miniatura.getChildAt(1)).getText().toString());
		// In a thumbnail, child 0 is the image and child 1 is its caption. Clicking the image
		// reloads this same activity with the other species.
		miniatura.getChildAt(0).performClick();
		assertEquals("Molleric", titol(fitxa, R.id.apendre_descripcio_toolbar));
		assertEquals(Arrays.asList("Scientific name:", "Suillus granulatus", "Season", "Spring, Summer, Autumn"),
				textos(fitxa).subList(0, 4));
		// The ViewPager found before the switch is reused, and its adapter now holds Molleric's
		// single photo.
		assertEquals(1, fotos.getAdapter().getCount());
	}

	@Test
	public void unaEspecieSenseFotosMostraIAmpliaLaImatgeQueFalta() {
		// Molleric (8), the Cep's similar species, without photos.
		PersistenceData.getInstance(RuntimeEnvironment.getApplication()).getBoletsCore();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(FileUtilities.getDirDades(RuntimeEnvironment.getApplication(), 0)
				+ SQLiteCoreColumns.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		db.delete("BoletFoto", "id = ?", new String[] {"8"});
		db.close();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ApendreDescriptionActivity.class).putExtra("idEspecie", 1);
		// The sheet is opened straight from an intent with idEspecie 1, Cep, without going through
		// the menu.
		ApendreDescriptionActivity fitxa = Robolectric.buildActivity(ApendreDescriptionActivity.class, i).setup().get();
		ImageView miniatura = (ImageView) miniatura(fitxa, 0).getChildAt(0);
		assertEquals(R.drawable.no_foto, ProvesAprendre.foto(miniatura));
		miniatura.performClick();
		assertEquals("Molleric", titol(fitxa, R.id.apendre_descripcio_toolbar));
		fitxa.findViewById(R.id.apendre_zoom).performClick();
		// With no photo, zoom passes the resource id of the no_foto drawable as nomFoto.
		assertEquals(String.valueOf(R.drawable.no_foto), shadowOf(fitxa).getNextStartedActivity().getStringExtra("nomFoto"));
	}

	@Test
	public void elGlossariCercaPerLesPrimeresLletres() {
		GlossaryApendreActivity glossari = rajola(3, GlossaryApendreActivity.class);
		ListView lv = glossari.findViewById(R.id.list);
		List<String> termes = files(lv, R.id.nomtv);
		assertEquals(10, termes.size());
		// The title shows how many terms are listed: 10 now, and 2 after the search below.
		assertEquals("10 MushGlossaries", titol(glossari, R.id.glossary_toolbar));
		assertEquals("Anell:", termes.get(0));
		assertEquals("Resta del vel parcial que queda enganxada al peu en forma d'anella, com a la farinera borda o a l'apagallums.",
				((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.definicio)).getText().toString());

		shadowOf(glossari).clickMenuItem(R.id.ic_apendre_llista);
		// The search keeps the terms that begin with the letters typed. "mi" leaves 2 terms, and
		// the second is "Micorriza:".
		busca("mi");
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Micorriza:", files(lv, R.id.nomtv).get(1));
		assertEquals("2 MushGlossaries", titol(glossari, R.id.glossary_toolbar));
		// Back first brings the whole glossary again.
		glossari.onBackPressed();
		// Here back restores the rows instead of finishing, so the same ListView is read again.
		assertEquals(termes, files(lv, R.id.nomtv));
		shadowOf(glossari).clickMenuItem(R.id.ic_apendre_llista);
		busca("zz");
		assertEquals("No term starts with those letters", ShadowToast.getTextOfLatestToast());
		// When nothing matches, a toast is shown and the full list stays in place.
		assertEquals(termes, files(lv, R.id.nomtv));

		LanguageUtilities.setIdiomaPref(RuntimeEnvironment.getApplication(), "es");
		// A new menu and a new glossary are built after the preference changes, and the glossary
		// is then in Spanish.
		assertEquals("Anillo:", files(rajola(3, GlossaryApendreActivity.class).findViewById(R.id.list), R.id.nomtv).get(0));
		// Other languages have no glossary tile.
		LanguageUtilities.setIdiomaPref(RuntimeEnvironment.getApplication(), "en");
		MenuAprendreActivity menu = Robolectric.buildActivity(MenuAprendreActivity.class).setup().get();
		// With 3 tiles, the position 3 used for the glossary does not exist in English.
		assertEquals(3, ((GridView) menu.findViewById(R.id.secondaryMenurGrid)).getAdapter().getCount());
	}

	@Test
	public void elsConsellsEsRecorrenDesDeLAccioDelMenu() {
		MenuAprendreActivity menu = Robolectric.buildActivity(MenuAprendreActivity.class).setup().get();
		shadowOf(menu).clickMenuItem(R.id.ic_aprendre_consells);
		ConsellsActivity consells = ProvesAprendre.obre(menu, ConsellsActivity.class);
		String[] tots = consells.getResources().getStringArray(R.array.consells_array);
		TextView text = consells.findViewById(R.id.consellsText);
		View ant = consells.findViewById(R.id.consellsAnt);
		View seg = consells.findViewById(R.id.consellsSeg);
		assertEquals(tots[0], text.getText().toString());
		assertEquals(View.INVISIBLE, ant.getVisibility());
		for (int i = 1; i < tots.length; i++) {
			// Even steps click the "next" text and odd steps click its arrow, so both controls are
			// checked as moving forward.
			consells.findViewById(i % 2 == 0 ? R.id.consellsSeg : R.id.consellsSegArrow).performClick();
			assertEquals(tots[i], text.getText().toString());
			assertEquals(View.VISIBLE, ant.getVisibility());
		}
		// On the last tip "next" is hidden and "previous" is shown.
		assertEquals(View.INVISIBLE, seg.getVisibility());
		consells.findViewById(R.id.consellsAntArrow).performClick();
		assertEquals(tots[tots.length - 2], text.getText().toString());
		assertEquals(View.VISIBLE, seg.getVisibility());
		// From index length-2 back to 0 takes length-2 clicks. Example: with 10 tips the loop runs
		// 8 times. This needs at least two tips.
		for (int i = tots.length - 3; i >= 0; i--) ant.performClick();
		assertEquals(tots[0], text.getText().toString());
		assertEquals(View.INVISIBLE, ant.getVisibility());
	}
}
