package com.brarotro.view.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.persistence.PersistenceData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Helpers of the learn tests. */
final class ProvesAprendre {

	private ProvesAprendre() {
	}

	/** Checks that the activity started the given screen and opens it. */
	static <T extends Activity> T obre(Activity des, Class<T> classe) {
		Intent i = shadowOf(des).getNextStartedActivity();
		org.junit.Assert.assertEquals(classe.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(classe, i).setup().get();
	}

	static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	/** The drawable the image view shows. */
	static int foto(ImageView imatge) {
		return shadowOf(imatge.getDrawable()).getCreatedFromResId();
	}

	/** The species whose photo the image view shows. */
	static BoletCore especie(ImageView imatge) {
		int foto = foto(imatge);
		for (BoletCore b : PersistenceData.getInstance(RuntimeEnvironment.getApplication()).getBoletsCore()) {
			if (Arrays.asList(b.getFoto()).contains(foto)) return b;
		}
		throw new AssertionError("no species has photo " + foto);
	}
}
