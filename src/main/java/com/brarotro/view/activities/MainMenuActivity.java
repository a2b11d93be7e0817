/*
 * Shows the app's main grid menu, where each of six buttons opens a section screen and two of them
 * need a network connection. onCreate starts a background thread when a connection is available.
 * That thread fetches an alert text through ParseAPI in the app language, stores it in alerta, and
 * then posts a message to mHandler, which writes the text into alerta_tv on the main thread.
 * onResume rebuilds the grid each time and reloads the publicity only when the app language
 * differs from the one last recorded in idioma.
 */
package com.brarotro.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.brarotro.view.adapters.GridMenuAdapter;
import com.brarotro.view.alerts.AlertUtils;

/**
 * Menu principal de l'aplicacio
 * 
 */
public class MainMenuActivity extends PubliActivity implements AdapterView.OnItemClickListener,PopupWindow.OnDismissListener {

	private static final String TAG = MainMenuActivity.class.getName();

	private Toolbar actionBar;
	/**
	 * Language recorded at creation and updated in onResume, so that a change made in another
	 * screen is noticed on return.
	 */
	private String idioma = null;
	private AlertUtils alertUtils;
	/**
	 * Written by the background thread before it posts to mHandler, and read only in
	 * handleMessage, so it is always set by the time it is read.
	 */
	private String alerta;
	private TextView alerta_tv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		idioma = LanguageUtilities.getIdiomaApp(this);
		setContentView(R.layout.main_menu);
		alertUtils = new AlertUtils(this);

		alerta_tv = (TextView) findViewById(R.id.alerta);
		if (!BraroTroUtilities.isInternetAvailable(MainMenuActivity.this)) {
			// Without a connection no thread is started, so mHandler never runs and the alert
			// stays empty.
			alerta_tv.setText("");
		} else {
			new Thread() {
				public void run() {
					// The message code is 0 when the lookup succeeded and 1 when it threw.
					int what = 0;
					try {
						alerta = ParseAPI.getAlerta(LanguageUtilities.getIdiomaApp(MainMenuActivity.this.getApplicationContext()), MainMenuActivity.this.getApplicationContext());
						if (alerta == null) {
							// A null result becomes an empty string so that alerta.trim() in
							// handleMessage never fails.
							alerta = "";
						}
					} catch (Exception e) {
						Log.e(TAG, "Excepcio en busqueda alerta", e);
						alerta = "";
						what = 1;
					}

					// The message is sent only after alerta has been assigned on every path,
					// including the failure path.
					mHandler.sendMessage(mHandler.obtainMessage(what));
				}
			}.start();
		}
		
		actionBar = (Toolbar)findViewById(R.id.main_menu_toolbar);
	    setSupportActionBar(actionBar);
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState, true);		
		getString(BraroTroApp.isVersioPro() ? R.string.app_name_pro : R.string.app_name);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();		
		menuInflater.inflate(R.menu.actionbar_main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the settings item starts anything, but true is returned for every item, so all
		// selections count as handled.
		if (item.getItemId() == R.id.menu_settings) {
			BraroTroUtilities.arrancaActivity(this, SettingsActivity.class);
		} 
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new adapter and listener are set on each resume, so the grid also picks up strings in
		// a newly chosen language.
		inicialitzemGrid();

		// Example: idioma is "ca" and the user switches to "es" in settings; on return, idioma
		// becomes "es" and reloadPubli(true) runs once, and later resumes compare equal and skip
		// it.
		if (!LanguageUtilities.getIdiomaApp(this).equals(idioma)) {
			idioma = LanguageUtilities.getIdiomaApp(this);
			
			reloadPubli(true);
		}
	}

	/**
	 * Built by the no-argument Handler constructor during construction, so it is bound to the main
	 * thread's looper, and the view update happens there rather than on the worker thread.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			alerta_tv.setText(alerta.trim());
			// The background image is added only when the second value returned by
			// getScreenProperties is at least 400.
			if(BraroTroUtilities.getScreenProperties(MainMenuActivity.this)[1]  >= 400){
				alerta_tv.setBackground(ContextCompat.getDrawable(MainMenuActivity.this, R.drawable.muntanyes));
			}
		}

	};

	@Override
	public void onDismiss() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Positions follow the order of the arrays in inicialitzemGrid: 0 search, 1 oneren, 2
			// menjar, 3 aprendre, 4 comunitat, 5 web.
			switch (position) {
			case 0:
				BraroTroUtilities.arrancaActivity(this, MenuBuscarActivity.class);
				break;
			case 1:
				BraroTroUtilities.arrancaActivity(this, OnErenTabsActivity.class);
				break;
			case 2:
				if (BraroTroUtilities.isInternetAvailable(getApplicationContext())) {
					BraroTroUtilities.arrancaActivity(this, MenuMenjarActivity.class);
				} else {
					alertUtils.showMessageDialog(getString(R.string.menu_menjar_no_internet));
				}
				break;
			case 3:
				BraroTroUtilities.arrancaActivity(this, MenuAprendreActivity.class);
				break;
			case 4:
				BraroTroUtilities.arrancaActivity(this, MenuComunitatActivity.class);
				break;
			case 5:
				if (BraroTroUtilities.isInternetAvailable(getApplicationContext())) {
					Intent intent = new Intent();
					intent.setClass(this, WebActivity.class);
					intent.putExtra("url", "http://www.fungi-guide.example");
					startActivity(intent);
				} else {
					alertUtils.showMessageDialog(getString(R.string.menu_menjar_no_internet));
				}
				break;
			default:
				Log.e(TAG, "Opcio de menu  no reconeguda");
				break;
			}
		} catch (Exception e) {
			// Si peta, reconstruim el menu
			finish();
			// A fresh instance of this menu is started after the failing one finishes.
			BraroTroUtilities.arrancaActivity(this, MainMenuActivity.class);
		}
	}

	private void inicialitzemGrid() {
		GridView gridView = (GridView) findViewById(R.id.mainMenuGrid);
		GridMenuAdapter gridMenuAdapter = new GridMenuAdapter(this);
		// The drawable array and the string array are parallel, so index i pairs icon i with label
		// i. Both must keep the order that onItemClick's switch expects.
		gridMenuAdapter.setData(new int[]{R.drawable.boto_buscar,R.drawable.boto_meus_bolets,R.drawable.boto_menjar,R.drawable.boto_aprendre, 
				R.drawable.boto_comunitat,R.drawable.boto_web},new int[] {R.string.main_menu_buscar,R.string.main_menu_oneren, R.string.main_menu_menjar, R.string.main_menu_aprendre,R.string.comunitat, R.string.main_menu_web});
		gridView.setAdapter(gridMenuAdapter);
		gridView.setOnItemClickListener(this);
	}

}
