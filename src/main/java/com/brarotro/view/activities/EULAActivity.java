/*
 * Shows the end-user licence agreement with the app name and version, and records acceptance of
 * the current agreement version in the default shared preferences. isEulaAccepted builds the
 * preference key from a fixed prefix plus the eula_vers string resource. It stores both the key
 * and the preferences in static fields, which onClick later uses to save acceptance, so that check
 * must run before the accept button is pressed. Accepting moves on to the import screen or the
 * main menu, while declining only closes this screen.
 */
package com.brarotro.view.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;

import java.util.HashMap;
import java.util.Map;

public class EULAActivity extends AppCompatActivity implements View.OnClickListener {
	private final static String TAG = EULAActivity.class.getName();

	/**
	 * Prefix of the acceptance key. A new eula_vers value produces a new key, so acceptance of an
	 * earlier version no longer counts.
	 */
	private static String EULA_PREFIX = "eula_vers_";
	
	private static SharedPreferences prefs = null;
	private static String eulaKey = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eula);

		// Configura la Toolbar.
		Toolbar toolbar = findViewById(R.id.eula_toolbar);
		toolbar.setTitle(R.string.tit_eula);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.ic_back);

		showEULA();
	}

	/**
	 * Recupera de les SharedPreferences si s'ha acceptat la versio actual de l'EULA.
	 * @param activity
	 * @return				True si s'ha aceptat, False en cas contrari.
	 */
	public static boolean isEulaAccepted(Context activity) {
		boolean resultat = false;
		try {
			// A resource value of 2 would give the key "eula_vers_2".
			eulaKey = EULA_PREFIX + activity.getResources().getString(R.string.eula_vers);
			prefs = PreferenceManager.getDefaultSharedPreferences(activity);
			resultat = prefs.getBoolean(eulaKey, false);
		} catch(Exception e) {
			resultat = false;
		}
		return resultat;
	}

	/**
	 * Crea la pantalla EULA
	 */
	public void showEULA() {
		// Ajusta l'alçada de l'scroll al tamany de la pantalla.
		int[] screenProperties = BraroTroUtilities.getScreenProperties(this);
		try {
			ScrollView scroll = findViewById(R.id.eulaScroll);
			ViewGroup.LayoutParams params = scroll.getLayoutParams();
			// The scroll area is set to 55% of the second value returned by getScreenProperties.
			params.height = (int) Math.round(screenProperties[1] * 0.55);
			scroll.setLayoutParams(params);
		} catch (Exception e) {
			Log.e(TAG, "Excepcio a ajustar tamany EULA " + e.toString());
		}

		findViewById(R.id.eula_ok).setOnClickListener(this);
		findViewById(R.id.eula_nok).setOnClickListener(this);

		// Mostra la versio.
		String versio = String.format("%s v%s", getString(R.string.app_name), BraroTroUtilities.getPackageInfo(this).versionName);
		((TextView)findViewById(R.id.eulaVers)).setText(versio);
	}

	@Override
	public void onClick(View v) {
		Map<String,String> params = new HashMap<>();
		if (v.getId() == R.id.eula_ok) {
			// Relies on prefs and eulaKey having been set by isEulaAccepted. apply() writes the
			// value in the background without blocking.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(eulaKey, true);
			editor.apply();
			params.put("Accepta", "S");
			// Si ja s'havia preguntat i proposat la importacio, saltar aquest pas.
			if (ImportDadesActivity.preguntaImportacioFeta(this) || !SettingsGestioActivity.potImportarBolets(this)) {
				BraroTroUtilities.arrancaActivity(this, MainMenuActivity.class);
			}
			else {
				BraroTroUtilities.arrancaActivity(this, ImportDadesActivity.class);
			}
		}
		else {
			params.put("Accepta", "N");
		}
		// The screen closes on both buttons. Declining starts no other screen.
		finish();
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
