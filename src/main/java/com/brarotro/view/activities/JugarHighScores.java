package com.brarotro.view.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brarotro.model.entity.HighScore;
import com.brarotro.utilities.HighScoreUtilities;
import com.brarotro.view.R;
import com.brarotro.view.adapters.JugarHighScoreListViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists high scores for the filter and game id given in the intent extras. Loading runs on a
 * worker thread; results come back through a handler.
 */
public class JugarHighScores extends PubliActivity  implements View.OnClickListener {
	
	private static final String TAG = JugarHighScores.class.getName();
	
	public static final String TYPE_JOC="joc";
	public static final String TYPE_HIGHSCORE="highscore";
	/**
	 * Values carried in Message.what from the loader thread to the handler.
	 */
	private static final int NO_ERROR = 0;
    private static final int GENERAL_ERROR = 12;
    private static final int FILE_NOTFOUND_EXCEPTION = 11;
	
    private ProgressDialog mProgress = null;
    
    private JugarHighScoreListViewAdapter highScoreAdapter;
    private List<HighScore> llHighScore = null;
    private final Context ctx = this;
    
    private TextView title;
    
    private Toolbar actionBar;
    
    
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.jugar_highscores);
	
		final Button botoSortir = (Button) findViewById(R.id.botoSortir);
		
		// Obtenim el ListView
		ListView listView = (ListView) findViewById(R.id.listViewHigscores);
		title = (TextView) findViewById(R.id.hightScoresTitle);
		
		title.setVisibility(View.GONE);

		// Controlem el boto de sortir
        botoSortir.setOnClickListener(this);		
		
		// Obtenim els filtres per mostrar els resultats
		String filtre = getIntent().getStringExtra(TYPE_HIGHSCORE);
    	// -1 when the caller passed no game id.
    	int idJoc = getIntent().getIntExtra(TYPE_JOC, -1);
    	
		llHighScore = new ArrayList<HighScore>();
		// The adapter starts on an empty list and receives the loaded data later through setData.
		highScoreAdapter = new JugarHighScoreListViewAdapter(ctx, llHighScore);
		listView.setAdapter(highScoreAdapter);

		// Forcem la transparencia
		listView.setCacheColorHint(ContextCompat.getColor(this, R.color.transparent));

		//Carreguem els highScores segons el filtre i el joc seleccionat
		try {
			obtenirHighScore(filtre,idJoc);
			
		} catch (Exception e) {
			Log.e(TAG, "Error al obtenir informacio dels bolets " + e.getMessage());
		}	
		
		actionBar = (Toolbar) findViewById(R.id.jugar_highscore_toolbar);
		setSupportActionBar(actionBar);
		getSupportActionBar().setHomeButtonEnabled(true); 
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);  
		actionBar.setNavigationIcon(R.drawable.ic_back); 
	}
	
	/**
	 * El boto de sortir tanca la pantalla
	 */
	@Override
	public void onClick(View v) {
        finish();
	}

	/**
	 * A load still running when the screen goes must not leave its dialog on a destroyed window.
	 */
	@Override
	public void onDestroy() {
		if (mProgress != null) {
			mProgress.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	   // Take appropriate action for each action item click
	   switch (item.getItemId()) {
	   case android.R.id.home:
		   onBackPressed();
		   return true;
	   default:
	        return super.onOptionsItemSelected(item);
	   } 
	}
	
	/**
	 * Created during activity construction, so messages are handled on the main thread, where
	 * views may be touched.
	 */
	private final Handler consultaScoresHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mProgress != null) {
				mProgress.dismiss();
			}

			// Si no hi ha datos mostrarem el missatge de not hi ha dades
			if (llHighScore.size() == 0) {
				// Nomes mostrarem el missatge si no hi ha highscores
				Toast.makeText(getApplicationContext(), getString(R.string.no_hi_han_highscore), Toast.LENGTH_LONG).show();
			} else {
				if (msg.what == NO_ERROR) {
					// Actialitzem el adapter amb les dades per que es puguin mostrar
					highScoreAdapter.setData(llHighScore);
					highScoreAdapter.notifyDataSetChanged();

					if (llHighScore.size() == 0) {
						title.setVisibility(View.VISIBLE);
						title.setText(getString(R.string.no_hi_han_highscore));
					}

				} else {
					// Control d'errors
					if (msg.what == FILE_NOTFOUND_EXCEPTION) {
						title.setVisibility(View.VISIBLE);
						title.setText(getString(R.string.joc_error_file_not_found));
					} else {
						title.setVisibility(View.VISIBLE);
						title.setText(getString(R.string.set_load_nok));
					}
				}
			}
		}
	};
	
	/**
	 * Recuperem els datos del HighScore seleccionat
	 * @param filtre
	 * @param idJoc
	 * 
	 */
	private void obtenirHighScore(final String filtre, final int idJoc) {
		// La consulta es fa en un altre fil i el resultat s'envia al handler
		// activarem el procesdialog abans de la consulta
		activarPogressDialog(getString(R.string.obtenirHighScore));
		Thread d = new Thread() {
			public void run() {
				Message msg = null;
				try {
					// The field is written on the worker thread and read in the handler only after
					// the message is sent.
					llHighScore = HighScoreUtilities.obteninttHighScore(filtre,ctx, idJoc);
					msg = consultaScoresHandler.obtainMessage(NO_ERROR);
				} catch (Exception e) {
					// Any failure leaves llHighScore as the empty list from onCreate.
					msg = consultaScoresHandler.obtainMessage(GENERAL_ERROR);
				}
				consultaScoresHandler.sendMessage(msg);
			}
		};

		d.start();
	}
	
	/**
	 * Barra de progres
	 */
	private void activarPogressDialog(String missatge) {
		// One dialog is reused across calls and dismissed by the handler.
		if (mProgress == null) {
			mProgress = new ProgressDialog(this);
		}
		mProgress.setMessage(missatge);
		mProgress.show();
	}
}
