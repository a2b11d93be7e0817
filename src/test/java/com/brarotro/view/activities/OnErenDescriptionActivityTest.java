/*
 * Exercises the detail screen of a recorded find. Each test records finds through OnErenProves,
 * opens My finds, taps a row and builds the detail activity from the intent that tap starts.
 * Assertions then read the labels, the images and the intents the buttons and menu actions start.
 * The cases are a known species with photo and position, an unknown one with neither, and a photo
 * kept outside the app's picture folder. Editing is followed through TrobatActivity and back, and
 * deletion through the persistence store and the file system.
 */
package com.brarotro.view.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.entity.GPS;
import com.brarotro.model.persistence.PersistenceData;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** A find's detail screen and its actions. */
@RunWith(RobolectricTestRunner.class)
public class OnErenDescriptionActivityTest {

	/**
	 * Recorded in setUp. Their ids and photo paths are compared with what the detail screen shows
	 * and passes on.
	 */
	private BoletUsuari cep, desconegut;

	@Before
	public void setUp() throws Exception {
		OnErenProves.inicia();
		// The list orders by date, so this Cep of 15 Oct is row 0 and the unknown find of 20 Oct
		// is row 1. A species id of -1 records no species, and that find also has no position or
		// photo.
		cep = OnErenProves.afegeix(1, OnErenProves.data(2024, 10, 15, 12, 0), new GPS(41.9, 1.8, 25F), OnErenProves.foto(), "Sota el faig");
		desconegut = OnErenProves.afegeix(-1, OnErenProves.data(2024, 10, 20, 9, 30), null, null, "No el conec");
	}

	@After
	public void tearDown() {
		// Resets the Parse state that the app start in setUp brought up, so the next test begins
		// from a fresh start.
		ParseProves.reinicia();
	}

	/** Taps the find's row in My finds and opens the detail screen it starts. */
	private ActivityController<OnErenDescriptionActivity> obre(int fila) {
		OnErenTabsActivity tabs = Robolectric.buildActivity(OnErenTabsActivity.class).setup().get();
		ListView llista = tabs.findViewById(R.id.listViewOnEren);
		// populateItems makes the ListView create its child rows; without it getChildAt would have
		// no row to click.
		shadowOf(llista).populateItems();
		llista.performItemClick(llista.getChildAt(fila), fila, fila);
		Intent intent = shadowOf(tabs).getNextStartedActivity();
		assertEquals(OnErenDescriptionActivity.class.getName(), intent.getComponent().getClassName());
		// Returns the controller rather than the activity, so a test can drive the detail's
		// lifecycle, as the edit test does.
		return Robolectric.buildActivity(OnErenDescriptionActivity.class, intent).setup();
	}

	private static String text(OnErenDescriptionActivity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	@Test
	public void elDetallMostraLaTrobadaIObreLesSevesAccions() {
		OnErenDescriptionActivity act = obre(0).get();
		assertEquals("Species: Cep", text(act, R.id.boletDescripcioTipus));
		// Only the start of the label is compared, so whatever follows the date does not affect
		// the test.
		assertTrue(text(act, R.id.boletData).startsWith("Date: Oct 15, 2024"));
		assertEquals("Comment: Sota el faig", text(act, R.id.boletComentari));
		assertEquals("Latitude: 41.9", text(act, R.id.boletLatitud));
		assertEquals("Longitude: 1.8", text(act, R.id.boletLongitud));
		assertEquals("Accuracy (m): 25.0", text(act, R.id.boletPresicio));
		// Any drawable other than the no_foto placeholder proves the find's own photo was loaded.
		assertNotEquals(R.drawable.no_foto, shadowOf(((ImageView) act.findViewById(R.id.onErenImatge)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.bolet_excelent, shadowOf(((ImageView) act.findViewById(R.id.onErenComestible)).getDrawable()).getCreatedFromResId());

		act.findViewById(R.id.onErenZoom).performClick();
		Intent zoom = shadowOf(act).getNextStartedActivity();
		assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
		// The zoom screen receives the photo's absolute path in pathFoto and must load a drawable
		// from it.
		assertEquals(cep.getNomFoto(), zoom.getStringExtra("pathFoto"));
		ZoomImageActivity zoomAct = Robolectric.buildActivity(ZoomImageActivity.class, zoom).setup().get();
		assertNotNull(((ImageView) zoomAct.findViewById(R.id.imageZoom)).getDrawable());

		act.findViewById(R.id.onErenComestible).performClick();
		AlertDialog llegenda = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(llegenda.isShowing());
		// The edibility legend opened by the icon lists five entries.
		assertEquals(5, llegenda.getListView().getAdapter().getCount());

		act.findViewById(R.id.onErenReceptes).performClick();
		Intent receptes = shadowOf(act).getNextStartedActivity();
		assertEquals(LlistaReceptesActivity.class.getName(), receptes.getComponent().getClassName());
		// Recipes are requested by the species' scientific name, Boletus edulis, with an
		// underscore in place of the space.
		assertEquals("Boletus_edulis", receptes.getStringExtra("especie"));

		shadowOf(act).clickMenuItem(R.id.ic_action_oneren_information);
		Intent fitxa = shadowOf(act).getNextStartedActivity();
		assertEquals(ApendreDescriptionActivity.class.getName(), fitxa.getComponent().getClassName());
		// The species sheet receives the species id, which is 1 for the Cep.
		assertEquals(1, fitxa.getIntExtra("idEspecie", -1));

		shadowOf(act).clickMenuItem(R.id.ic_action_oneren_share);
		// The started intent carries the ACTION_SEND intent in EXTRA_INTENT, as a chooser does.
		// Its stream is a content URI under the file provider's pictures/BraroTro path, it grants
		// read permission, and its text is the comment label.
		Intent comparteix = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, comparteix.getAction());
		Uri foto = comparteix.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.brarotro.view.file.provider/pictures/BraroTro/" + new File(cep.getNomFoto()).getName(), foto.toString());
		assertTrue((comparteix.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertEquals("Comment: Sota el faig", comparteix.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void editarTornaAlDetallActualitzatIEsborrarElTanca() {
		ActivityController<OnErenDescriptionActivity> controlador = obre(0);
		OnErenDescriptionActivity act = controlador.get();
		shadowOf(act).clickMenuItem(R.id.ic_action_oneren_edit);
		// Item 1 of the edit dialog starts TrobatActivity in edit mode. Pausing and stopping the
		// detail then mimics it going to the background while the edit screen runs.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent edita = shadowOf(act).getNextStartedActivity();
		assertEquals(TrobatActivity.class.getName(), edita.getComponent().getClassName());
		assertTrue(edita.getBooleanExtra("edit", false));
		controlador.pause().stop();

		TrobatActivity trobat = Robolectric.buildActivity(TrobatActivity.class, edita).setup().get();
		((EditText) trobat.findViewById(R.id.trobatComentari)).setText("Dos peus");
		trobat.findViewById(R.id.trobatGuardar).performClick();
		assertTrue(trobat.isFinishing());
		// Restarting and resuming the detail must reload the find: the new comment appears while
		// the position stays unchanged.
		controlador.restart().resume();
		assertEquals("Comment: Dos peus", text(act, R.id.boletComentari));
		assertEquals("Latitude: 41.9", text(act, R.id.boletLatitud));

		shadowOf(act).clickMenuItem(R.id.ic_action_oneren_edit);
		// Item 0 deletes. The detail finishes, the record is gone from persistence and the photo
		// file is removed from disk.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(act.isFinishing());
		assertNull(PersistenceData.getInstance(act).getBoletUsuariById(cep.getIdBoletUsuari()));
		assertFalse(new File(cep.getNomFoto()).exists());
	}

	@Test
	public void unaTrobadaDesconegudaSenseFotoNiPosicioNoOfereixLesAccionsDeLEspecie() {
		OnErenDescriptionActivity act = obre(1).get();
		// Without a species, position or photo, the labels end after their colon and the
		// placeholder image shows. Zoom and edibility are removed from the layout, while recipes
		// is only hidden.
		assertEquals("Species: Unknown", text(act, R.id.boletDescripcioTipus));
		assertEquals("Latitude:", text(act, R.id.boletLatitud));
		assertEquals("Longitude:", text(act, R.id.boletLongitud));
		assertEquals("Accuracy (m):", text(act, R.id.boletPresicio));
		assertEquals(R.drawable.no_foto, shadowOf(((ImageView) act.findViewById(R.id.onErenImatge)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, act.findViewById(R.id.onErenZoom).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.onErenComestible).getVisibility());
		assertEquals(View.INVISIBLE, act.findViewById(R.id.onErenReceptes).getVisibility());

		act.findViewById(R.id.onErenImatge).performClick();
		shadowOf(act).clickMenuItem(R.id.ic_action_oneren_information);
		// Neither the image tap nor the information action may start anything. One null check
		// covers both, because started intents stay queued until they are read.
		assertNull(shadowOf(act).getNextStartedActivity());
		shadowOf(act).clickMenuItem(R.id.ic_action_oneren_share);
		// Sharing a find that has no photo shows a message dialog instead of sending.
		assertEquals("There is no photo to share.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void unaFotoForaDeLesCarpetesDeLAppNoEsPotCompartir() throws Exception {
		// e.g. a photo picked from the gallery when editing the find
		File galeria = new File(RuntimeEnvironment.getApplication().getFilesDir(), "galeria.jpg");
		// A copy of the Cep's photo is placed in the app's private files directory, outside the
		// Pictures/BraroTro folder that the share URI is built from.
		Files.copy(new File(cep.getNomFoto()).toPath(), galeria.toPath());
		// Species 3, dated 25 Oct, so it sorts after both setUp finds and becomes row 2.
		OnErenProves.afegeix(3, OnErenProves.data(2024, 10, 25, 9, 30), null, galeria.getAbsolutePath(), "De la galeria");
		OnErenDescriptionActivity act = obre(2).get();
		shadowOf(act).clickMenuItem(R.id.ic_action_oneren_share);
		// The share is refused with the no-photo message and nothing is started, even though the
		// file exists.
		assertEquals("There is no photo to share.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(act).getNextStartedActivity());
	}
}
