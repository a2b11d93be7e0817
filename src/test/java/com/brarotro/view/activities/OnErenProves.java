package com.brarotro.view.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.entity.GPS;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.proves.Proves;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;

/** Helpers of the "My finds" tests: a fresh app state and three finds recorded through the app. */
final class OnErenProves {

	private OnErenProves() {
	}

	/** Starts the app (Parse through BraroTroApp.carregarDades). */
	static void inicia() {
		Proves.carregaDades();
	}

	static Date data(int any, int mes, int dia, int hora, int minut) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(any, mes - 1, dia, hora, minut);
		return cal.getTime();
	}

	/** A photo file where the app keeps its photos (the FileProvider's Pictures/). */
	static String foto() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		File dir = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "BraroTro");
		dir.mkdirs();
		File f = new File(dir, "bolet" + System.nanoTime() + ".jpg");
		Bitmap bmp = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getAbsolutePath();
	}

	/** Records a find through the app's persistence, as TrobatActivity does. */
	static BoletUsuari afegeix(int idEspecie, Date data, GPS posicio, String foto, String comentari) {
		PersistenceData pd = PersistenceData.getInstance(RuntimeEnvironment.getApplication());
		BoletUsuari b = new BoletUsuari(-1, data, idEspecie < 0 ? null : pd.getBoletCoreById(idEspecie), posicio, foto, comentari);
		if (!pd.afegirBoletUsuari(b)) throw new AssertionError("find not recorded");
		return b;
	}
}
