package com.brarotro.proves;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.brarotro.model.entity.BraroTroApp;
import com.parse.ParseProves;

import java.util.function.BooleanSupplier;

/** Shared test helpers: waiting for work that the app does off the main thread. */
public final class Proves {

	private Proves() {
	}

	/** Runs the main looper until the condition holds (work from other threads posts to it). */
	public static void espera(BooleanSupplier condicio) {
		long limit = System.currentTimeMillis() + 30000;
		while (!condicio.getAsBoolean()) {
			if (System.currentTimeMillis() > limit) {
				throw new AssertionError("Timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the next activity that the app starts and returns its intent. */
	public static Intent esperaActivitat() {
		final Intent[] seguent = new Intent[1];
		espera(() -> (seguent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return seguent[0];
	}

	/** Initialises Parse through the app's own start-up (BraroTroApp.carregarDades). */
	public static BraroTroApp carregaDades() {
		ParseProves.reinicia();
		BraroTroApp app = (BraroTroApp) RuntimeEnvironment.getApplication();
		app.carregarDades();
		return app;
	}

	public static void finalitza(Activity activity) {
		ParseProves.reinicia();
	}
}
