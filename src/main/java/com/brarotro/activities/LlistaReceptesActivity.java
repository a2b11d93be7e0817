/*
 * Shows the recipe list for the "especie" extra. onCreate starts a fetch in the app language on a
 * worker thread, which parses the JSON into the shared list and posts a status code to mHandler: 0
 * for success, 1 for any exception. The handler runs on the UI thread and either builds the list
 * adapter or shows the not-found dialog. It does this only while the activity is resumed;
 * otherwise it keeps a copy of the message for onResume to resend. Tapping a row opens WebActivity
 * on that recipe's URL.
 */
package com.brarotro.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.brarotro.adaptor.LlistaReceptesAdapter;
import com.brarotro.model.entity.Recepta;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.ReceptesJsonUtilities;
import com.brarotro.webservice.ReceptesWebService;

import java.util.List;

public class LlistaReceptesActivity  extends PubliActivity implements android.view.View.OnCreateContextMenuListener, OnItemClickListener 
{	
	private static final String	TAG = LlistaReceptesActivity.class.getName();
	
	private static final int NO_TROBAT_DIALOG 			= 0;
	
	/**
	 * Static, so it is shared by every instance. The worker thread assigns it, and the handler and
	 * onItemClick read it. Row positions match list indexes because the adapter is given this same
	 * list.
	 */
	private static List<Recepta> llista						= null;	
	private static ProgressDialog mProgress 				= null;	
	private static ListView	lvReceptes						= null;
	/**
	 * Set in onResume and cleared in onPause. The handler checks it so that no dialog or adapter
	 * is applied while the activity is not in front; such a result is kept in missatgePendent and
	 * onResume delivers it again.
	 */
	private static boolean activityRunning					= false;
	private Message missatgePendent							= null;

	
	@Override
    public void onCreate(Bundle icicle) 
	{
        super.onCreate(icicle);
        ActionBarGenerator.setWindowProperties(this);
        setContentView(R.layout.llista_receptes);
        
        // Built before carregaReceptes runs, because that method shows it and the handler
        // dismisses it.
        mProgress = new ProgressDialog(this, R.style.Theme_Progress);
        mProgress.setMessage(getString(R.string.llista_recep_buscant));
        
        lvReceptes = (ListView)findViewById(R.id.listViewReceptes);
        lvReceptes.setOnItemClickListener(this);
        
        String idioma = LanguageUtilities.getIdiomaApp(this);

        String especie = getIntent().getStringExtra("especie");
        
        carregaReceptes(especie, idioma);
    }

	@Override
	public void onPostCreate(Bundle icicle) 
	{
		super.onPostCreate(icicle);
		String titol = getString(R.string.menu_menjar_receptes);
		ActionBarGenerator.setActionBar(this, titol);
    }
	
	@Override
	protected void onStart() {
		super.onStart();

		// Submissió d'una sessió a Flurry Analytics
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		// Finalització de la sessió a Flurry Analytics
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		activityRunning = true;

		// Replays a result that arrived while paused. For example, if the fetch ends while another
		// screen is on top, the handler stores the message, and on return the list or dialog
		// appears here.
		if(missatgePendent != null)
		{
			mHandler.sendMessage(missatgePendent);
			missatgePendent = null;
		}
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		activityRunning = false;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Intent intent = new Intent();
    	intent.setClass(this, WebActivity.class);
    	intent.putExtra("url", llista.get(position).getUrl());
    	startActivity(intent);		
	}
	
	/**
	 * Created on the UI thread while the activity is constructed, so messages sent from the worker
	 * thread are handled there and may touch views.
	 */
	private final Handler mHandler = new Handler() 
	{		
		@Override public void handleMessage(Message msg) 
		{
			// Dismissed before the running check, so the spinner never outlives the fetch, even
			// when the result waits for onResume.
			mProgress.dismiss();
			
			if(activityRunning)
			{		
				// what is 0 only when both the web call and the parse finished; an empty list
				// still counts as not found.
				if (msg.what == 0) 
				{ 
					if(llista.isEmpty())
					{
						showDialog(NO_TROBAT_DIALOG);				
					}		
					else
					{
						LlistaReceptesAdapter llistaRecepAdapter = new LlistaReceptesAdapter(getApplicationContext());
						llistaRecepAdapter.setData(llista);
						lvReceptes.setAdapter(llistaRecepAdapter);
					}
				} 
				else 
				{
					showDialog(NO_TROBAT_DIALOG);
				}
			}			
			else
			{
				// A copy is kept because the framework recycles the message once handleMessage
				// returns.
				missatgePendent = Message.obtain(msg);
			}
		}
	};
	
	private void carregaReceptes(final String tipus, final String idioma) 
	{
		mProgress.show();

		new Thread() 
    	{    		
			@Override public void run() 
            {
				// Stays 0 unless the web call or the parse throws. In that case llista is not
				// reassigned, and the handler shows the not-found dialog instead.
				int missatge = 0;
					
				try
				{
					String jsonReceptes = ReceptesWebService.getReceptes(tipus, idioma);
					llista = ReceptesJsonUtilities.obtenirReceptes(jsonReceptes);
				}
				catch (Exception e)
				{
					missatge = 1;
					Log.e(TAG, "Error busqueda receptes", e);
				}
				
                mHandler.sendMessage(mHandler.obtainMessage(missatge));
            }
      
        }.start();
	}
	
	@Override
	protected Dialog onCreateDialog(int idDialog) 
	{
		switch (idDialog) 
		{
			case NO_TROBAT_DIALOG:
			{
				// The dialog cannot be cancelled and its OK button finishes the activity, so an
				// empty or failed search ends by leaving this screen.
				int idMissatge = R.string.llista_recep_no_trobats;

				OnClickListener clickListener = new OnClickListener () 
				{
					public void onClick(DialogInterface dialog, int id) {						
						finish();
					}
				};
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(getString(idMissatge))
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, clickListener);
				
				return builder.create();				
			}
			
			
			default:
			{
				return null;
			}				
		}
	}
}
