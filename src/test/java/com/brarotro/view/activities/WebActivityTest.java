/*
 * Checks that WebActivity loads its "url" extra with the surrounding whitespace trimmed, and that
 * the toolbar's back, next and browser actions move through the WebView history and pass the
 * current page to an ACTION_VIEW intent.
 */
package com.brarotro.view.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.brarotro.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * La pagina web d'una recepta: la carrega, i les accions enrere, endavant i obrir al navegador.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	@Test
	public void carregaLaPaginaINavegaEnrereEndavantIAlNavegador() {
		String primera = "http://localhost:1338/pagina/arros-de-ceps";
		String segona = "http://localhost:1338/pagina/ceps-a-la-brasa";
		// The extra has a leading space and a trailing newline, and the loaded URL is the bare
		// one, so the activity trims it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", " " + primera + "\n");
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		WebView pagina = web.findViewById(R.id.webView);
		assertEquals(primera, shadowOf(pagina).getLastLoadedUrl());
		// la pagina es carrega i l'usuari hi segueix un enllac (l'historial del WebView)
		shadowOf(pagina).pushEntryToHistory(primera);
		shadowOf(pagina).pushEntryToHistory(segona);

		Toolbar barra = web.findViewById(R.id.webview_toolbar);
		barra.getMenu().performIdentifierAction(R.id.ic_back, 0);
		assertEquals(primera, pagina.getUrl());
		barra.getMenu().performIdentifierAction(R.id.ic_next, 0);
		assertEquals(segona, pagina.getUrl());
		// After back and then next, the current page is segona again, and that is the URL sent to
		// the browser.
		barra.getMenu().performIdentifierAction(R.id.ic_browser, 0);
		Intent navegador = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navegador.getAction());
		assertEquals(segona, navegador.getDataString());
	}
}
