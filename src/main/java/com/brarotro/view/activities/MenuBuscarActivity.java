/*
 * Shows the search submenu as a two-item grid and adds a car popup, opened from the action bar,
 * that stores the current GPS fix under the key "COTXE" or recalls the stored fix to show on a
 * map. onStart asks for fine location permission and, once it is granted, starts updates through
 * GPSManager or asks the user to open the location settings; onStop turns the updates off. Saving
 * first reads the latest fix into locCotxe. If there is no fix, or its accuracy is worse than
 * GPS.LLINDAR_GPS, a dialog offers to save anyway, wait for more fixes or open the settings. Only
 * Guardar writes to SQLite. The fields pw and popupObert are shared by the popup builders, onClick
 * and onDismiss.
 */
package com.brarotro.view.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brarotro.model.entity.GPS;
import com.brarotro.model.persistence.SQLitePosicionsGPS;
import com.brarotro.utilities.GPS.GPSManager;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.brarotro.view.adapters.GridMenuAdapter;
import com.brarotro.view.alerts.AlertUtils;

import java.text.SimpleDateFormat;

public class MenuBuscarActivity extends PubliActivity implements View.OnClickListener , AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

	private final String TAG = "MenuBuscarActivity";
	private GPSManager gpsManager;
	private AlertUtils alertUtils;
	/**
	 * The popup last built. It is null until a popup method runs, and every popup case in onClick
	 * calls dismiss on it.
	 */
	private PopupWindow pw = null;	
	/**
	 * True from the moment the popup is shown until onDismiss runs. The car action item uses it to
	 * decide whether to close the popup or open it.
	 */
	private boolean popupObert = false;
	/**
	 * The last fix read for saving. Guardar stores it, and getTitleAcuracyDialog reads it,
	 * fetching a new fix first if it is still null.
	 */
	private Location locCotxe = null;
	/**
	 * Set to true just before each car dialog is shown. Because it is static, every instance of
	 * this activity shares it.
	 */
	private static boolean ensenyaDialeg = false;
	/**
	 * Static so that the positive button's listener can still read the record loaded by
	 * confirmBuscarCotxeDialog when the user taps it.
	 */
	private static GPS posicio;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Obtained before the layout is set because onStart, onStop and the save dialogs all call
		// into this manager.
		gpsManager = GPSManager.getInstance(this);

		// Canviem de layout
		setContentView(R.layout.secondary_menu);
		alertUtils = new AlertUtils(this);

		GridView gridview = (GridView) findViewById(R.id.secondaryMenurGrid); //en crearemos icono dentro de MenuGrid
		GridMenuAdapter menuAdapter = new GridMenuAdapter(this);
		// The two arrays run in parallel and their order fixes the grid positions: 0 is "found"
		// and 1 is "what can it be", which match the cases in onItemClick.
		menuAdapter.setData(new int[]{R.drawable.boto_trobat, R.drawable.boto_que_pot_ser},
				new int[]{R.string.menu_buscar_trobat, R.string.menu_buscar_que_es});
		gridview.setAdapter(menuAdapter);
		gridview.setOnItemClickListener(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.secondary_menu_toolbar);
		toolbar.setTitle(R.string.tit_menu_buscar);        
		setSupportActionBar(toolbar);
		// The action bar is checked for null before the home button is enabled.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		toolbar.setNavigationIcon(R.drawable.ic_back);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.actionbar_menu_buscar, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onClick(View v) {
		// This one handler serves the popup buttons and the car icon. Dismissing pw triggers
		// onDismiss, which clears popupObert.
		switch (v.getId()) {

		case R.id.id_pop_reagrupar:
			Toast.makeText(this, "Reagrupar", Toast.LENGTH_SHORT).show();
			pw.dismiss();
			break;

		case R.id.id_pop_crear_grup:
			pw.dismiss();
			BraroTroUtilities.arrancaActivity(this, CrearGrupActivity.class);
			break;

		// The popup is dismissed before the confirm dialog is built, so the two never overlap on
		// screen.
		case R.id.id_pop_trobar_cotxe:
			pw.dismiss();
			ensenyaDialeg = true;
			confirmBuscarCotxeDialog().show();
			
			break;

		case R.id.id_pop_trobar_grup:
			pw.dismiss();
			break;

		case R.id.id_pop_pos_cotxe:
			// The save runs before the popup closes. Any accuracy or no-fix dialog it opens
			// therefore appears as the popup goes away.
			GuardarPosicioCotxe();
			
			pw.dismiss();
			break;

		case R.id.ic_buscar_cotxe: //Boto del cotxe
			// A second tap while the popup is open closes it instead of stacking a new one.
			if (popupObert) {
				pw.dismiss();
			} else {
				showPopupCotxe();
			}
			break;

		default:
			Toast.makeText(this, "Action bar desconegut", Toast.LENGTH_SHORT).show();
			break;

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}else if (item.getItemId() == R.id.ic_buscar_cotxe){  
			showPopupCotxe();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Chooses between saving at once and asking the user first. Example: with a threshold of 20
	 * and a fix whose accuracy radius is 35, the accuracy dialog opens; a radius of 12 is saved
	 * directly.
	 */
	private void GuardarPosicioCotxe() {
		
		locCotxe = gpsManager.getMyLocation();
		if (locCotxe != null) {
			if (locCotxe.getAccuracy() > GPS.LLINDAR_GPS) {
				ensenyaDialeg=true;
				showGPSDialog();
			} else {
				Guardar();
			}
		} else {
			ensenyaDialeg=true;
			showGPSNoPosDialog();
		}
	}
	
	/**
	 * Persists locCotxe under the key "COTXE", the same key confirmBuscarCotxeDialog reads back.
	 * When locCotxe is null, as it can be from the no-fix dialog, nothing is saved and no message
	 * is shown.
	 */
	private void Guardar() {
		if (locCotxe != null) {
			// This local posicio shadows the static field, so saving does not change what the
			// field holds. The third constructor argument is always 0 here.
			GPS posicio = new GPS(locCotxe.getLatitude(),locCotxe.getLongitude(),0);
			SQLitePosicionsGPS sqLitePos = new SQLitePosicionsGPS(this);
			boolean ok = sqLitePos.savePosicio("COTXE",posicio);
			if (ok) {
				alertUtils.showMessageDialog(getString(R.string.posicioGuardada));
			} else {
				Toast.makeText(this, getString(R.string.errGuardarPosCotxe), Toast.LENGTH_LONG).show();
			}
		}
	}

	

	// Popup per al tema del cotxe
	private void showPopupCotxe() {

		LayoutInflater layoutInflater = getLayoutInflater();
		View popupView = layoutInflater.inflate(R.layout.popup_cotxe, null);

		// A continuacio seleccionem els botons del tema de cotxe per bindejar-los
		View b0 = popupView.findViewById(R.id.id_pop_pos_cotxe); // Guardar
		b0.setOnClickListener(this);
		View b1 = popupView.findViewById(R.id.id_pop_trobar_cotxe); // trobar
		b1.setOnClickListener(this);
		
		// The popup is focusable and created with a size of zero. The real size is set after the
		// view has been measured.
		pw = new PopupWindow(popupView, 0, 0, true); 
		
		// Measuring with 0, the unspecified spec, gives the layout its natural size, which then
		// becomes the popup's width and height.
		popupView.measure(0, 0);
		pw.setWidth(popupView.getMeasuredWidth());
		pw.setHeight(popupView.getMeasuredHeight());
		// A background drawable is needed so that touches outside the popup dismiss it, which
		// setOutsideTouchable relies on.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);
		// The popup is anchored under the car action item. That view exists only once the options
		// menu has been inflated.
		pw.showAsDropDown(findViewById(R.id.ic_buscar_cotxe));
		popupObert = true;
	}
	
	/**
	 * Builds the group popup with the same sizing steps as showPopupCotxe and binds its create,
	 * find and regroup buttons to onClick.
	 */
	private void showPopupGrup() {

		LayoutInflater layoutInflater = getLayoutInflater();
		View popupView = layoutInflater.inflate(R.layout.popup_grup, null);

		// A continuacio seleccionem els botons del tema de grup per bindejar-los
		View b0 = popupView.findViewById(R.id.id_pop_crear_grup); // Crear
		b0.setOnClickListener(this);
		View b1 = popupView.findViewById(R.id.id_pop_trobar_grup); // trobar
		b1.setOnClickListener(this);
		View b2 = popupView.findViewById(R.id.id_pop_reagrupar); // Reagrupar
		b2.setOnClickListener(this);

		pw = new PopupWindow(popupView, 0, 0, true); 
		
		popupView.measure(0, 0);
		pw.setWidth(popupView.getMeasuredWidth());
		pw.setHeight(popupView.getMeasuredHeight());
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);
		
		popupObert = true;
	}
	
	@Override
	public void onDismiss() {
		// Runs on every dismissal, including touches outside the popup, so the flag always matches
		// what is on screen.
		popupObert = false;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any exception while starting the chosen screen finishes this activity and launches a
		// fresh copy of it.
		try {
			switch (position) {
			case 0:
				BraroTroUtilities.arrancaActivity(this, TrobatActivity.class);
				break;
			case 1:
				BraroTroUtilities.arrancaActivity(this, QueEsGridActivity.class);
				break;
			default:
				Log.e(TAG, "Opcio de menu  no reconeguda");
				break;
			}


		} catch (Exception e) {
			// Si falla, tornem a obrir aquest menu
			finish();
			BraroTroUtilities.arrancaActivity(this, MenuBuscarActivity.class);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible, including on return from the location
		// settings screen, so the GPS check repeats then. The permission result arrives in
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
		} else {
			this.turnOnLocation();
		} 
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only one permission is requested, so only the first result is checked. A denial or an
		// empty result leaves location off and shows nothing.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			this.turnOnLocation();
		} 
	}


	/**
	 * Starts updates only when the GPS provider is on. Otherwise a dialog that cannot be cancelled
	 * offers the settings screen, and the check runs again in onStart when the user comes back.
	 */
	private void turnOnLocation() {
		if (gpsManager.isEnabledGPSLocation()) {
			gpsManager.turnOnLocation();
		} else {
			// Build the alert dialog
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.BraroTroAlertDialogTheme);
			// Alert dialog texts
			String message = getString(R.string.msg_gps_desconectat);
			String yes = getString(R.string.activar);
			String no = getString(R.string.no_activar);

			dialogBuilder.setTitle("GPS").setMessage(message).setCancelable(false).setNegativeButton(no,	new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,	int id) {
					//Si no ha acceptat sortim del dialeg i no activem el gps
					dialog.dismiss();
				}
			})
			.setPositiveButton(yes,	new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,	int id) {
					// Ara si vol obrir GPS engegam
					startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}
			});
			// Create the alert dialog
			AlertDialog dialog = dialogBuilder.create();
			// Preparing and show the alert dialog
			dialog.show();
		}
	}

	@Override
	public void onStop() {
		// Desconnectem el client LocationListener al sortir
		super.onStop();
		// Pairs with onStart, so location updates run only while the activity is visible.
		gpsManager.turnOffLocation();
		
	}



	/**
	 * This dialog will be shown if no GPS position is available.
	 * */
	private void showGPSNoPosDialog() {
		// Any exception while building or showing the dialog is caught and the dialog is simply
		// not shown.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BraroTroAlertDialogTheme);
			builder.setCancelable(false);
			builder.setTitle(getString(R.string.dialogGPSError));
			
			// Only the list shown while GPS is off has the third item, which opens the location settings.
			if ( gpsManager.isEnabledGPSLocation() ) {
				// Item 0 calls Guardar, which does nothing while locCotxe is null. Item 1 asks
				// GPSManager for more fixes.
				builder.setItems(new String[] {getString(R.string.botoNoGuardarCotxe), getString(R.string.botoEsperar)}, 
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {  
						switch(which) { 
						case 0: Guardar();
				        	break;
						case 1: gpsManager.maxPositionsLocation(true);
							break;
						case 2: MenuBuscarActivity.this.startActivity(new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ));
				            dialog.cancel();
				        	break;
						}
					}
				});
			} else {
				builder.setItems(new String[] {getString(R.string.botoNoGuardarCotxe), getString(R.string.botoEsperar), getString(R.string.botoActivarGPS)}, 
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {  
						switch(which) { 
						case 0: Guardar();
					        break;
						case 1: gpsManager.maxPositionsLocation(true);
							break;
						case 2: MenuBuscarActivity.this.startActivity(new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ));
					            dialog.cancel();
					        break;
						}
					}
				});
			}
			AlertDialog alertGPS = builder.create();
			alertGPS.show();
			

		} catch (Exception e) {
		}
	}
	
	
	/**
	 * This dialog will be shown if the coordinates accuracy is worse than the expected threshold.
	 * */
	private void showGPSDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BraroTroAlertDialogTheme);
			builder.setCancelable(false);
			// The title includes the measured accuracy, taken from getTitleAcuracyDialog.
			builder.setTitle(getTitleAcuracyDialog());
			
			// With GPS on, the second item waits for better fixes. With GPS off, the second item
			// opens the location settings instead, so index 1 means something different in each
			// branch.
			if ( gpsManager.isEnabledGPSLocation() ) {
				builder.setItems(new String[] {getString(R.string.botoGuardarCotxe), getString(R.string.botoEsperar)}, 
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {  
						switch(which) { 
						case 0: Guardar();
				        	break;
						case 1: gpsManager.maxPositionsLocation(true);
							break;
						}
					}
				});
			} else {
				builder.setItems(new String[] {getString(R.string.botoGuardarCotxe), getString(R.string.botoActivarGPS)}, 
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {  
						switch(which) { 
						case 0: Guardar();
					        break;
						case 1: MenuBuscarActivity.this.startActivity(new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ));
					            dialog.cancel();
					        break;
						}
					}
				});
			}
			AlertDialog alertGPS = builder.create();
			alertGPS.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Generates a string for the accuracy dialog's title indicating the real accuracy of the GPS signal.
	 * @return A string containing the information about the accuracy of the GPS coordinates captured.
	 */
	private String getTitleAcuracyDialog() {
		
		// Get the accuracy
		if (locCotxe == null) {
			// Takes a fresh fix when no fix has been stored yet. If that fix is also null, the
			// accuracy is left out of the title.
			locCotxe = gpsManager.getMyLocation();
		}
		
		String accuracy = "";
		if (locCotxe != null) {
			// The cast truncates, so an accuracy of 23.7 shows as "23".
			accuracy = String.valueOf((int) locCotxe.getAccuracy());
		}
		
		return 	getString(R.string.dialogGPSNoAccurancy1) + " " + accuracy + " " + getString(R.string.dialogGPSNoAccurancy2);
	}
	

    /**
     * Loads the "COTXE" record into the static posicio. With no record, the dialog shows the
     * no-position text and a single Ok button. With a record, it shows the record's date and
     * offers to open MapaBoletsActivity centred on the stored coordinates.
     */
    private Dialog confirmBuscarCotxeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BraroTroAlertDialogTheme);
        SQLitePosicionsGPS sqLitePos = new SQLitePosicionsGPS(this);
        posicio = sqLitePos.getPosicio("COTXE");
        if (posicio==null) {
        	builder.setTitle(getString(R.string.tit_msg_data_ant))
	  		   .setMessage(getMissConfirmDialog(posicio))
	  	       .setCancelable(false)
	  	       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	  	           public void onClick(DialogInterface dialog, int id) {
	  	                dialog.cancel();
	  	           }
	  	       });
        } else {
	        builder.setTitle(getString(R.string.tit_msg_data_ant))
		  		   .setMessage(getMissConfirmDialog(posicio))
		  	       .setCancelable(false)
		  	       .setPositiveButton(getString(R.string.cotxe_trobar), new DialogInterface.OnClickListener() {
		  	           public void onClick(DialogInterface dialog, int id) {
		  	        	  Intent i;
		  	        	  i = new Intent(MenuBuscarActivity.this,  MapaBoletsActivity.class );
		  	        	  // The extra keys must match what MapaBoletsActivity reads.
		  	        	  i.putExtra("mapa", MapaBoletsActivity.MAPA_COTXE);
		  	        	  i.putExtra("latiud", posicio.getLatitud());
		  	        	  i.putExtra("longitud", posicio.getLongitud());
		  	        	  startActivity(i);
		  	           }
		  	       })
		  	       .setNegativeButton(getString(R.string.cotxe_no_trobar), new DialogInterface.OnClickListener() {
		  	           public void onClick(DialogInterface dialog, int id) {
		  	                dialog.cancel();
		  	           }
		  	       });
        }
    	return builder.create();
    }

    /**
     * Returns the no-position text when posicio is null. Otherwise it returns the old-position
     * label followed by the record's date, formatted as day/month/year with 24-hour time. The
     * initial value is replaced on both branches.
     */
    private String getMissConfirmDialog(GPS posicio) {
    	String msg = "Missatge";
    	
    	if (posicio == null) {
    		msg = getString(R.string.cotxe_no_posicio);
    	} else {
    		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    		msg = String.format("%s %s"	, getString(R.string.data_antiga_cotxe), formatter.format(posicio.getData()));
        }
    	return msg;
    }
}
