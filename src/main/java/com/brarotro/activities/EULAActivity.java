/*
 * Shows the licence agreement with the app name and version, and records acceptance for each
 * licence version in the default shared preferences. isEulaAccepted builds the preference key and
 * keeps it, with the preferences, in static fields. onClick writes through those fields, so
 * isEulaAccepted must have run earlier in the same process. Accepting logs a Flurry event and
 * opens either the data import screen or the main menu; declining only logs the event. Both
 * choices close this screen.
 */
package com.brarotro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.brarotro.utilities.BraroTroUtilities;

import java.util.HashMap;
import java.util.Map;

public class EULAActivity extends Activity implements View.OnClickListener {
	private static final String TAG = EULAActivity.class.getName();
	
	private static String EULA_PREFIX = "eula_vers_";
	/**
	 * Set only by isEulaAccepted and read by onClick when the user accepts.
	 */
	private static SharedPreferences prefs = null;
	private static String eulaKey = null;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		ActionBarGenerator.setWindowProperties(this);
		showEULA();
	}
	
	@Override
	public void onPostCreate(Bundle savedInstance) {
		super.onPostCreate(savedInstance);
		
		String titol = getString(R.string.tit_eula);
		ActionBarGenerator.setActionBar(this, titol );
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		FlurryAgent.onEndSession(this);
		
	}	
	
	/**
     * Comprova si ha acceptat la versió actual de EULA (End User Licence Aggrement)
     */
    public static boolean isEulaAccepted(Context context) {
    	boolean accepted = false;
    	
    	// Adapta the EULA key la version actual
    	try {
    		// The key follows the eula_vers resource: a value of 3 gives eula_vers_3, so raising
    		// the value means an earlier acceptance no longer counts.
    		eulaKey = new StringBuilder(String.valueOf(EULA_PREFIX)).append(context.getResources().getString(R.string.eula_vers)).toString();
	    	prefs = PreferenceManager.getDefaultSharedPreferences(context);
	        accepted = prefs.getBoolean(eulaKey, false);
    	}
    	catch (Exception e) {
    		// Ignorem l'excepcio
    	}
        // Any exception while reading leaves accepted false, so it reports the agreement as not
        // accepted.
        return accepted;
    }

    /**
     * Mostra la EULA
     */
	public void showEULA() {
		
		setContentView( R.layout.eula );

		// Ajustem el tamany de la finestra del EULA
		int[] prop = BraroTroUtilities.getScreenProperties(this);
		try {
			ScrollView scroll = (ScrollView)findViewById(R.id.eulaScroll);
			ViewGroup.LayoutParams params = scroll.getLayoutParams();
			// Sized like the tips screen: 55% of the second screen value for undefined or square
			// orientation, 40% otherwise.
			if (prop[0]==Configuration.ORIENTATION_UNDEFINED || prop[0]==Configuration.ORIENTATION_SQUARE )
				params.height = (int)Math.round(prop[1]*0.55);
			else
				params.height = (int)Math.round(prop[1]*0.4);
				
			scroll.setLayoutParams(params);
		} catch (Exception e) {
			Log.e(TAG, "Excepcio a ajustar tamany EULA "+e.toString());
		}
		
		findViewById(R.id.eula_ok).setOnClickListener(this);
		findViewById(R.id.eula_nok).setOnClickListener(this);
		// For a versionName of 1.2 this shows the app name followed by v1.2.
		String versio = String.format("%s v%s", getString(R.string.app_name), BraroTroUtilities.getPackageInfo(EULAActivity.this).versionName);
		TextView t = (TextView)findViewById(R.id.eulaVers);
		t.setText(versio);
		
	}

	// ---------------------------------------
	// IMPLEMENTACIO DE LA INTERFICIE ONCLICK
	// ---------------------------------------
	@Override
	public void onClick(View v) {
		Map<String, String> articleParams = new HashMap<String, String>();
		switch( v.getId() ) {
		case R.id.eula_ok:
			
			//Guardem la marca pertanyent a l'acceptacio del EULA
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(eulaKey, true);
			// commit writes synchronously and returns only after the value is stored.
			editor.commit();
			articleParams.put("Accepta", "S");
			FlurryAgent.logEvent("Eula",articleParams);
			
			// Si encara no s'ha fet, importem dades
			if (!ImportDadesActivity.preguntaImportacioFeta(this) && SettingsGestioActivity.potImportarBolets(EULAActivity.this)) {
				BraroTroUtilities.arrancaActivity(EULAActivity.this, ImportDadesActivity.class);
			}
			else BraroTroUtilities.arrancaActivity(EULAActivity.this, MainMenuActivity.class);
			break;

		// Any other click records a refusal; eula_nok is the only other button wired here.
		default:
			articleParams.put("Accepta", "N");
			FlurryAgent.logEvent("Eula",articleParams);
		}
		// Runs on every click, so refusing just closes the screen without storing anything.
		finish();
	}
	
}
