/*
 * Opens the push-notification screen with and without notification data, and then the photo list
 * screen. It checks the views each one fills and the screen each one starts.
 */
package com.brarotro.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarotro.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two joined screens that nothing reaches: a push notification and the photo list. */
@RunWith(RobolectricTestRunner.class)
public class NotificacioPushActivityTest {

	@Test
	public void laNotificacioMostraElTitolIElTextIOkLaTanca() {
		// The payload goes in the com.parse.Data extra as JSON: titol fills the title view and
		// alert fills the text view.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificacioPushActivity.class)
				.putExtra("com.parse.Data", "{\"titol\":\"Avis\",\"alert\":\"Surten ceps\"}");
		NotificacioPushActivity notif = Robolectric.buildActivity(NotificacioPushActivity.class, intent).setup().get();
		assertEquals("Avis", ((TextView) notif.findViewById(R.id.notif_tit)).getText().toString());
		assertEquals("Surten ceps", ((TextView) notif.findViewById(R.id.notif_text)).getText().toString());
		// Tapping OK finishes the activity. Built with no extra at all, the activity is already
		// finishing right after setup.
		notif.findViewById(R.id.notif_ok).performClick();
		assertTrue(notif.isFinishing());

		// with no data it closes at once
		assertTrue(Robolectric.buildActivity(NotificacioPushActivity.class).setup().get().isFinishing());
	}

	@Test
	public void laLlistaDeFotosMostraLaFotoIObreLaFitxa() {
		LlistaFotosActivity fotos = Robolectric.buildActivity(LlistaFotosActivity.class).setup().get();
		ListView llista = fotos.findViewById(R.id.listViewApendre);
		// Exactly one entry is expected. getView with a null convert view inflates a fresh row, so
		// its text and image can be read without laying out the list.
		assertEquals(1, llista.getAdapter().getCount());
		android.view.View fila = llista.getAdapter().getView(0, null, llista);
		assertEquals("usuari_demo", ((TextView) fila.findViewById(R.id.boletTextView)).getText().toString());
		assertNotNull(((ImageView) fila.findViewById(R.id.imatge)).getDrawable());

		// Clicking that row opens the species detail screen.
		llista.performItemClick(fila, 0, 0);
		assertEquals(ApendreDescriptionActivity.class.getName(),
				shadowOf(fotos).getNextStartedActivity().getComponent().getClassName());
	}
}
