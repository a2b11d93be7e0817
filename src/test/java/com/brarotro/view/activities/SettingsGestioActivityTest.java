/*
 * Tests the screen that manages the user's own data: backing up finds and their photos to a zip,
 * restoring from it, and the messages shown with no backup, no finds, no storage or a damaged zip.
 * Finds are stored straight through PersistenceData and photos are small files written into the
 * app's pictures folder, then rows are clicked through clica and each outcome is awaited by its
 * dialog message with esperaDialeg. The other tests call the import parts directly: the import
 * query of SQLiteBoletUsuari, the import question screen, the EULA and the photo counters.
 */
package com.brarotro.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.entity.GPS;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.model.persistence.SQLiteBoletUsuari;
import com.brarotro.model.persistence.SQLiteHelper;
import com.brarotro.proves.Proves;
import com.brarotro.utilities.FileUtilities;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.view.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Managing my data: backup to the zip and restore from it, and the import (no entry for it in this edition). */
@RunWith(RobolectricTestRunner.class)
public class SettingsGestioActivityTest {

	/**
	 * The persistence singleton of the running application, fetched again before each test.
	 */
	private PersistenceData dades;

	@Before
	public void setUp() throws Exception {
		// a device with its storage mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dades = PersistenceData.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Clicks the row of the preference with that key; null when the screen has no such row. */
	static Preference clica(SettingsGestioActivity gestio, String clau) {
		// The main looper is idled first so the preference list is filled before its adapter is
		// scanned; only Preference items are compared by key, and the looper is idled again after
		// the click so any dialog it posts has been shown.
		ListView llista = gestio.getListView();
		shadowOf(Looper.getMainLooper()).idle();
		ListAdapter adapter = llista.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Preference && clau.equals(((Preference) item).getKey())) {
				llista.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return (Preference) item;
			}
		}
		return null;
	}

	/** Waits for the dialog with that message (the progress dialog comes first). */
	static AlertDialog esperaDialeg(SettingsGestioActivity gestio, int missatge) {
		// The message id is turned into text first; the wait then polls until the latest alert
		// dialog is showing with exactly that message, so a progress dialog shown before it never
		// matches and the wait lasts until the result dialog replaces it.
		String text = gestio.getString(missatge);
		Proves.espera(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& text.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Stores a find of species 1 at a fixed position of 10 m precision; the comment is returned
	 * because the tests tell finds apart by comment.
	 */
	private String afegeixBolet(String comentari, String foto) {
		dades.afegirBoletUsuari(new BoletUsuari(-1, new Date(), dades.getBoletCoreById(1),
				new GPS(41.5, 2.1, 10.0F), foto, comentari));
		return comentari;
	}

	private List<String> comentaris() {
		List<String> comentaris = new ArrayList<>();
		for (BoletUsuari b : dades.getBoletsUsuari()) comentaris.add(b.getComentari());
		return comentaris;
	}

	/**
	 * Writes a three-byte file into the photos subfolder that FileUtilities names under the app's
	 * pictures folder; the photo size test relies on those 3 bytes.
	 */
	private static File foto(String nom) throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				FileUtilities.getFotosDir());
		dir.mkdirs();
		File foto = new File(dir, nom);
		try (FileOutputStream out = new FileOutputStream(foto)) {
			out.write(new byte[] {1, 2, 3});
		}
		return foto;
	}

	/** Whether this process still holds the file open (Linux). */
	private static boolean obert(File fitxer) throws Exception {
		// Each entry of /proc/self/fd is a link to a file the process holds open; getCanonicalPath
		// resolves it to the target path, which is compared with the file's own.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalPath().equals(fitxer.getCanonicalPath())) return true;
		}
		return false;
	}

	@Test
	public void copiaDeDuesTrobadesEsborrarIRestaurarLesTornaADonar() throws Exception {
		// The first find has a photo and the second none; the first backup writes the zip, and the
		// second asks before replacing it, where the negative button keeps the existing zip.
		File foto = foto("IMG_cep.jpg");
		afegeixBolet("primer", foto.getAbsolutePath());
		afegeixBolet("segon", null);

		SettingsGestioActivity gestio = Robolectric.buildActivity(SettingsGestioActivity.class).setup().get();
		clica(gestio, "backupMeus");
		esperaDialeg(gestio, R.string.set_back_ok).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// A second backup asks before replacing the zip.
		clica(gestio, "backupMeus");
		AlertDialog substituir = esperaDialeg(gestio, R.string.set_back_susbt_fitx);
		substituir.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// Deleting the find with a photo also deletes its photo file, so the file being present
		// after the restore shows it came back from the zip.
		for (BoletUsuari b : dades.getBoletsUsuari()) {
			if (b.getComentari().equals("primer")) dades.borrarBoletUsuari(b);
		}
		assertTrue(!foto.exists());
		assertEquals(List.of("segon"), comentaris());

		clica(gestio, "restauraMeus");
		// Restoring asks before replacing the current data; after the positive answer the screen
		// finishes and a toast reports success.
		esperaDialeg(gestio, R.string.set_load_subst_dades).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Proves.espera(gestio::isFinishing);
		assertEquals(gestio.getString(R.string.set_load_ok), ShadowToast.getTextOfLatestToast());

		List<String> tornades = comentaris();
		assertEquals(2, tornades.size());
		assertTrue(tornades.contains("primer") && tornades.contains("segon"));
		assertTrue(foto.exists());
		// After the restore this process must no longer hold the zip open.
		assertTrue(!obert(new File(gestio.getExternalFilesDir(null), "BraroTro/BraroTro.zip")));
	}

	/** A backup that can't be read leaves my finds as they are. */
	@Test
	public void unaCopiaMalmesaNoEsborraLesTrobades() throws Exception {
		afegeixBolet("meu", null);
		// Text written at the backup's path stands as a damaged zip; restoring it must end in the
		// failure dialog and leave the one stored find as it was.
		File zip = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "BraroTro/BraroTro.zip");
		zip.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(zip)) {
			out.write("no es un zip".getBytes());
		}

		SettingsGestioActivity gestio = Robolectric.buildActivity(SettingsGestioActivity.class).setup().get();
		clica(gestio, "restauraMeus");
		esperaDialeg(gestio, R.string.set_load_subst_dades).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperaDialeg(gestio, R.string.set_load_nok);
		assertEquals(List.of("meu"), comentaris());
	}

	@Test
	public void senseCopiaSenseTrobadesOSenseMemoriaHoDiu() {
		SettingsGestioActivity gestio = Robolectric.buildActivity(SettingsGestioActivity.class).setup().get();
		// Storage stays mounted for the first two actions, so the messages for no zip and no finds
		// are the ones shown; only after MEDIA_REMOVED do both actions report the missing storage.
		clica(gestio, "restauraMeus");
		esperaDialeg(gestio, R.string.set_load_no_fitxer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		clica(gestio, "backupMeus");
		esperaDialeg(gestio, R.string.set_back_no_dades).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		clica(gestio, "backupMeus");
		esperaDialeg(gestio, R.string.set_back_no_sd).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		clica(gestio, "restauraMeus");
		esperaDialeg(gestio, R.string.set_load_no_sd);
	}

	/** This edition imports nothing from the other one: no entry here, and the EULA goes on to the menu. */
	@Test
	public void laImportacioQuedaDarreraDePotImportarBolets() {
		SettingsGestioActivity gestio = Robolectric.buildActivity(SettingsGestioActivity.class).setup().get();
		// clica returns null when no row has the key, so this screen has no import row.
		assertEquals(null, clica(gestio, "importaMeus"));

		EULAActivity eula = Robolectric.buildActivity(EULAActivity.class).setup().get();
		EULAActivity.isEulaAccepted(eula);
		eula.findViewById(R.id.eula_ok).performClick();
		assertEquals(MainMenuActivity.class.getName(), Proves.esperaActivitat().getComponent().getClassName());
	}

	/** The finds of a database, with their precision, are added to mine. */
	@Test
	public void importarUnaBaseDeDadesAfegeixLesSevesTrobades() {
		afegeixBolet("importat", null);
		// The database read is the app's own, found through FileUtilities and SQLiteHelper, so the
		// import adds a copy of each stored find: the one find with comment importat becomes two,
		// and the copy keeps its 10 m precision.
		String bd = FileUtilities.getDirDades(RuntimeEnvironment.getApplication(), 0) + SQLiteHelper.getNomBd();
		List<BoletUsuari> importats = new SQLiteBoletUsuari(RuntimeEnvironment.getApplication())
				.importBoletsUsuari(bd, LanguageUtilities.getIdiomaDB(RuntimeEnvironment.getApplication()));
		assertEquals(10.0F, importats.get(0).getPosicio().getPresicio(), 0);
		assertEquals(List.of("importat", "importat"), comentaris());
	}

	/** The import question, shown again after the process was killed, still stores the answer. */
	@Test
	public void laPreguntaDImportacioRecreadaDesaLaResposta() {
		// Clearing ImportDadesActivity's static prefs field stands for a restarted process; the no
		// answer must still be stored, as preguntaImportacioFeta then reports.
		ReflectionHelpers.setStaticField(ImportDadesActivity.class, "prefs", null);
		ImportDadesActivity importa = Robolectric.buildActivity(ImportDadesActivity.class).setup().get();
		importa.findViewById(R.id.import_no).performClick();
		assertEquals(MainMenuActivity.class.getName(), Proves.esperaActivitat().getComponent().getClassName());
		assertTrue(ImportDadesActivity.preguntaImportacioFeta(importa));
	}

	/** Only finds with a photo count as photos (sent with the user on login and sign-up). */
	@Test
	public void nomesLesTrobadesAmbFotoComptenComAFotos() throws Exception {
		afegeixBolet("amb foto", foto("IMG_a.jpg").getAbsolutePath());
		afegeixBolet("sense foto", null);
		afegeixBolet("foto buida", "");
		// Of the three finds, only the one with a real file counts, since null and empty photo
		// paths are left out; the size is in megabytes, so the 3-byte file gives 3 / 1024 / 1024.
		assertEquals(1, dades.getNumeroFotosBoletsUsuari());
		assertEquals(3.0 / 1024 / 1024, dades.getTamanyFotosBoletsUsuari(), 1e-12);
	}
}
