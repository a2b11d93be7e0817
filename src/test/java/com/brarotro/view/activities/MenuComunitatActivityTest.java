/*
 * Taps the tiles of the community menu's grid and checks where each leads. Tile 0 starts the
 * message list, and tile 1 starts a web screen whose WebView loads the intent's url extra. Without
 * a network neither tile starts anything, and a toast explains why.
 */
package com.brarotro.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.GridView;

import com.brarotro.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuComunitatActivityTest {

	private MenuComunitatActivity menu;

	/**
	 * Builds a fresh menu activity for each tap and keeps it in the field, so callers can read its
	 * strings. Returns the next started intent, or null when the tap started nothing.
	 */
	private Intent tria(int posicio) {
		menu = Robolectric.buildActivity(MenuComunitatActivity.class).setup().get();
		GridView grid = menu.findViewById(R.id.secondaryMenurGrid);
		grid.performItemClick(grid.getChildAt(posicio), posicio, posicio);
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void laRajolaDeMissatgesObreElMurILaDeFotosLaSevaPagina() {
		assertEquals(LlistaMissatgesActivity.class.getName(), tria(0).getComponent().getClassName());

		Intent fotos = tria(1);
		assertEquals(WebActivity.class.getName(), fotos.getComponent().getClassName());
		WebActivity web = Robolectric.buildActivity(WebActivity.class, fotos).setup().get();
		WebView webView = web.findViewById(R.id.webView);
		assertEquals(fotos.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void senseXarxaNomesAvisa() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the menu see no connection, so each tile only shows the
		// toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int posicio = 0; posicio < 2; posicio++) {
			assertNull(tria(posicio));
			assertEquals(menu.getString(R.string.menu_menjar_no_internet), ShadowToast.getTextOfLatestToast());
		}
	}
}
