/*
 * Tests the My finds screen with three finds recorded before each test: a Reig bord with position
 * and no photo, a Cep with position and photo, and an unknown species with neither. Helpers open
 * the screen from the main menu and read its list rows as name plus date. They also pick sort and
 * filter options from the toolbar popup and its dialogs, and switch to the map tab to fetch the
 * GoogleMap once its callback has run. Pro-edition tests register a user on the Parse back end and
 * create shares there, so tearDown turns the pro flag off, logs out and resets Parse. A few tests
 * check comparators and the share dialog on their own.
 */
package com.brarotro.view.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.BoletCompartit;
import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.model.entity.GPS;
import com.brarotro.model.persistence.BoletCompartitDao;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.services.IdentificacioService;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.brarotro.view.alerts.SharedDialogs;
import com.brarotro.view.fragments.MapaBoletsFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.parse.ParseProves;
import com.parse.ParseSession;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.brarotro.proves.Proves;

/** My finds: the list and map tabs, their sort and filter popup, and the long-press dialog. */
@RunWith(RobolectricTestRunner.class)
public class OnErenTabsActivityTest {

	/**
	 * Kept so tests can compare ids, photo paths and positions with what the screen shows or
	 * passes on.
	 */
	private BoletUsuari reig, cep, desconegut;

	@Before
	public void setUp() throws Exception {
		OnErenProves.inicia();
		// Reig bord, species 2, at 00:00 on 10 Oct with accuracy 10. The date filter test relies
		// on this midnight time to show that the first day of a range is included.
		reig = OnErenProves.afegeix(2, OnErenProves.data(2024, 10, 10, 0, 0), new GPS(41.5, 2.1, 10F), null, "Al bedollar");
		// Cep, species 1, at noon on 15 Oct, with a real photo file and accuracy 25.
		cep = OnErenProves.afegeix(1, OnErenProves.data(2024, 10, 15, 12, 0), new GPS(41.9, 1.8, 25F), OnErenProves.foto(), "Sota el faig");
		// Species id -1 records no species, and with no position this find never becomes a map
		// marker.
		desconegut = OnErenProves.afegeix(-1, OnErenProves.data(2024, 10, 20, 9, 30), null, null, "No el conec");
	}

	@After
	public void tearDown() {
		// Undoes the pro tests' setup. Otherwise the pro flag and a logged-in user would carry
		// into the next test along with the Parse state.
		BraroTroApp.setVersionPro(false);
		if (IdentificacioService.usuariLogonat()) IdentificacioService.logout();
		ParseProves.reinicia();
	}

	/** Opens My finds from the main menu's tile. */
	private OnErenTabsActivity obre() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		GridView grid = menu.findViewById(R.id.mainMenuGrid);
		// Tile 1 of the main menu is My finds. A null view is enough for performItemClick to call
		// the listener with that position.
		grid.performItemClick(null, 1, 1);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(OnErenTabsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(OnErenTabsActivity.class, intent).setup().get();
	}

	/** The rows the list shows: "name date". */
	private static List<String> files(OnErenTabsActivity act) {
		ListView llista = act.findViewById(R.id.listViewOnEren);
		// populateItems creates the child rows so getChildAt can read them. Each row is rendered
		// as name, a space and the date, for example Cep 15/10/2024.
		shadowOf(llista).populateItems();
		List<String> files = new ArrayList<>();
		for (int i = 0; i < llista.getChildCount(); i++) {
			View fila = llista.getChildAt(i);
			files.add(((TextView) fila.findViewById(R.id.item_nom)).getText() + " " + ((TextView) fila.findViewById(R.id.item_data)).getText());
		}
		return files;
	}

	/** Taps the toolbar's sort/filter action, then an option of its popup. */
	private static void opcio(OnErenTabsActivity act, int id) {
		act.findViewById(R.id.ic_action_oneren).performClick();
		// The popup is the latest one the application shadow recorded, so this must follow the
		// toolbar click directly.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		Proves.espera(() -> true);
	}

	/** Filters by a date range picked in the two date pickers (months from 1). */
	private static void filtraData(OnErenTabsActivity act, int any, int mesIni, int diaIni, int mesFi, int diaFi) {
		opcio(act, R.id.id_pop_filtre_data);
		AlertDialog dialeg = ShadowAlertDialog.getLatestAlertDialog();
		// The start and end buttons each open their own date picker. Both are set before the
		// filter dialog's positive button applies the range.
		tria(dialeg, R.id.filtre_data_ini, any, mesIni, diaIni);
		tria(dialeg, R.id.filtre_data_fi, any, mesFi, diaFi);
		dialeg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Proves.espera(() -> true);
	}

	private static void tria(AlertDialog dialeg, int boto, int any, int mes, int dia) {
		dialeg.findViewById(boto).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so the 1-based month the helpers take is lowered by one:
		// October, given as 10, becomes 9.
		picker.updateDate(any, mes - 1, dia);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Picks species by name in the species dialog and filters. */
	private static void filtraEspecies(OnErenTabsActivity act, String... noms) {
		opcio(act, R.id.id_pop_filtre_bolet);
		AlertDialog dialeg = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's view is the species list. A row whose text equals a given name is clicked
		// to check it, and a name with no matching row is skipped.
		ListView especies = (ListView) shadowOf(dialeg).getView();
		for (String nom : noms) {
			for (int i = 0; i < especies.getCount(); i++) {
				if (nom.equals(especies.getItemAtPosition(i))) especies.performItemClick(null, i, i);
			}
		}
		dialeg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Proves.espera(() -> true);
	}

	private static GoogleMap mapa(OnErenTabsActivity act) {
		((TabLayout) act.findViewById(R.id.on_eren_tab_layout)).getTabAt(1).select();
		Proves.espera(() -> true);
		MapaBoletsFragment fragment = null;
		// The map fragment is found by type among the activity's fragments, and its inner
		// SupportMapFragment by the mapFragment tag.
		for (androidx.fragment.app.Fragment f : act.getSupportFragmentManager().getFragments()) {
			if (f instanceof MapaBoletsFragment) fragment = (MapaBoletsFragment) f;
		}
		final GoogleMap[] mapa = new GoogleMap[1];
		((SupportMapFragment) fragment.getChildFragmentManager().findFragmentByTag("mapFragment")).getMapAsync(m -> mapa[0] = m);
		// Waits until the getMapAsync callback has stored the map, so the caller never receives
		// null.
		Proves.espera(() -> mapa[0] != null);
		return mapa[0];
	}

	@Test
	public void laLlistaMostraLesTrobadesIOrdenaPerNomOData() {
		OnErenTabsActivity act = obre();
		// With no sort chosen, rows come in date order.
		assertEquals(Arrays.asList("Reig bord 10/10/2024", "Cep 15/10/2024", "Unknown 20/10/2024"), files(act));

		ListView llista = act.findViewById(R.id.listViewOnEren);
		View filaReig = llista.getChildAt(0), filaCep = llista.getChildAt(1), filaDesc = llista.getChildAt(2);
		// Edibility icons: toxic for the Reig bord, excellent for the Cep. The unknown find's icon
		// is invisible but keeps its layout space.
		assertEquals(R.drawable.bolet_toxic, shadowOf(((ImageView) filaReig.findViewById(R.id.itemIconComestible)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.bolet_excelent, shadowOf(((ImageView) filaCep.findViewById(R.id.itemIconComestible)).getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, filaDesc.findViewById(R.id.itemIconComestible).getVisibility());
		assertEquals(R.drawable.no_foto, shadowOf(((ImageView) filaReig.findViewById(R.id.item_thumbnail)).getDrawable()).getCreatedFromResId());
		ImageView fotoCep = filaCep.findViewById(R.id.item_thumbnail);
		// The Cep's thumbnail is only set after a wait, so the test waits for it before comparing
		// it with the placeholder.
		Proves.espera(() -> fotoCep.getDrawable() != null);
		assertNotEquals(R.drawable.no_foto, shadowOf(fotoCep.getDrawable()).getCreatedFromResId());

		// Sorting by name puts Cep before Reig bord and leaves Unknown last; sorting by date then
		// restores the first order.
		opcio(act, R.id.id_pop_ordenar_bolet);
		assertEquals(Arrays.asList("Cep 15/10/2024", "Reig bord 10/10/2024", "Unknown 20/10/2024"), files(act));
		opcio(act, R.id.id_pop_ordenar_data);
		assertEquals(Arrays.asList("Reig bord 10/10/2024", "Cep 15/10/2024", "Unknown 20/10/2024"), files(act));
	}

	@Test
	public void filtraPerEspeciesAmbLaDesconegudaIEsborraElFiltre() {
		OnErenTabsActivity act = obre();
		// Checking Reig bord and Unknown keeps both, so the Unknown entry in the dialog matches
		// finds with no species.
		filtraEspecies(act, "Reig bord", "Unknown");
		assertEquals(Arrays.asList("Reig bord 10/10/2024", "Unknown 20/10/2024"), files(act));
		// The no-filter option brings back all three rows.
		opcio(act, R.id.id_pop_filtre_cap);
		assertEquals(3, files(act).size());

		GoogleMap mapa = mapa(act);
		// A filter applied while the map tab is shown also limits the markers, leaving only the
		// Cep at 41.9, 1.8.
		filtraEspecies(act, "Cep");
		assertEquals(1, mapa.getMarkers().size());
		assertEquals(new LatLng(41.9, 1.8), mapa.getMarkers().get(0).getPosition());
		opcio(act, R.id.id_pop_filtre_cap);
		// Two markers, not three, after clearing: the unknown find has no position.
		assertEquals(2, mapa.getMarkers().size());
	}

	@Test
	public void elMapaMarcaLesTrobadesAmbPosicioIMostraLaMevaPosicio() {
		OnErenTabsActivity act = obre();
		GoogleMap mapa = mapa(act);
		// Markers follow date order, Reig bord then Cep. Each has a circle whose radius equals its
		// GPS accuracy in metres, 10 and 25.
		assertEquals(2, mapa.getMarkers().size());
		assertEquals("Reig bord", mapa.getMarkers().get(0).getTitle().trim());
		assertEquals(new LatLng(41.9, 1.8), mapa.getMarkers().get(1).getPosition());
		assertEquals(10.0, mapa.getCircles().get(0).getRadius(), 0.01);
		assertEquals(25.0, mapa.getCircles().get(1).getRadius(), 0.01);
		// The camera centres on the first find's position at zoom 10.
		assertEquals(new LatLng(41.5, 2.1), mapa.getCameraPosition().target);
		assertEquals(10f, mapa.getCameraPosition().zoom, 0f);

		// without the location permission the action does nothing; with it, it toggles the layer
		act.findViewById(R.id.ic_action_posicio).performClick();
		assertFalse(mapa.isMyLocationEnabled());
		// Granting fine location lets the next two presses turn the my-location layer on and then
		// off.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		act.findViewById(R.id.ic_action_posicio).performClick();
		assertTrue(mapa.isMyLocationEnabled());
		act.findViewById(R.id.ic_action_posicio).performClick();
		assertFalse(mapa.isMyLocationEnabled());
	}

	@Test
	public void laPulsacioLlargaEsborraOEditaLaTrobada() {
		OnErenTabsActivity act = obre();
		ListView llista = act.findViewById(R.id.listViewOnEren);
		shadowOf(llista).populateItems();
		// Row 1 is the Cep in date order. A long press opens a dialog in which item 1 edits and
		// item 0 deletes.
		llista.getChildAt(1).performLongClick();
		AlertDialog dialeg = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialeg.isShowing());
		shadowOf(dialeg).clickOnItem(1);
		Intent edita = shadowOf(act).getNextStartedActivity();
		assertEquals(TrobatActivity.class.getName(), edita.getComponent().getClassName());
		assertTrue(edita.getBooleanExtra("edit", false));
		// The edit intent identifies the find by its id in idBolet.
		assertEquals(cep.getIdBoletUsuari(), edita.getIntExtra("idBolet", -1));

		llista.getChildAt(1).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Deleting refreshes the list at once and removes both the stored find and its photo file.
		assertEquals(Arrays.asList("Reig bord 10/10/2024", "Unknown 20/10/2024"), files(act));
		assertNull(PersistenceData.getInstance(act).getBoletUsuariById(cep.getIdBoletUsuari()));
		assertFalse(new File(cep.getNomFoto()).exists());
	}

	@Test
	public void enLaVersioProEsborrarLaTrobadaEsborraElsSeusCompartitsAlServidor() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		BraroTroApp.setVersionPro(true);
		// nanoTime makes the user names unique, so repeated runs against the same back end do not
		// collide.
		String usuari = "finds" + System.nanoTime(), amic = "amic" + System.nanoTime();
		assertEquals(IdentificacioService.REGISTRE_OK, IdentificacioService.registra(usuari, usuari + "@example.com", "secret123", app));
		// Shares the Cep with amic. The update after moving the Cep must keep a single share,
		// shown later as Shared: 1.
		BoletCompartitDao.getInstance().addBoletCompartit(cep, amic, "Mira quin cep");
		// edited: the share takes the new position and is still one
		cep.setPosicio(new GPS(41.8, 1.8, 25F));
		BoletCompartitDao.getInstance().updateBoletCompartit(cep);
		// a find another user shares with me
		BoletCompartit rebut = new BoletCompartit();
		rebut.setIdPropietari(amic);
		rebut.setIdUsuariReceptor(usuari);
		rebut.setIdBoletUsuari(7);
		rebut.setBoletCore(PersistenceData.getInstance(app).getBoletCoreById(5));
		rebut.setPosicio(new GPS(42.2, 2.2, 5F));
		ParseAPI.saveBoletCompartit(rebut);

		// opened directly: the main menu's ad check would turn the pro edition off again
		OnErenTabsActivity act = Robolectric.buildActivity(OnErenTabsActivity.class).setup().get();
		ListView llista = act.findViewById(R.id.listViewOnEren);
		shadowOf(llista).populateItems();
		// Row 1 is the Cep with its one share; the Reig bord in row 0 was never shared.
		assertEquals("Shared: 1", ((TextView) llista.getChildAt(1).findViewById(R.id.item_num_comparticions)).getText().toString());
		assertEquals("Not shared", ((TextView) llista.getChildAt(0).findViewById(R.id.item_num_comparticions)).getText().toString());

		llista.getChildAt(1).performLongClick();
		// Deleting the Cep must also remove its shares from the server, leaving the owner's list
		// empty.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(ParseAPI.getBoletsCompartits(usuari, true, app).isEmpty());

		GoogleMap mapa = mapa(act);
		opcio(act, R.id.id_pop_filtre_cap);
		// With the Cep gone, the two markers are the Reig bord and the received share, titled with
		// the species name and the sharer.
		assertEquals(2, mapa.getMarkers().size());
		assertEquals("Rossinyol shared by " + amic, mapa.getMarkers().get(1).getTitle());
		// Removes the received share from the back end so it does not remain for later tests.
		ParseAPI.removeBoletCompartit(rebut);
	}

	@Test
	public void siElsCompartitsNoCarreguenLaLlistaNoEnMostraCap() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		BraroTroApp.setVersionPro(true);
		String usuari = "finds" + System.nanoTime();
		assertEquals(IdentificacioService.REGISTRE_OK, IdentificacioService.registra(usuari, usuari + "@example.com", "secret123", app));
		// the session closed on the server: every query of the shares fails
		bolts.Task<ParseSession> sessio = ParseSession.getCurrentSessionInBackground();
		// waitForCompletion blocks on the background task, so the session is deleted before the
		// screen opens.
		sessio.waitForCompletion();
		sessio.getResult().delete();

		OnErenTabsActivity act = Robolectric.buildActivity(OnErenTabsActivity.class).setup().get();
		ListView llista = act.findViewById(R.id.listViewOnEren);
		shadowOf(llista).populateItems();
		// A failed load counts as no shares: the row shows Not shared, and both lookups return
		// false and null instead of throwing.
		assertEquals("Not shared", ((TextView) llista.getChildAt(0).findViewById(R.id.item_num_comparticions)).getText().toString());
		assertFalse(BoletCompartitDao.getInstance().isBoletCompartit(cep.getIdBoletUsuari(), app));
		assertNull(BoletCompartitDao.getInstance().getBoletCompartitAmbMi(usuari, cep.getIdBoletUsuari(), app));
	}

	@Test
	public void elsCompartitsSenseDataONomCientificVanAlFinal() {
		BoletCompartit amb = new BoletCompartit(), sense = new BoletCompartit(), buit = new BoletCompartit();
		amb.setDataComparticio(new Date());
		amb.setBoletCore(PersistenceData.getInstance(RuntimeEnvironment.getApplication()).getBoletCoreById(1));
		sense.setBoletCore(new BoletCore(7, "Rossinyol"));
		// Two shares that both lack a date compare as equal.
		assertEquals(0, BoletCompartit.getComparatorData().compare(sense, buit));
		Comparator<BoletCompartit> perNom = BoletCompartit.getComparatorNomCientific();
		// sense, whose species was built from an id and a name only, sorts after amb in both
		// directions and ties with buit, which has no species.
		assertEquals(1, perNom.compare(sense, amb));
		assertEquals(-1, perNom.compare(amb, sense));
		assertEquals(0, perNom.compare(sense, buit));
	}

	@Test
	public void elDialegDeCompartirEsConservaEnGirarLaPantalla() {
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		SharedDialogs dialeg = new SharedDialogs();
		// The dialog type is set before showing. Recreating the activity must restore the fragment
		// with that type, so the repeated-destination message still shows.
		dialeg.setTipusDialeg(SharedDialogs.DIALEG_ERR_DESTI_REPETIT);
		dialeg.show(c.get().getSupportFragmentManager(), "dialeg");
		Proves.espera(() -> true);
		c.recreate();
		Dialog recreat = ((SharedDialogs) c.get().getSupportFragmentManager().findFragmentByTag("dialeg")).getDialog();
		assertEquals(c.get().getString(R.string.shared_compartint_dest_repetit),
				((TextView) recreat.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void elFiltreDeDatesIncluElPrimerIElDarrerDiaIUnRangBuitNoMostraRes() {
		OnErenTabsActivity act = obre();
		// the Reig bord was found at 00:00 of the first day, the Cep at noon of the last one
		filtraData(act, 2024, 10, 10, 10, 15);
		// Both ends are inclusive: midnight on the first day and noon on the last day are kept,
		// while the unknown find of 20 Oct is not.
		assertEquals(Arrays.asList("Reig bord 10/10/2024", "Cep 15/10/2024"), files(act));
		filtraData(act, 2024, 11, 1, 11, 30);
		// A range with no finds leaves no rows.
		assertEquals(0, files(act).size());

		GoogleMap mapa = mapa(act);
		// Ending the range on 14 Oct drops the Cep, leaving only the Reig bord's marker.
		filtraData(act, 2024, 10, 10, 10, 14);
		assertEquals(1, mapa.getMarkers().size());
		assertEquals("Reig bord", mapa.getMarkers().get(0).getTitle().trim());
		filtraData(act, 2024, 11, 1, 11, 30);
		assertEquals(0, mapa.getMarkers().size());
	}

	@Test
	public void ambNomsCientificsLaLlistaOrdenaIFiltraPerNomCientific() {
		// TIPUS_NOMS set to 1 switches the screen to scientific names. It is committed before the
		// screen opens, so it is in place when the screen starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt(BraroTroUtilities.TIPUS_NOMS, 1).commit();
		OnErenTabsActivity act = obre();
		opcio(act, R.id.id_pop_ordenar_bolet);
		// Sorted by scientific name, Amanita muscaria comes before Boletus edulis and Unknown
		// stays last. The species dialog also lists scientific names.
		assertEquals(Arrays.asList("Amanita muscaria 10/10/2024", "Boletus edulis 15/10/2024", "Unknown 20/10/2024"), files(act));
		filtraEspecies(act, "Boletus edulis");
		assertEquals(Arrays.asList("Boletus edulis 15/10/2024"), files(act));
	}

	@Test
	public void enTornarALaPantallaSegueixAlMapa() {
		ActivityController<OnErenTabsActivity> c = Robolectric.buildActivity(OnErenTabsActivity.class).setup();
		((TabLayout) c.get().findViewById(R.id.on_eren_tab_layout)).getTabAt(1).select();
		// A full stop and restart cycle must leave the pager on the map page, index 1.
		c.pause().stop().restart().start().resume();
		assertEquals(1, ((ViewPager) c.get().findViewById(R.id.on_eren_pager)).getCurrentItem());
	}

	@Test
	public void perNomCientificUnaEspecieSenseNomVaAlFinal() {
		// A Cep species built from an id and a name only. Sorting by scientific name keeps it
		// after the full Cep and before the find without a species.
		BoletUsuari senseNom = new BoletUsuari(-1, cep.getData(), new BoletCore(1, "Cep"), null, null, "");
		List<BoletUsuari> bolets = new ArrayList<>(Arrays.asList(cep, senseNom, desconegut));
		Collections.sort(bolets, BoletUsuari.getComparatorNomCientific());
		assertEquals(Arrays.asList(cep, senseNom, desconegut), bolets);
	}

	@Test
	public void senseTrobadesNoHiHaFiltreIElMapaMostraLaVistaGeneral() {
		PersistenceData pd = PersistenceData.getInstance(RuntimeEnvironment.getApplication());
		// Deletes all three finds before opening, so the screen starts empty.
		for (BoletUsuari b : Arrays.asList(reig, cep, desconegut)) pd.borrarBoletUsuari(b);
		OnErenTabsActivity act = obre();
		assertEquals(0, files(act).size());
		Toolbar toolbar = act.findViewById(R.id.tabs_on_eren_toolbar);
		// With no finds, the sort and filter action is hidden.
		assertFalse(toolbar.getMenu().findItem(R.id.ic_action_oneren).isVisible());
		GoogleMap mapa = mapa(act);
		assertEquals(0, mapa.getMarkers().size());
		// No markers and a zoom of 6: with no find to centre on, the map shows a wide view.
		assertEquals(6f, mapa.getCameraPosition().zoom, 0f);
	}
}
