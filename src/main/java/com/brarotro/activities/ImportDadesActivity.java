/*
 * Asks the user once whether to import their data, then leads on to the main menu. Either answer
 * stores a flag in the default preferences and logs the choice to Flurry; preguntaImportacioFeta
 * lets other code read that flag. Answering yes shows a non-cancelable progress dialog and runs
 * the import on a background thread, which posts its outcome to mHandler. The handler, on the main
 * thread, dismisses the progress dialog, shows a result toast, starts the main menu and finishes.
 * The static progress and context fields carry state between the instance, the worker thread and
 * the handler.
 */
package com.brarotro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.model.persistence.SQLiteBoletUsuari;
import com.brarotro.utilities.BraroTroUtilities;

import java.util.HashMap;
import java.util.Map;

public class ImportDadesActivity extends Activity implements View.OnClickListener {

	private static final String TAG = ImportDadesActivity.class.getName();

	// Proceso de importacion dades
	private static final int MISS_IMPORT_OK = 1;
	private static final int MISS_IMPORT_ERR = 2;
	private static String IMPORT_PREGUNTAT_PREF = "importPreguntat";

	private static SharedPreferences prefs = null;
	private static ProgressDialog progress = null;
    /**
     * Set in onCreate; mHandler uses it for its toasts and to start the main menu.
     */
    private static Context context = null;

    @Override
	public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActionBarGenerator.setWindowProperties(this);
        showScreen();
	}
    
	public void onPostCreate(final Bundle savedInstance) {
		super.onPostCreate(savedInstance);
		ActionBarGenerator.setActionBar(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The Flurry session is opened in onStart and closed in onStop, so it covers the time this
		// screen is visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Also sets the static prefs. Any failure reads as not yet asked.
	 */
	public static boolean preguntaImportacioFeta(Context context){
		boolean preguntat = false;
		try{
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		    preguntat = prefs.getBoolean(IMPORT_PREGUNTAT_PREF, false);
		}
		catch(Exception e){
		}
		return preguntat;
	} 
	
	public void showScreen(){
		setContentView(R.layout.import_dades);	    

	    // Ajustar mida pantalla
		int [] prop = BraroTroUtilities.getScreenProperties(this);

        try{
        	ScrollView scroll = (ScrollView)findViewById(R.id.importScroll);
       		ViewGroup.LayoutParams params = scroll.getLayoutParams();
        	// prop[0] of 0 or 2 sets the scroll height to 55% of prop[1], any other value to 40%;
        	// with prop[1] = 800 that is 440 or 320.
        	if (prop[0] == 0 || prop[0] == 2)
        		params.height =  (int)Math.round((double)prop[1] * 0.55);
        	else
        		params.height =  (int)Math.round((double)prop[1] * 0.40);
        	scroll.setLayoutParams(params);
        }
        catch(Exception e){
        	// On failure the scroll view keeps the height from its layout.
        	Log.e(TAG, "Excepcio a ajustar tamany pantalla import dades " + e.toString());
        }

        findViewById(R.id.import_si).setOnClickListener(this);
        findViewById(R.id.import_no).setOnClickListener(this);		
	}
	
    public void onClick(View v){
        Map<String, String> articleParams = new HashMap<String, String>();
        // The flag is written before the switch, so both answers mark the question as asked;
        // commit writes synchronously.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
	    editor.putBoolean(IMPORT_PREGUNTAT_PREF, true);
	    editor.commit();
		switch(v.getId()) {
		case R.id.import_si:
			articleParams.put("Import", "S");
			FlurryAgent.logEvent("Import", articleParams);
			ferImport();
			break;
			
		// Covers import_no and any other clicked view.
		default:
			articleParams.put("Import", "N");
			FlurryAgent.logEvent("Import", articleParams);
			
    		BraroTroUtilities.arrancaActivity(this, MainMenuActivity.class);
			finish();
			break;
		}		
	}
	
	/** 
	 * Rep el resultat del proces d'importacio de dades, mostra el missatge corresponent
	 * i torna al menu principal.
	 */
	final private Handler mHandler = new Handler() {
        // The Handler was created with the activity on the main thread, so this runs there and can
        // touch the UI.
        public void handleMessage(Message msg) {
    		progress.dismiss();
    		switch(msg.what){
    		case MISS_IMPORT_OK:
        		Toast.makeText(context, getString(R.string.set_import_ok), Toast.LENGTH_SHORT).show();
        		break;
    		case MISS_IMPORT_ERR:
        		Toast.makeText(context, getString(R.string.set_import_nok), Toast.LENGTH_SHORT).show();
        		break;
    		}
    		// The main menu opens whatever the result.
    		BraroTroUtilities.arrancaActivity(context, MainMenuActivity.class);
    		finish();
        }
    };	
	
	private void ferImport(){
		try{	 		 
			progress = new ProgressDialog(this, R.style.Theme_Progress);
			progress.setMessage(getString(R.string.set_import_progress));
			progress.setCancelable(false);
			progress.setCanceledOnTouchOutside(false);
			progress.show();
			new Thread() {
		        public void run() {
		        	// Runs on the worker thread, off the main thread.
		        	boolean processOk = SettingsGestioActivity.importProcess(getApplicationContext());
		        	
		        	if (processOk){
		        		// Es tornen a carregar tots els bolets a memoria
		            	SQLiteBoletUsuari.closeDB();
				        BraroTroApp braroTroApp = (BraroTroApp)getApplication();
				        braroTroApp.carregaBoletsAMemoria();
		        		
		                mHandler.sendMessage(mHandler.obtainMessage(MISS_IMPORT_OK));
		        	}
		        	else
		        		mHandler.sendMessage(mHandler.obtainMessage(MISS_IMPORT_ERR));
		        }
			}.start();
		}		 
		 catch (Exception e) {
		        // An exception while building or showing the dialog or starting the thread is
		        // reported as an import error.
		        mHandler.sendMessage(mHandler.obtainMessage(MISS_IMPORT_ERR));
		 }        	 
	}

}
