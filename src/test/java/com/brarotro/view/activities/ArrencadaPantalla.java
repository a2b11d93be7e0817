package com.brarotro.view.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brarotro.proves.Proves;
import com.brarotro.view.R;
import com.parse.ParseProves;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * README's start command: runs the app from its launcher activity under Robolectric against the
 * running backend and saves the screens it shows as PNGs in target/ (the EULA of a first run,
 * the main menu once it is accepted, and the settings opened from the menu).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArrencadaPantalla {

	@After
	public void tearDown() {
		ParseProves.reinicia();
	}

	@Test
	public void arrenca() throws Exception {
		Robolectric.buildActivity(ArrencadaActivity.class).setup();
		EULAActivity eula = obre(Proves.esperaActivitat(), EULAActivity.class);
		desa(eula, "pantalla-1-eula.png");

		eula.findViewById(R.id.eula_ok).performClick();
		MainMenuActivity menu = obre(Proves.esperaActivitat(), MainMenuActivity.class);
		Proves.espera(() -> ((android.widget.TextView) menu.findViewById(R.id.alerta)).getText().length() > 0);
		desa(menu, "pantalla-2-menu.png");

		shadowOf(menu).clickMenuItem(R.id.menu_settings);
		desa(obre(Proves.esperaActivitat(), SettingsActivity.class), "pantalla-3-settings.png");
	}

	private static <T extends Activity> T obre(Intent intent, Class<T> classe) {
		assertEquals(classe.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	private static void desa(Activity activity, String nom) throws Exception {
		Proves.espera(() -> true);
		View arrel = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(arrel.getWidth(), arrel.getHeight(), Bitmap.Config.ARGB_8888);
		arrel.draw(new Canvas(bitmap));
		File fitxer = new File(System.getProperty("pantalla.dir", "target"), nom);
		try (FileOutputStream out = new FileOutputStream(fitxer)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + fitxer.getAbsolutePath());
	}
}
