/*
 * Settings screen that hosts SettingsFragment and listens to the default shared preferences. When
 * the "idiomaApp" or "checkNotif" key changes, it updates the push notification channels on a
 * separate thread. The listener is registered in onCreate and removed in onDestroy, so changes are
 * only handled while the activity exists.
 */
package com.brarotro.view.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brarotro.externalservices.ParseAPI;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.brarotro.view.fragments.SettingsFragment;

/**
 * Pantalla de configuracio: allotja el SettingsFragment. Quan canvia l'idioma o l'opcio de
 * notificacions, torna a subscriure els canals de push.
 */
public class SettingsActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);

		// Configura la Toolbar.
		Toolbar toolbar = findViewById(R.id.settings_toolbar);
		toolbar.setTitle(R.string.tit_settings);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.ic_back);

		// The fragment is added only on first creation, because after a recreation the fragment
		// manager restores the existing one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, new SettingsFragment()).commit();
		}
		// The preferences hold this listener until onDestroy unregisters it.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, final String key) {
		// Changes to any other key leave the push channels untouched.
		if (!"idiomaApp".equals(key) && !"checkNotif".equals(key)) {
			return;
		}
		// The thread gets the application context, so it does not keep the activity alive after it
		// closes.
		final Context context = getApplicationContext();
		new Thread() {
			public void run() {
				if ("idiomaApp".equals(key)) {
					// Es desubscriu dels canals abans de subscriure el del nou idioma.
					ParseAPI.unsubscribeChannels(context);
					BraroTroUtilities.setCanalNotificacions(context, null);
				} else {
					// When "checkNotif" has never been stored, it counts as true.
					BraroTroUtilities.setCanalNotificacions(context,
							PreferenceManager.getDefaultSharedPreferences(context).getBoolean("checkNotif", true));
				}
			}
		}.start();
	}

	/**
	 * Gestiona la fletxa enrere de la Toolbar.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
