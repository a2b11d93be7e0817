/*
 * Loads a list of recipes for the "especie" intent extra and the app language, shows it in a
 * ListView and opens a tapped recipe's URL in WebActivity. onCreate starts carregaReceptes, whose
 * background thread fills the static llista from the web service and posts 0 on success or 1 on
 * any exception to mHandler. The handler closes the progress dialog. While the activity is paused
 * it stores the result in missatgePendent for onResume to send again; otherwise it fills the list
 * or shows a not-found alert. activityRunning, set by onResume and cleared by onPause, decides
 * which of these happens.
 */
package com.brarotro.view.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.brarotro.model.entity.Recepta;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.ReceptesJsonUtilities;
import com.brarotro.view.R;
import com.brarotro.view.adapters.LlistaReceptesAdapter;
import com.brarotro.view.alerts.AlertUtils;
import com.brarotro.webservice.ReceptesWebService;

import java.util.List;

/**
 * Activity per mostrar la llista de receptes
 * S'utilitza un ListAdapter personalizat per mostrar les receptes
 */
public class LlistaReceptesActivity extends PubliActivity
									implements View.OnCreateContextMenuListener, AdapterView.OnItemClickListener{
	
	private static final String TAG = LlistaReceptesActivity.class.getName();
	
	private static final int NO_TROBAT_DIALOG = 0;
    /**
     * Static, so every instance shares these; llista stays null until the loading thread assigns
     * it, and it is read both by the handler and by onItemClick.
     */
    private static List<Recepta> llista = null;
    private static ProgressDialog mProgress = null;
    private static ListView lvReceptes = null;
    private static boolean activityRunning=false;
    /**
     * Resultat arribat en pausa, que onResume torna a enviar.
     */
    private Message missatgePendent=null;
    
    private AlertUtils alertUtils;
    
    //Gestiona el resultat de la consulta concurrent al servei web
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	mProgress.dismiss();
        	// A result arriving while the activity is paused is kept after closing the progress
        	// dialog, and onResume delivers it again.
        	if(!activityRunning){
        		// A copy is kept because the Message passed in is recycled by the framework once
        		// handleMessage returns.
        		missatgePendent=Message.obtain(msg);
        		return;
        	}
            if(msg.what==0){
            	// An empty result and a failed request end in the same not-found alert.
            	if(llista.isEmpty()){
            		alertUtils.showMessageDialog(getString(R.string.llista_recep_no_trobats));
            	}else{            		
            		LlistaReceptesAdapter nlaAdapter=new LlistaReceptesAdapter(getApplicationContext());
            		nlaAdapter.setData(llista);
            		lvReceptes.setAdapter(nlaAdapter);
            	}
            }else{
            	alertUtils.showMessageDialog(getString(R.string.llista_recep_no_trobats));
            }
        }
    };


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.llista_receptes);  
    
          //Creem el dialeg de carrega
          mProgress = new ProgressDialog(this);
          mProgress.setMessage(getString(R.string.llista_recep_buscant));
          
          lvReceptes=(ListView)findViewById(R.id.listViewReceptes);
          lvReceptes.setOnItemClickListener(this);
          
          String tipusidioma=LanguageUtilities.getIdiomaApp(this);
          // The thread starts before alertUtils is created, but the handler runs on the main
          // thread only after onCreate returns, so alertUtils is set by the time it is used.
          carregaReceptes(getIntent().getStringExtra("especie"),tipusidioma);
          

          // Fem l'actionbar
  		Toolbar toolbar = (Toolbar) findViewById(R.id.llista_receptes_toolbar);
  		toolbar.setTitle(R.string.menu_menjar_receptes);
  		setSupportActionBar(toolbar);
          getSupportActionBar().setHomeButtonEnabled(true);
          getSupportActionBar().setDisplayHomeAsUpEnabled(true);
          toolbar.setNavigationIcon(R.drawable.ic_back);

          // Creem el alert dialog
          alertUtils=new AlertUtils(this);
          
          
    }
    
    
    
    @Override
    protected void onResume(){
    	super.onResume();
    	activityRunning=true;
    	// A result held while paused goes through mHandler again, which now finds activityRunning
    	// true and shows it.
    	if(missatgePendent!=null){
    		mHandler.sendMessage(missatgePendent);
    		missatgePendent=null;
    	}
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	activityRunning=false;
    }

    
    /**
     * Fem clic a un element i arrranquem l'activitat Web
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
    	Intent webIntent = new Intent();
  		webIntent.setClass(this,WebActivity.class);
  		// The clicked position indexes llista directly, which matches because the adapter was
  		// given that same list.
  		webIntent.putExtra("url", llista.get(i).getUrl());
  		this.startActivity(webIntent);
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {	
		if (item.getItemId() == android.R.id.home) {
			this.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);	
	}
    
    /**
     * Carrega la llista de receptes en concurrencia
     */

    private void carregaReceptes(final String especie,final String idioma){
    	mProgress.show();
    	
        new Thread() {
            public void run() {
            	// 0 marks success and 1 any exception; handleMessage reads this value as msg.what.
            	int resultat=0;
            	try {
					llista = ReceptesJsonUtilities.obtenirReceptes(ReceptesWebService.getReceptes(especie,idioma));
				} catch (Exception e) {
					Log.e(TAG, "Error busqueda receptes", e);
					resultat=1;
				} 
                mHandler.sendMessage(mHandler.obtainMessage(resultat));
            }
        }.start();
         
  	}

}
