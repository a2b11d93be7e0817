/*
 * Runs a timed quiz in which a mushroom photo is shown with three candidate names, and the player
 * has NUM_SEGONS seconds to pick the right one. onStart resets the game and draws the first
 * mushroom. The activity is itself the Runnable that a Handler re-posts every second to count
 * down, but only while partidaActiva is set and partidaFinalitzada is not. Each right answer adds
 * the seconds left to the score and draws the next mushroom, moving through levels 1 to 5 (lists
 * by difficulty) and then level 6 (all mushrooms, asked by scientific name). A wrong answer, a
 * timeout or running out of level-6 mushrooms opens JugarResultActivity with the outcome as string
 * extras and finishes this activity.
 */
package com.brarotro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BraroTroApp;

import java.util.List;
import java.util.Random;

public class JugarActivity extends PubliActivity implements View.OnClickListener, Runnable{

	private final static String TAG = JugarActivity.class.getName();
	private Handler mHandler;
	/**
	 * Seconds allowed per mushroom, which is also the most a single right answer can add to the
	 * score.
	 */
	private static int NUM_SEGONS = 30;
	/**
	 * Number of answer buttons; respostes, the name array in escollirBolets and the rotation
	 * modulus all depend on it.
	 */
	private static int NUM_RESPOSTES = 3;
	private static Random rand = new Random();
	
	private int puntuacioTotal;
	private int contador; // num segons
	private TextView contadorView;
	
	/**
	 * Set once the game is over by a wrong answer, a timeout or the end of level 6; after that,
	 * run neither counts nor reschedules itself.
	 */
	private boolean partidaFinalitzada;
	/**
	 * Cleared in onPause and set in onResume, so the countdown halts while the screen is not in
	 * front.
	 */
	private boolean partidaActiva;
	private BoletCore bolet; // bolet mostrat 
	private TextView puntuacio;
	private ImageView boletImatge;
	/**
	 * Index into the current mushroom's photo array of the image on screen; it is passed on to the
	 * result screen.
	 */
	private int posicio;
	
	private BraroTroApp braroTroApp;
	private RadioButton[] respostes;
	private RadioButton r1;
	private RadioButton r2;
	private RadioButton r3;

	private List<BoletCore> bolets; // llista de bolets del nivell encara no mostrats
	private List<BoletCore> boletsTots; // llista de bolets
	
	private int nivell = 1; // nivell partida
	private int num_bolets_particial_nivell; // te el nombre de bolets que ha encertat de l'actual nivell
	
	public void onCreate(Bundle savedInstanceState) {
        	try{
	            super.onCreate(savedInstanceState);
	            ActionBarGenerator.setWindowProperties(this);
	            setContentView(R.layout.jugar);
	            
	            
	            contadorView = (TextView) findViewById(R.id.contadorId);
	            contador = NUM_SEGONS;
	            
	            Button b = (Button) findViewById(R.id.bJugar);
				b.setOnClickListener(this);
				
				puntuacio = (TextView) findViewById(R.id.puntuacio); 
				boletImatge = (ImageView) findViewById(R.id.imatgeBolet);
				
				// Slots follow radioButton1 to radioButton3, and escollirBolets writes the rotated
				// names into them by index.
				respostes = new RadioButton[NUM_RESPOSTES];
				
				r1 = (RadioButton) findViewById(R.id.radioButton1);
				respostes[0]= r1;
				r2 = (RadioButton) findViewById(R.id.radioButton2);
				respostes[1]= r2;
				r3 = (RadioButton) findViewById(R.id.radioButton3);
				respostes[2]= r3;

				braroTroApp=(BraroTroApp)getApplication();
				
				boletsTots = braroTroApp.obtenirTotsElsBolets();
				
        	}catch(Exception e){
        		Log.e(TAG, "Error al carregar el joc dels bolets"+ e.getMessage());
			}
            
    }

	public void onPostCreate(Bundle savedInstance){
		super.onPostCreate(savedInstance);
	}
	
	public void onStart() 
	{
		super.onStart();
		ActionBarGenerator.setActionBar(this);
		
		// inicialitzem must run first because it loads the level-1 list that escollirBolets draws
		// from. Since onStart runs again when the activity returns from being stopped, coming back
		// restarts the game at level 1 with score 0.
		inicialitzem();
		escollirBolets();
		
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	protected void onPause() {
		super.onPause();
		// run checks this flag before anything else, including rescheduling, so the tick chain
		// ends on its next tick.
		partidaActiva=false;
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	partidaActiva=true;
    	// mHandler is created in onStart, which precedes onResume. Removing pending callbacks
    	// first drops the immediate post queued by inicialitzem and any chain still pending, so
    	// only one tick per second runs, the first one second after the screen shows.
    	mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, 1000);
    }
	
	public void onRadioButtonClicked(View button) {
        // Reads the selection from the group rather than from the clicked view, then labels the
        // confirm button with the chosen name.
        RadioGroup rg = (RadioGroup) findViewById(R.id.gruporb);
			int idSelected = rg.getCheckedRadioButtonId();
			RadioButton radioButton = (RadioButton) findViewById(idSelected);
			Button b = (Button) findViewById(R.id.bJugar);
			b.setText(" "+getString(R.string.ok) +" "+radioButton.getText() + " ");
	}
	
	public void onClick(View view) {
		
		switch (view.getId()) {
		
			case R.id.bJugar:
				
				RadioGroup rg = (RadioGroup) findViewById(R.id.gruporb);
			int idSelected = rg.getCheckedRadioButtonId();
			// RadioGroup returns -1 when nothing is checked; the player is only reminded, and the
			// timer keeps running.
			if (idSelected == -1){
				Toast.makeText(this, getString(R.string.seleccionatNoBolet),Toast.LENGTH_SHORT).show();
			}else{
				RadioButton radioButton = (RadioButton) findViewById(idSelected);
				String idImage;
				// From level 6 the buttons hold scientific names, so the comparison switches field
				// to match what escollirBolets put there.
				if(nivell>5){
					if(!radioButton.getText().equals(bolet.getNomCientific())){
						partidaFinalitzada = true;
					}
				}else{
					if(!radioButton.getText().equals(bolet.getNomEspecie())){
						partidaFinalitzada = true;
					}
				}
				// idImage is the expected name, and comparing the choice with it decides between
				// scoring and ending the game.
				if(nivell>5){
					idImage = bolet.getNomCientific(); 
				}else{
					idImage = bolet.getNomEspecie(); 
				}
				if(radioButton.getText().equals(idImage)) {
					boletEncertat();
				}else{
					boletFallat(idImage);
				}
			}
		}
	}

	public void run() {
		
		// Does nothing and stops rescheduling when the game is over or paused; onResume starts a
		// new chain.
		if (!partidaFinalitzada && partidaActiva) {

            // The display starts at 30. After 30 ticks it shows 0, and the next tick takes the
            // contador == 0 branch, so a timeout comes about 31 seconds after the mushroom
            // appears.
            if (contador > 0) {
            	contador = contador - 1;
            	contadorView.setText(String.valueOf(contador));
                
            } else if (contador == 0){
            	partidaFinalitzada = true;
				partidaActiva=false;
            	Intent intent = new Intent();
            	intent.setClass(this, JugarResultActivity.class);
            	intent.putExtra("idSelected", bolet.getNomEspecie());
            	intent.putExtra("idImage", "Time out");
            	intent.putExtra("posicioImgBolet", Integer.valueOf(posicio).toString());
            	intent.putExtra("boletId", Integer.valueOf(bolet.getIdBolet()).toString());
            	// A timeout reports one level below the one reached, never below 1: level 3 goes
            	// out as 2, and level 1 stays 1.
            	if(nivell>1){
            		nivell --;
            	}
            	intent.putExtra("nivell", Integer.valueOf(nivell).toString());
            	intent.putExtra("puntuacio", Integer.valueOf(puntuacioTotal).toString());
            	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	startActivity(intent);
            	finish();
            }
            // Still rescheduled after the game ends; the next call sees partidaFinalitzada and
            // stops.
            mHandler.postDelayed(this, 1000);
     }
	}
	
	/**
	 * Levels 1-5 draw from lists by difficulty and level 6 from every mushroom. Once level 6's
	 * list runs out, the game ends and boletEncertat reports level 7. Returns true only then.
	 */
	private boolean controlarNivell(){
		boolean fiPartida = false;
		//comprova si el llistat de bolets encara no mostrats del nivell actual s'ha acabat
		//si s'ha acabat canvia de nivell, o acaba la partida despres del nivell 6
		if(bolets.size()==0){
			if(nivell == 6){
				fiPartida = true;
			}else{
				// The tally restarts for the new level.
				num_bolets_particial_nivell = 0;
				nivell ++;
				// Level 6 takes the full list instead of a difficulty bucket.
				if(nivell>5){
					bolets = braroTroApp.obtenirTotsElsBolets();
				}else{
					bolets = braroTroApp.obtenirBoletsAmbDificultat(nivell);
				}
			}
		
		}
		// Total is what remains plus what was answered. In a level of 10, after two right answers
		// 7 remain, so it shows 2 of 9+... no: 7 remain plus 2 answered gives 2 of 9, because the
		// mushroom on screen was already removed.
		ActionBarGenerator.setNivellJoc(this, nivell,num_bolets_particial_nivell,bolets.size()+num_bolets_particial_nivell);
		return fiPartida;
	}
	
	private void escollirBolets(){

		bolet = escollirBolet();
		posicio = 0;
		// With a single photo posicio stays 0; otherwise a random photo is chosen.
		if(bolet.getFoto().length>1){
			posicio = rand.nextInt(bolet.getFoto().length);
		}
		boletImatge.setImageResource(bolet.getFoto()[posicio]);	
		
		
		String nomBolets[] = new String[NUM_RESPOSTES];
		
		int posicioNomBolet = 0;
		// Slot 0 always holds the right name, and the rotation below moves it to a random button.
		if(nivell>5){
			nomBolets[posicioNomBolet] = bolet.getNomCientific();
		}else{
			nomBolets[posicioNomBolet] = bolet.getNomEspecie();
		}
		posicioNomBolet++;
		
		List<BoletCore> boletSimilars = bolet.getSimilars();
		// From level 3, similar mushrooms fill the wrong answers first, and at most
		// NUM_RESPOSTES-1 of them are taken.
		if(nivell>=3 && boletSimilars != null && boletSimilars.size()>0){
			for(int i = 0;i<boletSimilars.size() && posicioNomBolet<NUM_RESPOSTES; i++){
				if(nivell>5){
					nomBolets[posicioNomBolet] = boletSimilars.get(i).getNomCientific();
				}else{
					nomBolets[posicioNomBolet] = boletSimilars.get(i).getNomEspecie();
				}
				posicioNomBolet++;
			}
		}
		
		// Any slots still empty get random names from the full list that are not already present.
		for(int i = posicioNomBolet; i<NUM_RESPOSTES;i++){
			String nomBolet = seleccionarBolet(nomBolets);
			nomBolets[i]= nomBolet;
		}
		
		// Button i gets nomBolets[(x+i)%3]. With x=2, button 0 gets slot 2, button 1 gets slot 0
		// (the right name) and button 2 gets slot 1.
		int x = rand.nextInt(NUM_RESPOSTES);

		int pos = 0;
		for(int i = 0; i<NUM_RESPOSTES;i++){
			pos = (x+i)%NUM_RESPOSTES; 
			respostes[i].setText(nomBolets[pos]);
		}
		
		// Clearing the check and resetting the label keeps a selection made for the previous
		// mushroom from being confirmed.
		RadioGroup rg = (RadioGroup) findViewById(R.id.gruporb);
		rg.clearCheck();
		Button b = (Button) findViewById(R.id.bJugar);
		b.setText(getString(R.string.seleccionarBolet));
			
	}
	
	private String seleccionarBolet(String[] nomBolets){
		BoletCore b;
		String nomBolet = null;
		boolean repetit = true;
		// Returns only once a name not yet in the array turns up, so the full list must hold more
		// distinct names than the slots already filled.
		while(repetit){
			b = escollirBoletEntreTots();
			if(nivell > 5){
				if(noTrobat(b.getNomCientific(),nomBolets)){
					nomBolet = b.getNomCientific();
					repetit = false;
				}
			}else{
				if(noTrobat(b.getNomEspecie(),nomBolets)){
					nomBolet = b.getNomEspecie();
					repetit = false;
				}
			}
		}
		return nomBolet;
	}
	
	private boolean noTrobat(String nom,String[] nomBolets){
		boolean resultat = true;
		
		for(int i = 0 ; i< nomBolets.length ; i++){
			// Empty slots are skipped because the array is filled front to back. For example,
			// ["A", null, null] checked against "A" gives false.
			if(nomBolets[i] != null){
				if(nomBolets[i].equals(nom)){
					resultat = false;
				}
			}
		}
		return resultat;
	}
	
	private BoletCore escollirBoletEntreTots(){
		BoletCore bolet = null;
		do{
			try{
				// Reloads the full list if it was never loaded or is empty.
				if(boletsTots==null || boletsTots.size()==0){
		    		boletsTots=braroTroApp.obtenirTotsElsBolets();
				}
				int x = 0;
				if(boletsTots.size()>1){
					x = rand.nextInt(boletsTots.size());
				}
				bolet = boletsTots.get(x);
			}catch(Exception e){
        		Log.e(TAG, "Error escollir bolet"+ e.getMessage());
			}
		}while(bolet.getFoto()==null);
		return bolet;
	}
	
	private BoletCore escollirBolet(){
		int x = 0;
		// With one item left nextInt is skipped and index 0 is used.
		if(bolets.size()>1){
			x = rand.nextInt(bolets.size());
		}
		BoletCore bolet = bolets.get(x);
		// Removal means each mushroom is asked at most once per level. bolets must not be empty
		// here; inicialitzem and controlarNivell load it before draws.
		bolets.remove(x);
		return bolet;
	}
	
	private void inicialitzem(){
		contador = NUM_SEGONS;
		contadorView.setText(String.valueOf(contador));
		puntuacioTotal = 0;
		puntuacio.setText("0");
		// A new Handler is made on every start, so mHandler exists before onResume uses it.
		mHandler = new Handler();
        // Runs the Runnable now; it reschedules itself every second
        mHandler.post(this);
		nivell = 1;
		bolets = braroTroApp.obtenirBoletsAmbDificultat(nivell);
		partidaFinalitzada=false;
		num_bolets_particial_nivell = 0;
		// Shows 0 of N, N being the size of the level-1 list before any draw.
		ActionBarGenerator.setNivellJoc(this, nivell,num_bolets_particial_nivell,bolets.size()+num_bolets_particial_nivell);
	}
	
	private void boletEncertat(){
		Toast toast;
		if(nivell>5){
			toast = Toast.makeText(this, getString(R.string.correcte)+" "+bolet.getNomCientific(), Toast.LENGTH_SHORT);
		}else{
			toast = Toast.makeText(this, getString(R.string.correcte) +" "+bolet.getNomEspecie(), Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
		// Counted before controlarNivell, so the action bar shows the new tally.
		num_bolets_particial_nivell++;
		boolean fiPartida = controlarNivell(); //si retorna si es true es que no hi han mes bolets
		if(!fiPartida){
			// Score grows by the seconds left when answering: answering with 22 shown adds 22,
			// then the clock goes back to 30.
			puntuacioTotal+=contador;
			puntuacio.setText(String.valueOf(puntuacioTotal));
			contador = NUM_SEGONS;
			escollirBolets();
		}else{
			partidaFinalitzada = true;
			// The last right answer scores too.
			puntuacioTotal+=contador;
        	Intent intent = new Intent();
        	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        	intent.setClass(this, JugarResultActivity.class);
        	// This branch is reached only when level 6 is cleared, so 7 goes out as the level.
        	intent.putExtra("nivell", Integer.valueOf(7).toString());
        	intent.putExtra("puntuacio", Integer.valueOf(puntuacioTotal).toString());
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
        	finish();

		}
	}
	
	private void boletFallat(String nom){
		partidaFinalitzada = true;
		Intent intent = new Intent();
    	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	intent.setClass(this, JugarResultActivity.class);
    	// The expected name is sent, read from the same field the current level asks by.
    	if(nivell>5){
    		intent.putExtra("idImage", bolet.getNomCientific());
    	}else{
    		intent.putExtra("idImage", bolet.getNomEspecie());
    	}
    	// Unlike a timeout, a wrong answer reports the current level unchanged.
    	intent.putExtra("nivell", Integer.valueOf(nivell).toString());
    	intent.putExtra("puntuacio", Integer.valueOf(puntuacioTotal).toString());
    	intent.putExtra("posicioImgBolet", Integer.valueOf(posicio).toString());
    	intent.putExtra("boletId", Integer.valueOf(bolet.getIdBolet()).toString());
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	
    	startActivity(intent);
    	finish();
	}
}
