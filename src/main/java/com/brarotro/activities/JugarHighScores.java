/*
 * Shows a list of high scores for the filter and game id passed in the intent extras. onCreate
 * binds an empty list to the adapter, then starts a background thread that loads the scores
 * through HighScoreUtilities while a progress dialog is shown. The thread stores the result in
 * llHighScore and sends a Message whose what is one of the error codes to consultaScoresHandler.
 * That handler runs on the main thread, dismisses the dialog, and either fills the adapter or
 * shows a message. The exit button finishes the activity.
 */
package com.brarotro.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotro.adaptor.JugarHighScoreListViewAdapter;
import com.brarotro.model.entity.HighScore;
import com.brarotro.utilities.HighScoreUtilities;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class JugarHighScores extends PubliActivity implements View.OnClickListener {
	
	// errors
	private static final int NO_ERROR = 0;
	/**
	 * Error codes carried in Message.what from the loading thread to consultaScoresHandler,
	 * alongside NO_ERROR.
	 */
	private static final int FILE_NOTFOUND_EXCEPTION = 11;
	private static final int GENERAL_ERROR = 12;
	
	// Parametres de l'intent
	public static final String TYPE_HIGHSCORE = "highscore";
	/**
	 * Intent extra keys: highscore holds a String filter and joc an int game id.
	 */
	public static final String TYPE_JOC = "joc"; // Joc al que pertany

	private Button exit;
	private ListView highScores;
	private JugarHighScoreListViewAdapter highScoreAdapter;
	private ProgressDialog mProgress = null;

	/**
	 * Replaced by the loading thread before it sends its message, and read by the handler only
	 * after that message arrives.
	 */
	private List<HighScore> llHighScore = null;
	private final Context ctx=this;
	private TextView title;
	
	private final static String TAG = JugarHighScores.class.getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarGenerator.setWindowProperties(this);
		// Content
		setContentView(R.layout.jugar_highscores);
				
		//Inicialitzar components
		exit = (Button) findViewById(R.id.botoSortir);
		highScores = (ListView) findViewById(R.id.listViewHigscores);
		title = (TextView) findViewById(R.id.hightScoresTitle);
		// The title row stays hidden unless the handler has an error or empty-list message to
		// show.
		title.setVisibility(View.GONE);
		exit.setOnClickListener(this);			
		
		// Opcions del fitxer
		String tipus = getIntent().getStringExtra(TYPE_HIGHSCORE);
		// -1 when the extra is absent, and tipus is then null.
		int idJoc=getIntent().getIntExtra(TYPE_JOC,-1);
		
		// Creacio adaptor
		llHighScore = new ArrayList<HighScore>();
		// The adapter starts on an empty list so the view is valid before loading finishes.
		highScoreAdapter = new JugarHighScoreListViewAdapter(ctx,llHighScore );
		highScores.setAdapter(highScoreAdapter);
		highScores.setCacheColorHint(getResources().getColor(R.color.cacheHint));
		
		// Obtenir les puntuacions
		try
		{
			obtenirHighScore(tipus,idJoc);
		}catch(Exception e){
			Log.e(TAG,"Error al obtenir informacio dels bolets "+e.getMessage()) ;
		}
	
	}
	
	public void onPostCreate(Bundle savedInstance){
		super.onPostCreate(savedInstance);
		String titol = getString(R.string.maxima_puntuacio);
		ActionBarGenerator.setActionBar(this,titol,new int[]{});
	}
	
	// Sortir de la pantalla
	public void onClick(View arg) {
		finish();
	}
	
	/**
	 * A load still running when the screen goes must not leave its dialog on a destroyed window.
	 */
	@Override
	public void onDestroy() {
		if(mProgress != null)
			mProgress.dismiss();
		super.onDestroy();
	}
	
	
	private void obtenirHighScore(final String filtre, final int idJoc) {
		// The dialog is shown before the thread starts, so it is up before the handler can dismiss
		// it.
		activarPogressDialog(getString(R.string.obtenirHighScore));
 		final Thread download = new Thread( ) {
			public void run() {
 				int retMsg = NO_ERROR;
 				
				try
				{
					llHighScore = HighScoreUtilities.obteninttHighScore(filtre,ctx,idJoc);
				}catch(FileNotFoundException fe){
					retMsg = FILE_NOTFOUND_EXCEPTION;
				}catch (Exception e)
				{
					retMsg = GENERAL_ERROR;
				}
				// Sent after success and after any caught exception alike, so the handler always
				// gets to dismiss the dialog.
				consultaScoresHandler.sendMessage(consultaScoresHandler.obtainMessage(retMsg));
			}
		};
		download.start();
	}
	
	/**
	 * Created during activity construction on the main thread, so messages are handled there,
	 * where views may be changed.
	 */
	private final  Handler consultaScoresHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	
        	if(mProgress != null)
        		mProgress.dismiss();
        	
        	// The empty check comes first and takes precedence over msg.what, so an empty result
        	// from any outcome only shows a toast.
        	if(llHighScore.size()==0){
    			Toast.makeText(getApplicationContext(), getString(R.string.no_hi_han_highscore), Toast.LENGTH_LONG).show();
    		}else if (msg.what == NO_ERROR){
    			highScoreAdapter.setData(llHighScore);
    			highScoreAdapter.notifyDataSetChanged();
    			if(llHighScore.size()==0){
    				title.setVisibility(View.VISIBLE);
    				title.setText(getString(R.string.no_hi_han_highscore));
    			}
    		}else if(msg.what == FILE_NOTFOUND_EXCEPTION){
    			title.setVisibility(View.VISIBLE);
				title.setText(getString(R.string.joc_error_file_not_found));
    		}else {
    			title.setVisibility(View.VISIBLE);
				title.setText(getString(R.string.set_load_nok));
    		}
        }
    };

    private void activarPogressDialog(String msg){
    	// Activem el dialog de progress
		if(mProgress == null)
			mProgress = new ProgressDialog(this);
		
		mProgress.setMessage(msg);
		mProgress.show();
    }
	
	
}
