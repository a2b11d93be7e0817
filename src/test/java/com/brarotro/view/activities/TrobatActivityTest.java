/*
 * Robolectric tests drive TrobatActivity through the user's full paths and then read the result
 * back from PersistenceData by its unique comment. The paths cover opening it from the search
 * menu, picking a species through the grid and sheet screens, taking or choosing a photo, setting
 * a position with ProvesCerca, and saving. The helpers share one pattern: take the intent the
 * current screen started, build the next activity from it, and hand its answer back with
 * receiveResult or newIntent. setUp resets search state and runs AsyncTasks inline so that photo
 * scaling ends before any assert. Several tests recreate the activity partway through to check
 * that its state comes back.
 */
package com.brarotro.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.entity.GPS;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.view.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

/** Jobs 3 and 4 of the search: recording a find and editing it. */
@RunWith(RobolectricTestRunner.class)
public class TrobatActivityTest {

	/**
	 * The shared persistence singleton. Finds are looked up in it by comment, so each test appends
	 * System.nanoTime() to keep its comment unique.
	 */
	private PersistenceData dades;

	@Before
	public void setUp() throws Exception {
		// Runs before getInstance so the tests start with nothing stored, which the isEmpty and
		// size-of-one asserts rely on.
		ProvesCerca.reinicia();
		dades = PersistenceData.getInstance(RuntimeEnvironment.getApplication());
		// The photo is scaled at once, on the thread that asks for it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Search menu, tile "I found one"; the user grants the location permission. */
	private static ActivityController<TrobatActivity> obreTrobat() {
		// setup() takes the menu through create, start and resume so the grid can take a click.
		// Tile 0 only records the intent it starts, and the next lines check that this intent
		// targets TrobatActivity.
		MenuBuscarActivity menu = Robolectric.buildActivity(MenuBuscarActivity.class).setup().get();
		shadowOf((GridView) menu.findViewById(R.id.secondaryMenurGrid)).performItemClick(0);
		Intent i = shadowOf(menu).getNextStartedActivity();
		assertEquals(TrobatActivity.class.getName(), i.getComponent().getClassName());
		ActivityController<TrobatActivity> c = Robolectric.buildActivity(TrobatActivity.class, i).setup();
		// No permission prompt runs here, so the granted answer is delivered by hand. A recreated
		// instance is a new object and must be given it again.
		c.get().onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
				new int[]{PackageManager.PERMISSION_GRANTED});
		return c;
	}

	/**
	 * The text set here is also the key that desat() later searches by.
	 */
	private static void escriu(Activity trobat, String text) {
		((EditText) trobat.findViewById(R.id.trobatComentari)).setText(text);
	}

	/** The find saved with this comment, or null. */
	private BoletUsuari desat(String comentari) {
		// Linear scan by exact equals. It returns the first match in the stored order, or null
		// when nothing was saved, which the tests assert after a declined save.
		for (BoletUsuari b : dades.getBoletsUsuari()) {
			if (comentari.equals(b.getComentari())) return b;
		}
		return null;
	}

	/** Answers the camera (or the chooser's camera entry) with a 2400x2000 photo in its output. */
	private static File fotografia(Activity trobat, Intent demanat, Uri sortida) throws Exception {
		// Maps the output Uri to a real file by removing the "/pictures/" prefix from its path and
		// placing the rest under the app's external Pictures directory, so "/pictures/x.jpg"
		// becomes Pictures/x.jpg. The Uri path must start with that prefix.
		File fitxer = new File(trobat.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				sortida.getPath().substring("/pictures/".length()));
		try (OutputStream os = new FileOutputStream(fitxer)) {
			// A 2400x2000 JPEG plays the full-size camera photo. It is large enough that the
			// stored copy has to be scaled down.
			Bitmap.createBitmap(2400, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		// The provider's descriptors can't be closed under Robolectric on Java 17 (no opens of
		// java.io), so reading the Uri gives the file directly.
		shadowOf(trobat.getContentResolver()).registerInputStreamSupplier(sortida, () -> {
			try {
				return new FileInputStream(fitxer);
			} catch (IOException e) {
				// The supplier cannot throw a checked IOException, so it is wrapped, and a missing
				// file fails the test.
				throw new AssertionError(e);
			}
		});
		// No data intent comes back. The activity has to find the photo through the output Uri it
		// sent in the request.
		shadowOf(trobat).receiveResult(demanat, Activity.RESULT_OK, null);
		// Runs the work posted to the main thread, such as scaling and showing the photo, before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return fitxer;
	}

	/** Picks a species through the grid and its sheet, as from the species image. */
	private static void triaEspecie(ActivityController<TrobatActivity> c, int posicio) {
		// Robolectric starts none of these screens itself. Each one is built from the intent the
		// previous screen started.
		c.get().findViewById(R.id.trobatTipus).performClick();
		Intent i = shadowOf(c.get()).getNextStartedActivity();
		QueEsGridActivity graella = Robolectric.buildActivity(QueEsGridActivity.class, i).setup().get();
		shadowOf((GridView) graella.findViewById(R.id.gridview)).performItemClick(posicio);
		QueEsActivity fitxa = Robolectric.buildActivity(QueEsActivity.class, shadowOf(graella).getNextStartedActivity()).setup().get();
		fitxa.findViewById(R.id.nomBolet).performClick();
		// The sheet's tap starts an intent back to the search screen, and newIntent hands it to
		// the existing instance instead of building a new one.
		c.newIntent(shadowOf(fitxa).getNextStartedActivity());
	}

	private static int[] mida(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Only the header is read, so no pixels are allocated. outWidth and outHeight still get
		// filled in.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		return new int[]{o.outWidth, o.outHeight};
	}

	@Test
	public void unaTrobadaAmbEspecieFotoIBonaPosicioEsDesa() throws Exception {
		// Registers an app that answers ACTION_IMAGE_CAPTURE. The edit test registers none, and
		// there the photo tap is answered through ACTION_CHOOSER.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.camera";
		camera.activityInfo.name = "Camera";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		ActivityController<TrobatActivity> c = obreTrobat();
		TrobatActivity trobat = c.get();

		// Grid position 0 is the species shown as "Cep", which is stored with id 1.
		triaEspecie(c, 0);
		assertEquals("Cep", ((TextView) trobat.findViewById(R.id.trobatTipusTextImg)).getText().toString());

		trobat.findViewById(R.id.trobatFoto).performClick();
		Intent demanat = ProvesCerca.demanat(trobat, MediaStore.ACTION_IMAGE_CAPTURE);
		// The screen is recreated while the camera is in front.
		trobat = c.recreate().get();
		// The recreated instance is a new object and gets the permission answer again.
		trobat.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
				new int[]{PackageManager.PERMISSION_GRANTED});
		// The output Uri comes from the request made before recreation, so the photo's target path
		// has to survive recreation for this result to be picked up.
		fotografia(trobat, demanat, demanat.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Retaking and cancelling the camera keeps the photo shown.
		trobat.findViewById(R.id.trobatFoto).performClick();
		// A cancelled retake must leave the earlier photo in place. The size asserts at the end
		// check that kept photo.
		shadowOf(trobat).receiveResult(ProvesCerca.demanat(trobat, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);

		String comentari = "cep " + System.nanoTime();
		escriu(trobat, comentari);
		// A precision of 12 is accepted without a dialog, since the save finishes at once.
		ProvesCerca.posicio(41.6, 1.9, 12);
		trobat.findViewById(R.id.trobatGuardar).performClick();

		assertTrue(trobat.isFinishing());
		BoletUsuari b = desat(comentari);
		assertEquals(1, b.getEspecie().getIdBolet());
		assertEquals(41.6, b.getPosicio().getLatitud(), 1e-9);
		assertEquals(1.9, b.getPosicio().getLongitud(), 1e-9);
		assertEquals(12, b.getPosicio().getPresicio(), 1e-6);
		// The stored photo is the copy scaled for a 500x500 view.
		assertEquals(600, mida(b.getNomFoto())[0]);
		assertEquals(500, mida(b.getNomFoto())[1]);
	}

	@Test
	public void desarDemanaComentariEspecieOFotoIUnaPosicioDeFinsAlLlindar() {
		TrobatActivity trobat = obreTrobat().get();
		ProvesCerca.posicio(41.6, 1.9, GPS.LLINDAR_GPS);
		// With no comment, species or photo, the save is refused with a toast and nothing is
		// stored, even though the position is good.
		trobat.findViewById(R.id.trobatGuardar).performClick();
		assertEquals(trobat.getString(R.string.search_trobat_buit), ShadowToast.getTextOfLatestToast());
		assertFalse(trobat.isFinishing());
		assertTrue(dades.getBoletsUsuari().isEmpty());

		// A fix just at the threshold is good enough: saved without asking.
		String comentari = "llindar " + System.nanoTime();
		escriu(trobat, comentari);
		// A precision exactly equal to LLINDAR_GPS is accepted, so the threshold is inclusive.
		trobat.findViewById(R.id.trobatGuardar).performClick();
		assertTrue(trobat.isFinishing());
		assertEquals(GPS.LLINDAR_GPS, desat(comentari).getPosicio().getPresicio(), 1e-6);
	}

	@Test
	public void ambPosicioDolentaEsPotEsperarUnaMillor() {
		TrobatActivity trobat = obreTrobat().get();
		String comentari = "espera " + System.nanoTime();
		escriu(trobat, comentari);
		// A precision of 120 triggers the accuracy dialog, whose title puts that number between
		// two strings.
		ProvesCerca.posicio(41.6, 1.9, 120);
		trobat.findViewById(R.id.trobatGuardar).performClick();
		AlertDialog dialeg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(trobat.getString(R.string.dialogGPSNoAccurancy1) + " 120 " + trobat.getString(R.string.dialogGPSNoAccurancy2),
				shadowOf(dialeg).getTitle().toString());
		// Item 1 postpones the save, so nothing is stored yet.
		shadowOf(dialeg).clickOnItem(1);
		assertNull(desat(comentari));

		// The stored latitude is 41.7, which shows the later, better fix is the one used.
		ProvesCerca.posicio(41.7, 1.8, 20);
		trobat.findViewById(R.id.trobatGuardar).performClick();
		assertTrue(trobat.isFinishing());
		assertEquals(41.7, desat(comentari).getPosicio().getLatitud(), 1e-9);
	}

	@Test
	public void ambElGpsApagatIsenseCapPosicioEsPotObrirLaConfiguracioODesarIgualment() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is off and ProvesCerca sets no position, which brings up the three-item
		// GPS error dialog. Item 2 opens the location settings and item 0 saves anyway.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		TrobatActivity trobat = obreTrobat().get();
		String comentari = "sense posicio " + System.nanoTime();
		escriu(trobat, comentari);
		trobat.findViewById(R.id.trobatGuardar).performClick();
		AlertDialog dialeg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(trobat.getString(R.string.dialogGPSError), shadowOf(dialeg).getTitle().toString());
		assertEquals(3, dialeg.getListView().getAdapter().getCount());
		shadowOf(dialeg).clickOnItem(2);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(trobat).getNextStartedActivity().getAction());

		// The settings screen changed nothing, so saving again shows the same dialog.
		trobat.findViewById(R.id.trobatGuardar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(trobat.isFinishing());
		// Stored without a position, which the app keeps as 0,0.
		assertEquals(0, desat(comentari).getPosicio().getLatitud(), 0);
		assertEquals(0, desat(comentari).getPosicio().getLongitud(), 0);
	}

	@Test
	public void editarSenseTocarLaPosicioLaConservaIElMapaLaCanvia() throws Exception {
		String comentari = "editar " + System.nanoTime();
		// The find is stored directly with id -1, and its real id is read back through desat. The
		// edit screen then loads species 1, position 41.5,1.8 and precision 12.
		assertTrue(dades.afegirBoletUsuari(new BoletUsuari(-1, new Date(), dades.getBoletCoreById(1),
				new GPS(41.5, 1.8, 12), null, comentari)));
		int id = desat(comentari).getIdBoletUsuari();
		// These two extras open the screen in edit mode on that find.
		Intent editar = new Intent(RuntimeEnvironment.getApplication(), TrobatActivity.class)
				.putExtra("edit", true).putExtra("idBolet", id);

		// The comment, and a photo from the gallery.
		TrobatActivity trobat = Robolectric.buildActivity(TrobatActivity.class, editar).setup().get();
		assertEquals("Cep", ((TextView) trobat.findViewById(R.id.trobatTipusTextImg)).getText().toString());
		escriu(trobat, comentari + " bis");
		File galeria = new File(trobat.getCacheDir(), "galeria.jpg");
		try (OutputStream os = new FileOutputStream(galeria)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		trobat.findViewById(R.id.trobatFoto).performClick();
		// With no camera registered, the photo tap opens a chooser. A result carrying a data Uri
		// counts as a gallery pick, and its path is stored as it is.
		shadowOf(trobat).receiveResult(ProvesCerca.demanat(trobat, Intent.ACTION_CHOOSER), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(galeria)));
		trobat.findViewById(R.id.trobatGuardar).performClick();
		assertTrue(trobat.isFinishing());
		BoletUsuari b = desat(comentari + " bis");
		assertEquals(galeria.getPath(), b.getNomFoto());
		assertEquals(1, b.getEspecie().getIdBolet());
		// The position was left alone, so the stored 41.5 and precision 12 are kept.
		assertEquals(41.5, b.getPosicio().getLatitud(), 1e-9);
		assertEquals(12, b.getPosicio().getPresicio(), 1e-6);

		// Species, photo (the chooser's camera entry) and position on the map.
		ActivityController<TrobatActivity> c = Robolectric.buildActivity(TrobatActivity.class, editar).setup();
		trobat = c.get();
		// Grid position 9 is "Rovelló", which is stored with id 3.
		triaEspecie(c, 9);
		assertEquals("Rovelló", ((TextView) trobat.findViewById(R.id.trobatTipusTextImg)).getText().toString());

		trobat.findViewById(R.id.trobatFoto).performClick();
		Intent tria = ProvesCerca.demanat(trobat, Intent.ACTION_CHOOSER);
		// The chooser's first initial intent is the camera capture. Its EXTRA_OUTPUT gives the
		// photo's path, while the result is delivered against the chooser intent itself.
		Intent camera = (Intent) tria.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		File foto = fotografia(trobat, tria, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		trobat.findViewById(R.id.trobatPosicioGPS).performClick();
		Intent alMapa = shadowOf(trobat).getNextStartedActivityForResult().intent;
		// The position tap opens the map for a result, with the extra "mapa" set to 3.
		assertEquals(3, alMapa.getIntExtra("mapa", -1));
		MapaBoletsActivity mapa = Robolectric.buildActivity(MapaBoletsActivity.class, alMapa).setup().get();
		// The first idle lets the map fragment attach before getMapAsync. The one after it runs
		// the callback that fills gm[0].
		shadowOf(Looper.getMainLooper()).idle();
		GoogleMap[] gm = new GoogleMap[1];
		((MapFragment) mapa.getFragmentManager().findFragmentById(R.id.mapaBolets)).getMapAsync(m -> gm[0] = m);
		shadowOf(Looper.getMainLooper()).idle();
		// The map opens on the find's stored position, at zoom 18, in satellite view.
		assertEquals(new LatLng(41.5, 1.8), gm[0].getCameraPosition().target);
		assertEquals(18, gm[0].getCameraPosition().zoom, 0);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, gm[0].getMapType());
		// The user pans the map and goes back, keeping the centre.
		gm[0].animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
				.target(new LatLng(42.25, 2.5)).zoom(18).build()));
		mapa.onBackPressed();
		((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mapa.isFinishing());
		// The map's result is forwarded by hand, because the two activities were built separately.
		shadowOf(trobat).receiveResult(alMapa, shadowOf(mapa).getResultCode(), shadowOf(mapa).getResultIntent());
		// Species, photo and position outlive a rotation.
		trobat = c.recreate().get();

		trobat.findViewById(R.id.trobatGuardar).performClick();
		assertTrue(trobat.isFinishing());
		b = desat(comentari + " bis");
		// A position picked on the map is stored with precision 3, and the camera photo replaces
		// the gallery one.
		assertEquals(3, b.getEspecie().getIdBolet());
		assertEquals(42.25, b.getPosicio().getLatitud(), 1e-9);
		assertEquals(2.5, b.getPosicio().getLongitud(), 1e-9);
		assertEquals(3, b.getPosicio().getPresicio(), 1e-6);
		assertEquals(foto.getPath(), b.getNomFoto());
		// The replaced gallery image is the user's own: it stays.
		assertTrue(galeria.exists());
	}

	@Test
	public void editarDespresDeRecrearLaPantallaIAmbUnaImatgeQueNoEsTrobaConservaLaFoto() throws Exception {
		String comentari = "recrear " + System.nanoTime();
		File foto = new File(RuntimeEnvironment.getApplication().getCacheDir(), "foto.jpg");
		assertTrue(foto.createNewFile());
		// A find with no species and an empty photo file, used to check that a failed pick keeps
		// the old photo.
		assertTrue(dades.afegirBoletUsuari(new BoletUsuari(-1, new Date(), null, new GPS(41.5, 1.8, 12), foto.getPath(), comentari)));
		Intent editar = new Intent(RuntimeEnvironment.getApplication(), TrobatActivity.class).putExtra("edit", true);
		ActivityController<TrobatActivity> c = Robolectric.buildActivity(TrobatActivity.class,
				new Intent(editar).putExtra("idBolet", desat(comentari).getIdBoletUsuari())).setup();
		// Recreated straight after setup, so the edit state has to come back on the new instance.
		c.recreate();
		TrobatActivity trobat = c.get();
		trobat.findViewById(R.id.trobatFoto).performClick();
		// The Uri points to a file that does not exist, so the old photo path is kept.
		shadowOf(trobat).receiveResult(ProvesCerca.demanat(trobat, Intent.ACTION_CHOOSER), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(trobat.getCacheDir(), "no_hi_es.jpg"))));
		escriu(trobat, comentari + " bis");
		trobat.findViewById(R.id.trobatGuardar).performClick();
		assertTrue(trobat.isFinishing());
		// Editing updates the find in place, so there is still only one.
		assertEquals(1, dades.getBoletsUsuari().size());
		assertEquals(foto.getPath(), desat(comentari + " bis").getNomFoto());

		// Without a find to edit, saving says it failed.
		trobat = Robolectric.buildActivity(TrobatActivity.class, editar).setup().get();
		// This intent has "edit" but no "idBolet".
		trobat.findViewById(R.id.trobatGuardar).performClick();
		assertEquals(trobat.getString(R.string.trobatErrorGuardarBD), ShadowToast.getTextOfLatestToast());
		assertFalse(trobat.isFinishing());

		// Back on the position map before it has loaded leaves with no position.
		MapaBoletsActivity mapa = Robolectric.buildActivity(MapaBoletsActivity.class, new Intent().putExtra("mapa", 3)).create().get();
		mapa.onBackPressed();
		assertTrue(mapa.isFinishing());
	}
}
