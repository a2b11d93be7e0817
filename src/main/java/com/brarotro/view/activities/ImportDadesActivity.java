package com.brarotro.view.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brarotro.model.persistence.SQLiteBoletUsuari;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Pantalla per importar o no les dades d'una v ant de MT.
 */
public class ImportDadesActivity extends AppCompatActivity implements View.OnClickListener {
	private final static String TAG = ImportDadesActivity.class.getName();

	private static final int MISS_IMPORT_OK = 1;
	private static final int MISS_IMPORT_ERR = 2;

	private static String IMPORT_PREGUNTAT_PREF = "importPreguntat";

	/**
	 * prefs is set only by preguntaImportacioFeta; onClick reads the preferences itself, so this
	 * screen works even when that method has not run in this process.
	 */
	private static SharedPreferences prefs = null;
	private static ProgressDialog progress = null;

	/**
	 * Bound to the looper of the thread that creates the activity, so results from the import
	 * thread are handled there. Both outcomes open the main menu and close this screen.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progress.dismiss();
			switch (msg.what) {
				case MISS_IMPORT_OK:
					Toast.makeText(ImportDadesActivity.this, getString(R.string.set_import_ok), Toast.LENGTH_SHORT).show();
					break;
				case MISS_IMPORT_ERR:
					Toast.makeText(ImportDadesActivity.this, getString(R.string.set_import_nok), Toast.LENGTH_SHORT).show();
					break;
			}
			BraroTroUtilities.arrancaActivity(ImportDadesActivity.this, MainMenuActivity.class);
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_dades);
		showScreen();

		// Configura la Toolbar.
		Toolbar toolbar = findViewById(R.id.import_dades_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.ic_back);
	}

	/**
	 * Recupera si ja s'havia preguntat per la importacio de dades.
	 * @param activity
	 * @return				True si ja s'havia preguntat, False en cas contrari.
	 */
	public static boolean preguntaImportacioFeta(Context activity) {
		boolean resultat = false;
		try {
			prefs = PreferenceManager.getDefaultSharedPreferences(activity);
			resultat = prefs.getBoolean(IMPORT_PREGUNTAT_PREF, false);
		} catch(Exception e) {
			resultat = false;
		}
		return resultat;
	}

	/**
	 * Ajusta la mida i els handlers.
	 */
	public void showScreen() {
		// Ajusta l'alçada de l'scroll al tamany de la pantalla.
		int[] screenProperties = BraroTroUtilities.getScreenProperties(this);
		try {
			ScrollView scroll = findViewById(R.id.importScroll);
			ViewGroup.LayoutParams params = scroll.getLayoutParams();
			params.height = (int) Math.round(screenProperties[1] * 0.55);
			scroll.setLayoutParams(params);
		} catch (Exception e) {
			Log.e(TAG, "Excepcio a ajustar tamany pantalla import dades " + e.toString());
		}

		findViewById(R.id.import_si).setOnClickListener(this);
		findViewById(R.id.import_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Map<String,String> params = new HashMap<>();
		int id = v.getId();

		// Guarda a les Preferencies que ja ha estat ofert la importacio de dades.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean(IMPORT_PREGUNTAT_PREF, true);
		editor.apply();

		if (id == R.id.import_si) {
			params.put("Import", "S");
			ferImport();			// I al final ja s'anira al Menu de l'APP.
		}
		else {
			params.put("Import", "N");
			// No fa falta recuperar res. Tot i així es guarda a
			//  les Preferencies que ja s'ha ofert la importacio de dades.
			BraroTroUtilities.arrancaActivity(this, MainMenuActivity.class);
			finish();
		}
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

	/**
	 * Llegeix la informacio de la V ant de MT i l'importa a la nova versio.
	 */
	private void ferImport() {
		try {
			progress = new ProgressDialog(this);
			progress.setMessage(getString(R.string.set_import_progress));
			// Not cancellable, so the dialog stays until the handler dismisses it.
			progress.setCancelable(false);
			progress.setCanceledOnTouchOutside(false);
			progress.show();
			new Thread() {
				@Override
				public void run() {
					// Fa el proces.
					if (SettingsGestioActivity.importProcess(getApplicationContext())) {
						// Tanca la BD i la torna a obrir sobre les dades importades.
						SQLiteBoletUsuari.closeDB();
						new SQLiteBoletUsuari(getApplicationContext());
						mHandler.sendMessage(mHandler.obtainMessage(MISS_IMPORT_OK));
					}
					else {
						mHandler.sendMessage(mHandler.obtainMessage(MISS_IMPORT_ERR));
					}
				}
			}.start();
		} catch (Exception e) {
			// An exception while starting the import still ends in the error message, which also
			// opens the main menu.
			mHandler.sendMessage(mHandler.obtainMessage(MISS_IMPORT_ERR));
		}
	}
}
