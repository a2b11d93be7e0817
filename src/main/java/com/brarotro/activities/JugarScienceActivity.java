/*
 * Runs a quiz where the player types the scientific name of a mushroom shown in a photo. onStart
 * resets the score and sets the level to 1, loads that level's mushrooms from the application
 * object and draws one at random. Each correct answer adds 10 points and draws another mushroom,
 * removing it from the pool so none repeats within a level. When a pool runs out the next level's
 * pool is loaded, and finishing level 6 opens the result screen. A wrong answer opens the same
 * screen at once, with the mushroom, level, score and photo index.
 */
package com.brarotro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BraroTroApp;

import java.util.List;
import java.util.Locale;
import java.util.Random;

public class JugarScienceActivity extends PubliActivity implements View.OnClickListener{

	private static final String TAG = JugarScienceActivity.class.getName();
	private EditText scienceTextView;
	private BraroTroApp braroTroApp;
	private TextView puntuacio;
	/**
	 * Mushroom on screen. Its scientific name is the expected answer, and its id goes to the
	 * result screen on a miss.
	 */
	private BoletCore bolet;
	private ImageView boletImatge;
	/**
	 * Pool for the current level. Each draw removes its pick, and once it is empty controlarNivell
	 * loads the next level's pool.
	 */
	private List<BoletCore> bolets;
	private int nivell =1;
	private static Random rand = new Random();
	private int posicio;
	private int puntuacioTotal;
	/**
	 * Correct answers in the current level, reset to 0 when a level loads. Added to the remaining
	 * pool size, it gives the level's total.
	 */
	private int num_bolets_particial_nivell;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A failure here is only logged, so the fields meant to be set after the failing step stay
		// null.
		try {
			super.onCreate(savedInstanceState);
			ActionBarGenerator.setWindowProperties(this);
			setContentView(R.layout.jugar_science);
			
			this.scienceTextView = (EditText)this.findViewById(R.id.scienceName);
			
			Button sendButton = (Button)this.findViewById(R.id.bJugar);
			sendButton.setOnClickListener(this);
		
			this.puntuacio = (TextView)this.findViewById(R.id.puntuacio);
			this.boletImatge = ((ImageView) this.findViewById(R.id.imatgeBolet));  
			this.braroTroApp = (BraroTroApp)this.getApplication();       
		
		}catch (Exception e) {
        	Log.e(TAG,"Error al carregar el joc dels bolets"+e.getMessage());
        }
		
	}
	
	@Override
	public void onPostCreate(Bundle savedInstance) {
		super.onPostCreate(savedInstance);
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		ActionBarGenerator.setActionBar(this);				
		// This runs on every start, so returning to the activity restarts at level 1 with score 0.
		// The pool must be loaded before escollirBolets draws from it.
		inicialitzem();
		escollirBolets();
		// The analytics session opened here is closed in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");		
	}

	@Override
	protected void onStop() {
		super.onStop();	
		FlurryAgent.onEndSession(this);
	}
		
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		      case R.id.bJugar:

		    	  String idImage = bolet.getNomCientific();
		    	  
		    	  String nomIntroduit = scienceTextView.getText().toString();
                  // The match ignores case. The typed text is lowercased with a Spanish locale and
                  // the expected name with the default one, so "Amanita Muscaria" matches "amanita
                  // muscaria".
                  if( nomIntroduit.toLowerCase(new Locale("es")).equals(idImage.toLowerCase()))
                  {
                	  boletEncertat();                 
                  
                  }else{
                	  boletFallat(idImage);                   
                  }
			
		      default:
		      break;
		    }    
	}
	
	/**
	 * Shows one of the drawn mushroom's photos at random, or index 0 if it has a single photo. The
	 * pool must not be empty at this point.
	 */
	private void escollirBolets() {	
		bolet = escollirBolet();		
		posicio = 0; //foto aleatoria del bolet
		if(bolet.getFoto().length >1)
			posicio = rand.nextInt(bolet.getFoto().length);
		
		boletImatge.setImageResource(bolet.getFoto()[posicio]);
		
		((Button) this.findViewById(R.id.bJugar)).setText(getString(R.string.enviar));
	}

	/**
	 * Called after each hit. An empty pool ends the game at level 6, or otherwise advances a
	 * level. Progress is then redrawn: 3 hits with 4 left shows 3 of 7. Returns true only when the
	 * game ended.
	 */
	private boolean controlarNivell() {	
		boolean fiPartida=false;
		
		if(bolets.size() == 0){
			if( nivell == 6) {
				fiPartida = true;
				//Final del joc
				Intent i = new Intent();
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);    			
				i.setClass(JugarScienceActivity.this, JugarResultScienceActivity.class);
                // The end screen gets level 7, one past the last level played.
                i.putExtra("nivell", Integer.valueOf(7).toString());
                i.putExtra("puntuacio", Integer.valueOf(puntuacioTotal).toString());
                                
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	                        
                
                startActivity(i);
			    finish();
			    
			}else{
				// The hit count is reset before the new pool loads, so the progress total equals
				// the new pool size.
				num_bolets_particial_nivell = 0;
				nivell++;					
				bolets = braroTroApp.obtenirBoletsAmbDificultat(nivell);			
			}
		}
		
		ActionBarGenerator.setNivellJoc(this, nivell, num_bolets_particial_nivell, bolets.size()+num_bolets_particial_nivell);
		
		return fiPartida;
		
	}

	/**
	 * Removing the pick is what stops a mushroom from repeating within a level. On an empty pool,
	 * get throws.
	 */
	private BoletCore escollirBolet() {
		
		BoletCore boletResposta = null;
		int x = 0;
		
		// For example, with 5 left, x is 0 to 4. With one left, x stays 0.
		if(bolets.size() >1) x = rand.nextInt(bolets.size());
		
		boletResposta =bolets.get(x);
		bolets.remove(x);		
	
		return boletResposta;
	}

	private void inicialitzem() {	
		puntuacioTotal = 0;
		puntuacio.setText("0");
		nivell=1;
		bolets = braroTroApp.obtenirBoletsAmbDificultat(nivell);	
		num_bolets_particial_nivell = 0;
		
		ActionBarGenerator.setNivellJoc(this, nivell, num_bolets_particial_nivell, bolets.size()+num_bolets_particial_nivell);
	}

	/**
	 * Shows the scientific name in a toast, adds 10 points and counts the hit for the level.
	 */
	private void boletEncertat() {
		Toast toast = Toast.makeText(this, getString(R.string.correcte)+" "+ bolet.getNomCientific(), Toast.LENGTH_SHORT);
	    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	    toast.show();
		
	    puntuacioTotal = puntuacioTotal +10;  
	    
	    num_bolets_particial_nivell++;
	    
	    // la partida ha acabat: no queden bolets per escollir
	    if (controlarNivell()) {
	    	return;
	    }
	    
	    // Reached only while the game goes on. A level change has already loaded the new pool by
	    // now, so the draw below takes from it.
	    puntuacio.setText(String.valueOf(puntuacioTotal));
	    escollirBolets();
	}

	/**
	 * A miss ends the game. Every extra is sent as a string, and the id and photo index identify
	 * what was missed.
	 */
	private void boletFallat(String nomBolet) {
		Intent i = new Intent();
		
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);    			
		i.setClass(JugarScienceActivity.this, JugarResultScienceActivity.class);
        i.putExtra("idImage", bolet.getNomCientific());
        i.putExtra("nivell", Integer.valueOf(nivell).toString());
        i.putExtra("puntuacio", Integer.valueOf(puntuacioTotal).toString());
        i.putExtra("posicioImgBolet", Integer.valueOf(posicio).toString());        
        i.putExtra("boletId", Integer.valueOf(bolet.getIdBolet()).toString());
	                
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
        
        startActivity(i);
	    finish();
	}
	
}
