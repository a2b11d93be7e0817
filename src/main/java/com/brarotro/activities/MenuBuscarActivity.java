/*
 * Shows a search submenu as a two-tile grid, plus action-bar popups for saving or finding a car
 * position and for group options. Saving reads the application's current location, checks its
 * accuracy against GPS.LLINDAR_GPS and stores it under the key "COTXE" through SQLitePosicionsGPS.
 * Finding reads that record back and, after a confirmation dialog, opens MapaBoletsActivity at its
 * coordinates. Dialogs use the activity-managed showDialog flow: each caller sets ensenyaDialeg
 * first, onCreateDialog builds the dialog by id, onPrepareDialog refreshes its text on reuse, and
 * list items of the GPS dialogs come back to onClick(DialogInterface, int).
 */
package com.brarotro.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brarotro.adaptor.GridMenuAdapter;
import com.brarotro.model.entity.GPS;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.model.persistence.SQLitePosicionsGPS;
import com.brarotro.utilities.BraroTroUtilities;

import java.text.SimpleDateFormat;

/**
 * Menú buscar seta
 *
 */
public class MenuBuscarActivity extends PubliActivity implements View.OnClickListener, OnItemClickListener,
		OnDismissListener, DialogInterface.OnClickListener
{
	/* Constants dialegs */
	private static final int GUARDAR_BOLET_GPS_ERR = 0;
	/**
	 * These ids, with GUARDAR_BOLET_GPS_ERR above, are passed to showDialog and matched in
	 * onCreateDialog and onPrepareDialog; the two CONFIRM ids build the same dialog but are cached
	 * as separate instances.
	 */
	private static final int GUARDAR_BOLET_GPS_NO_POS_ERR = 1;
	private static final int GUARDAR_BOLET_GPS_OK = 2;
	private static final int CONFIRM_BUSCAR_COTXE_NO_POS = 3;
	private static final int CONFIRM_BUSCAR_COTXE = 4;
	
	/* Private var*/
	private final String TAG = "MenuBuscarActivity";
	/**
	 * Supplies location on/off, the current location, GPS state and the pro-version check.
	 */
	private BraroTroApp braroTroApp;

	/**
	 * Holds whichever popup was shown last; the popup-item branches of onClick dismiss it, so they
	 * rely on one having been shown.
	 */
	private PopupWindow pw=null; // Popup obert (cotxe o grup)

	/**
	 * Set true when a popup is shown and reset only by onDismiss, which lets each action-bar
	 * button act as an open/close toggle.
	 */
	private boolean popupObert=false;
	
	/**
	 * Location read by GuardarPosicioCotxe; Guardar saves it and getTitleAcuracyDialog shows its
	 * accuracy.
	 */
	private Location locCotxe=null;
	/**
	 * Static, so it is shared by every instance of this activity; loaded when searching and read
	 * by the confirm dialog, onPrepareDialog and iniciaBusqueda.
	 */
	private static GPS posicio=null;
	
    /**
     * Gate for onCreateDialog: set true before each showDialog call and cleared when a dialog is
     * built, so a dialog id reaching onCreateDialog without it yields null.
     */
    private static boolean ensenyaDialeg=false;
	
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActionBarGenerator.setWindowProperties(this);
		// Application principal
		braroTroApp = (BraroTroApp)getApplication();
		setContentView(R.layout.secondary_menu);
		GridView gridMain = (GridView) this.findViewById(R.id.secondaryMenurGrid);
		GridMenuAdapter gridMenu = new GridMenuAdapter(this);
		// Tile order fixes the positions handled in onItemClick: 0 opens TrobatActivity, 1 opens
		// QueEsGridActivity.
		gridMenu.setData(new int[] { R.drawable.boto_trobat,R.drawable.boto_que_pot_ser},  
				new int[] { R.string.menu_buscar_trobat, R.string.menu_buscar_que_es});
		gridMain.setAdapter(gridMenu);
		gridMain.setOnItemClickListener(this);
	}
	
	@Override
	public void onPostCreate(Bundle savedInstance)
	{
		super.onPostCreate(savedInstance);
		String titol = getString(R.string.tit_menu_buscar);
		ActionBarGenerator.setActionBar(this, titol, new int[]{R.menu.actionbar_menu_buscar});
	}
	
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.id_pop_pos_cotxe:
			// The location is read and saved before the popup closes; any resulting dialog is
			// shown over this activity.
			this.GuardarPosicioCotxe();
			pw.dismiss();
			break;
		case R.id.id_pop_trobar_cotxe:
			pw.dismiss();
			ensenyaDialeg=true;
			// Reloaded on each search so the prepared dialog shows the latest stored date; a null
			// result picks the no-position id, which caches its own dialog.
			posicio=new SQLitePosicionsGPS(this).getPosicio("COTXE");
			if(posicio==null)
				showDialog(CONFIRM_BUSCAR_COTXE_NO_POS);
			else
				showDialog(CONFIRM_BUSCAR_COTXE);
			break;
		case R.id.id_pop_crear_grup:
			pw.dismiss();
			BraroTroUtilities.arrancaActivity(this,CrearGrupActivity.class);
			break;
		case R.id.id_pop_trobar_grup:
			pw.dismiss();
			break;
		case R.id.id_pop_reagrupar:
			Toast.makeText(this,"Reagrupar",Toast.LENGTH_SHORT).show();			
			pw.dismiss();
			break;
		case R.id.ic_buscar_cotxe:
			// Location is switched on when the car popup opens and off when this button closes it;
			// onPause also switches it off.
			if (popupObert==true)
			{
				braroTroApp.turnOffLocation();
				pw.dismiss();
			}
			else
			{
				braroTroApp.turnOnLocation(this);
				this.showPopupCotxe();
			}
			break;
		case R.id.ic_buscar_grup:
			if (popupObert==true)
			{
				pw.dismiss();
			}
			else
			{
				// Group options are offered only in the pro version; otherwise a toast explains
				// this and no popup opens.
				if(BraroTroApp.isVersioPro())
				{
					this.showPopupGrup();
				}
				else
				{
					Toast.makeText(this, getString(R.string.pop_up_grup_pro),Toast.LENGTH_LONG).show();				
				}
			}
			break;
		default:
			Toast.makeText(this,"Action bar desconegut",Toast.LENGTH_SHORT).show();			
			break;
		}
	}
	
	/**
	 * Accuracy above GPS.LLINDAR_GPS shows a dialog that still lets the user save; within the
	 * threshold it saves at once; with no location it shows the no-position dialog.
	 */
	private void GuardarPosicioCotxe()
	{
		locCotxe = braroTroApp.getMyLocation();
		if(locCotxe!=null)
		{
			if(locCotxe.getAccuracy()>GPS.LLINDAR_GPS)
			{
				ensenyaDialeg=true;
				showDialog(GUARDAR_BOLET_GPS_ERR);
			}
			else
				//Precisio dins del llindar
				Guardar();
		}
		else
		{
			ensenyaDialeg=true;
			showDialog(GUARDAR_BOLET_GPS_NO_POS_ERR);
		}
	}
	
	/**
	 * Returns without saving when locCotxe is null, which is the case when reached from the
	 * no-position dialog.
	 */
	private void Guardar()
	{
		if(locCotxe!=null)
		{
			// Only latitude and longitude are kept; the third constructor argument is fixed at 0.
			GPS pos=new GPS(locCotxe.getLatitude(),locCotxe.getLongitude(),0.0F);
			boolean ok=new SQLitePosicionsGPS(this).savePosicio("COTXE", pos);
			if(ok)
			{
				ensenyaDialeg=true;
				showDialog(GUARDAR_BOLET_GPS_OK);
			}
			else
				Toast.makeText(this, getString(R.string.errGuardarPosCotxe), Toast.LENGTH_LONG).show();
		}
	}

	
	private void showPopupCotxe()
	{
		FlurryAgent.logEvent("PopupCotxe");
		View layout=getLayoutInflater().inflate(R.layout.popup_cotxe, null);
		layout.findViewById(R.id.id_pop_pos_cotxe).setOnClickListener(this);
		layout.findViewById(R.id.id_pop_trobar_cotxe).setOnClickListener(this);
		pw=new PopupWindow(layout,0,0,true);
		// Measuring with zero, unspecified specs gives the layout's natural size, which replaces
		// the 0x0 size the popup was created with.
		layout.measure(0, 0);
		pw.setWidth(layout.getMeasuredWidth());
		pw.setHeight(layout.getMeasuredHeight());
		// The background together with setOutsideTouchable lets a touch outside close the popup,
		// which then reaches onDismiss and resets popupObert.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
    	pw.setOnDismissListener(this);
		pw.showAsDropDown(findViewById(R.id.ic_buscar_cotxe));
		popupObert=true;
	}
	
	
	/**
	 * Built and sized exactly like the car popup, anchored under the group button, with three
	 * items routed to onClick.
	 */
	private void showPopupGrup()
	{
		FlurryAgent.logEvent("PopupGrup");
		View layout=getLayoutInflater().inflate(R.layout.popup_grup, null);
		layout.findViewById(R.id.id_pop_crear_grup).setOnClickListener(this);
		layout.findViewById(R.id.id_pop_trobar_grup).setOnClickListener(this);
		layout.findViewById(R.id.id_pop_reagrupar).setOnClickListener(this);
		pw=new PopupWindow(layout,0,0,true);
		layout.measure(0, 0);
		pw.setWidth(layout.getMeasuredWidth());
		pw.setHeight(layout.getMeasuredHeight());
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
    	pw.setOnDismissListener(this);
		pw.showAsDropDown(findViewById(R.id.ic_buscar_grup));
		popupObert=true;
	}
	
	public void onDismiss()
	{
		popupObert=false;
	}
	
	/**
	 * Click a un element del menu buscar seta
	 * @param parent parent 
	 * @param view vista
	 * @param position posició
	 * @param id id
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Any exception is reported to analytics, then this activity is finished and started
		// again.
		try
		{
			switch(position)
			{
				case 0: //Trobat
					FlurryAgent.logEvent("Trobat");
					BraroTroUtilities.arrancaActivity(this, TrobatActivity.class);
					break;

				case 1: //Que es
					FlurryAgent.logEvent("QueEs");
					BraroTroUtilities.arrancaActivity(this, QueEsGridActivity.class);
					break;

				default:
					Log.e(TAG,"Opcio de menu  no reconeguda");
			}
		}catch(Exception e){
			FlurryAgent.onError("ErrorClickMenuS", "Error al onClick del menu buscar " + e.toString(), this.TAG);
			finish();
			BraroTroUtilities.arrancaActivity(this, MenuBuscarActivity.class);
		}

	}


	/**
	 * Not cancelable, so the user must pick an item; returns null if building fails, and
	 * onCreateDialog passes that null on.
	 */
	private Dialog getGPSNoPosDialog()
	{
		try 
		{
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.BraroTroDialogTitle));
		
            // The item position reaches onClick(DialogInterface, int) as its id. Only while GPS
            // location is off is there a third item, which opens the location settings.
            if(braroTroApp.isEnabledGPSLocation())
            {
            	String[] titols = {getString(R.string.botoNoGuardarCotxe),getString(R.string.botoEsperar) };
            	builder.setItems(titols,this);
            }
            else
            {
            	String[] titols = {getString(R.string.botoNoGuardarCotxe),getString(R.string.botoEsperar),getString(R.string.botoActivarGPS) };
            	builder.setItems(titols,this);
            }
			builder.setCancelable(false);
			builder.setTitle(getString(R.string.dialogGPSError));
			return builder.create();
		}
		catch (Exception e)
		{
			FlurryAgent.onError("ErrorCrearDialog", "Error al crear getGPSNoPosDialog " + e.toString(), TAG);
		}
		return null;
	}
	
	
	/**
	 * Crea el dialog de guardar posicio
	 * 
	 * @return dialog
	 */
	private Dialog getGPSDialog()
	{
		try 
		{
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.BraroTroDialogTitle));
			
            if(braroTroApp.isEnabledGPSLocation())
            {
            	String[] titols = {getString(R.string.botoGuardarCotxe),getString(R.string.botoEsperar) };
            	builder.setItems(titols,this);
            }
            else
            {
            	String[] titols = {getString(R.string.botoGuardarCotxe),getString(R.string.botoEsperar),getString(R.string.botoActivarGPS) };
            	builder.setItems(titols,this);
            }
            
			builder.setCancelable(false);
			builder.setTitle(getTitleAcuracyDialog());
			return builder.create();
		}
		catch (Exception e)
		{
			FlurryAgent.onError("ErrorCrearDialog", "Error al crear getGPSDialog " + e.toString(), TAG);
		}
		return null;
	}
	
	/**
	 * The accuracy is truncated to whole units, so 37.8 appears as "37"; when locCotxe is null the
	 * location is fetched but the number is left empty in this title.
	 */
	private String getTitleAcuracyDialog()
	{
	 	String acurarcy="";
		
		if(locCotxe==null)
			locCotxe = braroTroApp.getMyLocation();
		else
			acurarcy=String.valueOf((int)locCotxe.getAccuracy());
		
		return getString(R.string.dialogGPSNoAccurancy1)+" "+acurarcy+" "+getString(R.string.dialogGPSNoAccurancy2); 
	}
	
	
	/**
	 * Crea el dialog de confirmar la cerca del cotxe
	 * 
	 * @return dialog
	 */
	private Dialog confirmBuscarCotxeDialog()
	{
		try 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Loads the stored position when the dialog is built without a prior search.
			if(posicio==null)
				posicio=new SQLitePosicionsGPS(this).getPosicio("COTXE");
			// With no stored position only an Ok button is offered; otherwise the positive button
			// starts the search.
			if(posicio==null)
			{
				builder.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getString(R.string.tit_msg_data_ant))
				.setMessage(getMissConfirmDialog(posicio))
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.cancel();
					}
				});
			}
			else
			{
				builder.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getString(R.string.tit_msg_data_ant))
				.setMessage(getMissConfirmDialog(posicio))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.cotxe_trobar), new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						// handleMessage of mHandler calls iniciaBusqueda, which reads posicio.
						mHandler.sendMessage(mHandler.obtainMessage(0));
					}
				})
				.setNegativeButton(getString(R.string.cotxe_no_trobar), new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.cancel();
					}
				});
			}
			return builder.create();
		}
		catch (Exception e)
		{
			FlurryAgent.onError("ErrorCrearDialog", "Error al crear dialeg confirm cotxe " + e.toString(), TAG);
		}
		return null;
	}
	
	/**
	 * Expects posicio to be non-null; it is reached only through the button added when posicio was
	 * non-null.
	 */
	private void iniciaBusqueda()
	{
		Intent intent = new Intent(this, MapaBoletsActivity.class);
		intent.putExtra("mapa", MapaBoletsActivity.MAPA_COTXE);
		intent.putExtra("latiud", posicio.getLatitud());
		intent.putExtra("longitud", posicio.getLongitud());
		this.startActivity(intent);
	}
	
	/**
	 * A null position gives the no-position text; otherwise the stored date is shown as
	 * day/month/year and 24-hour time after the prefix string.
	 */
	private String getMissConfirmDialog(GPS pos)
	{
		String msg;
		
		if(pos==null)
			msg=getString(R.string.cotxe_no_posicio);
		else
		{
			SimpleDateFormat formato = new SimpleDateFormat ("dd/MM/yyyy HH:mm"); 		
			msg = String.format("%s %s", getString(R.string.data_antiga_cotxe), formato.format(pos.getData()));			
		}
		return msg;
		
	}
	
    /**
     * Ignores the message content; any message starts the car search.
     */
    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        	iniciaBusqueda();
        }
    };
    
	@Override
	public void onStart() 
	{
		super.onStart();
		// Analytics session opened here is closed in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
 
	@Override
	public void onStop() 
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Location is switched off whenever the activity pauses, whether or not the car popup
		// opened it.
		braroTroApp.turnOffLocation();
	}


	/**
	 * Managed dialogs are built once per id and reused afterwards, so later text changes must be
	 * made in onPrepareDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog=null;

		if(ensenyaDialeg)
		{
			ensenyaDialeg=false;
			switch (id)
			{
				case CONFIRM_BUSCAR_COTXE_NO_POS:
				case CONFIRM_BUSCAR_COTXE:
					dialog=confirmBuscarCotxeDialog();
					break;
		
				case GUARDAR_BOLET_GPS_ERR:
					dialog=getGPSDialog();
					break;

				case GUARDAR_BOLET_GPS_NO_POS_ERR:
					dialog=getGPSNoPosDialog();
					break;
				case GUARDAR_BOLET_GPS_OK:
					String miss=getString(R.string.posicioGuardada);
					AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.BraroTroDialogTitle));
					builder.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(getString(R.string.titleMsg))
					.setMessage(miss)
					.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					});
					dialog=builder.create();
					break;
			}
		}
		return dialog;
	}

	/**
	 * Runs before every display, so cached dialogs get the current accuracy title and stored date;
	 * the no-position confirm dialog is left as built.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		switch (id)
		{
			case GUARDAR_BOLET_GPS_ERR:
				((AlertDialog) dialog).setTitle(getTitleAcuracyDialog());			
				break;
			case CONFIRM_BUSCAR_COTXE:
				((AlertDialog) dialog).setMessage(getMissConfirmDialog(posicio));
				break;
		}
	}

	/**
	 * Shared by both GPS dialogs' item lists: 0 saves, 1 calls maxPositionsLocation(true), and 2,
	 * present only while GPS is off, opens the system location settings.
	 */
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		switch (id)
		{
		case 0:
			Guardar();		
			break;
		case 1:
			braroTroApp.maxPositionsLocation(true);
			break;
		case 2:
			startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));	
			dialog.cancel();		
			break;
		}
	}
}
