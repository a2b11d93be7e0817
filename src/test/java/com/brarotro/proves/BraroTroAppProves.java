package com.brarotro.proves;

import com.brarotro.model.entity.BraroTroApp;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * The app under Robolectric. A device creates the manifest's content providers before
 * Application.onCreate; Robolectric creates them lazily, so Picasso's is created here first.
 */
public class BraroTroAppProves extends BraroTroApp {
	@Override
	public void onCreate() {
		Robolectric.setupContentProvider(PicassoProvider.class, "com.brarotro.view.com.squareup.picasso");
		super.onCreate();
	}
}
