/*
 * Shows the app's main menu as a five-button grid and fetches an alert text in the background to
 * show above or below it. onCreate starts a worker thread that stores the Parse alert in the
 * alerta field and then posts a message to mHandler, which writes that text into the alerta view
 * on the UI thread. onPostCreate initializes Parse before reading the current user for the title.
 * onResume refreshes that title, rebuilds the grid and reloads the ads when the app language has
 * changed since the last check. Grid taps open sub-menus by position, and the food entry needs a
 * network connection.
 */
package com.brarotro.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.brarotro.adaptor.GridMenuAdapter;
import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.BraroTroUtilities;
import com.parse.Parse;
import com.parse.ParseUser;

public class MainMenuActivity extends PubliActivity implements View.OnClickListener, AdapterView.OnItemClickListener, 
		PopupWindow.OnDismissListener{

	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the no-connection warning.
	 */
	private final static int NO_INTERNET_DIALOG = 0;
	private static final String TAG = MainMenuActivity.class.getName();
	/**
	 * Language code seen at creation or at the last resume; onResume compares it with the current
	 * one to decide whether to reload the ads.
	 */
	private String idioma = null;
	/**
	 * Written by the worker thread and read by mHandler; it becomes "" on a null result or an
	 * exception, so the trim in handleMessage always has a string.
	 */
	private String alerta;
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBarGenerator.setWindowProperties(this);
		this.idioma = LanguageUtilities.getIdiomaApp(this);
		
		setContentView(R.layout.main_menu);
		
		// Arranquem el thread que busca l'alerta
		if(!BraroTroUtilities.isInternetAvailable(this)){
			TextView alerta_tv = (TextView)(findViewById(R.id.alerta));
			alerta_tv.setText("Internet :(");
		}else{
			 // The network lookup runs off the UI thread; its result reaches the view only through
			 // mHandler.
			 new Thread() {
		            public void run() {	            	
		            	// Sent as the message's what value: 0 after a lookup that returned, even
		            	// an empty one, and 1 after an exception.
		            	int signe = 0;
		            	try{
		            		
		            		alerta = ParseAPI.getAlerta(LanguageUtilities.getIdiomaApp(getApplicationContext()),
									getApplicationContext());
		            		if (alerta == null)
		            			alerta = "";
		            	}catch(Exception e){
		            		Log.e(TAG, "Excepcio en busqueda alerta", e);
		            		alerta = "";
		            		signe = 1;
		            	}
		            	
	                    // Posting the message hands control back to the UI thread, where views may
	                    // be touched.
	                    mHandler.sendMessage(mHandler.obtainMessage(signe));
		            }
		        }.start();
			
		}
		
	}
		
	
	@SuppressWarnings("deprecation")
	public void onPostCreate(Bundle savedInstance){
		// Passes the result of calMostrarPubliPropia, always true here, to the parent's ad setup.
		super.onPostCreate(savedInstance, calMostrarPubliPropia());
		
		String titol = getString(BraroTroApp.isVersioPro() ? R.string.app_name_pro : R.string.app_name);

		// Must run before ParseUser.getCurrentUser below and in onResume; Android calls
		// onPostCreate before onResume, so that order holds.
		Parse.initialize(this, ParseAPI.getParseIdKey(), ParseAPI.getParseClientKey()); 

		ParseUser usuari = ParseUser.getCurrentUser();
		if (null!=usuari){
			// For a logged-in user named u1 the title becomes the app name followed by " - u1".
			titol += " - " + usuari.getUsername();
		}

		
		ActionBarGenerator.setActionBar(this,titol, new int []{R.menu.actionbar_main_menu});
		
	}

	public boolean calMostrarPubliPropia() {
		return true;
		
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		// The grid and its adapter are rebuilt on every resume, not only at creation.
		inicialitzemGrid();
		
		// Rebuilt on each resume so that a login or logout made on another screen shows in the
		// title on return.
		String titol = getString(BraroTroApp.isVersioPro() ? R.string.app_name_pro : R.string.app_name);

		ParseUser usuari = ParseUser.getCurrentUser();
		if (null!=usuari){
			titol += " - " + usuari.getUsername();
		}

		ActionBarGenerator.setTitol(this, titol);
		
		// The language may have changed in settings while this screen was paused; the stored code
		// is updated first so the ads reload once per change.
		if ( ! LanguageUtilities.getIdiomaApp(this).equals(this.idioma)){
			this.idioma = LanguageUtilities.getIdiomaApp(this);
			reloadPubli(calMostrarPubliPropia());
		}
		
	}
	
	protected void onStart() 
    { 
       super.onStart(); 
       FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY"); 
    } 
 
    protected void onStop() 
    { 
       super.onStop(); 
       FlurryAgent.onEndSession(this); 
    } 
	
	/**
	 * Created while the activity is built on the UI thread, so handleMessage runs on that thread
	 * too.
	 */
	private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        	// Mostra el text de l'alerta obtingut al thread
        	TextView alerta_tv = (TextView)(findViewById(R.id.alerta));
        	// Reads the shared field rather than the message, so the thread must assign alerta
        	// before it sends.
        	alerta_tv.setText(alerta.trim());
        	
        }
    };

	@Override
	public void onClick(View v) {
		// Only the settings action from the action bar is handled; clicks on other views do
		// nothing.
		if (v.getId() == R.id.menu_settings)
			BraroTroUtilities.arrancaActivity(this, SettingsActivity.class);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	
		try{
			// Positions follow the array order in inicialitzemGrid: 0 search, 1 own finds, 2 food,
			// 3 learn, 4 community.
			switch (position){
			case 0: //Buscar
				FlurryAgent.logEvent("Buscar");
				BraroTroUtilities.arrancaActivity(this, MenuBuscarActivity.class);
				break;
				
			case 1: //Les teves troballes
				FlurryAgent.logEvent("Meus");
				BraroTroUtilities.arrancaActivity(this, TabsOnErenActivity.class);
				break;
				 
			case 2: //Menjar
				FlurryAgent.logEvent("Menjar");
				// Without a connection the warning dialog opens and no activity starts.
				if(BraroTroUtilities.isInternetAvailable(getApplicationContext())){
					BraroTroUtilities.arrancaActivity(this, MenuMenjarActivity.class);
				}else {
					showDialog(NO_INTERNET_DIALOG);
				}
				break;
				
			case 3: //Apendre
				FlurryAgent.logEvent("Apendre");
				BraroTroUtilities.arrancaActivity(this, MenuAprendreActivity.class);
				break;
			
				
			case 4: 
				FlurryAgent.logEvent("Comunitat");
				BraroTroUtilities.arrancaActivity(this, MenuComunitatActivity.class);
				break;
				
			default:
				Log.e(TAG,"Opcio de menu  no reconeguda");
			}
		}
		catch(Exception e){
			// On any failure the error is reported, this screen closes and a fresh main menu
			// starts in its place.
			FlurryAgent.onError("ErrorClickMenuP", "Error al onClick del menu principal " + e.toString(), TAG);
			finish();
			BraroTroUtilities.arrancaActivity(this, MainMenuActivity.class);
		}
	}

	@Override
	protected Dialog onCreateDialog(int idDialog){
		Dialog dialogBuilt = null;
		switch(idDialog){
		case NO_INTERNET_DIALOG:
			int idMissatge = R.string.menu_menjar_no_internet;
			AlertDialog.Builder builder = new AlertDialog.Builder( new ContextThemeWrapper(this,
						R.style.BraroTroDialogTitle));
			
			builder.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(getString(idMissatge))
			.setCancelable(false)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{					
				public void onClick(DialogInterface dialog, int id)
				{													
					dialog.dismiss();
				}
			});
			
			dialogBuilt = builder.create();
			break;
		default:
			dialogBuilt = null;
			break;
		}
		return dialogBuilt;
	}
	
	@Override
	public void onDismiss() {
	}
	
	
	/**
	 * Both arrays must keep the same length and matching order, since onItemClick maps taps by
	 * position.
	 */
	private void inicialitzemGrid(){

		GridView gridMain = (GridView) findViewById(R.id.mainMenuGrid);
		GridMenuAdapter gridMenu = new GridMenuAdapter(this);
		gridMenu.setData(
				
				    new int []{R.drawable.boto_buscar,
							   R.drawable.boto_meus_bolets,
							   R.drawable.boto_menjar,
							   R.drawable.boto_aprendre,
							   R.drawable.boto_comunitat
								   },
                     new int []{R.string.main_menu_buscar,
				     		   R.string.main_menu_oneren,
				     		   R.string.main_menu_menjar,
				     		   R.string.main_menu_aprendre,
				     		   R.string.comunitat
				     		 });
		gridMain.setAdapter(gridMenu);
		gridMain.setOnItemClickListener(this);
		
	}
}
