package com.brarotro.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.view.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Quiz screen: shows a mushroom photo with three candidate names and a 30-second countdown per
 * question. The activity itself is the Runnable that ticks the countdown once per second.
 */
public class JugarActivity extends PubliActivity implements View.OnClickListener, Runnable {
	
	private static final String TAG = JugarActivity.class.getName();
	
	// Constants
	private static int NUM_SEGONS = 30;
	private static int NUM_RESPOSTES = 3;
	
	/**
	 * Levels run from 1 to 6. At this level and above, answers use the scientific name instead of
	 * the species name, both when building options and when checking answers.
	 */
	private static final int DIFICULTAT_MOLT_EXPERT = 6;
	
	// Valors generats aleatorins
	private static Random rand = new Random();
	
	// Objectes de la capa de presentacio
	private RadioButton[] respostes;	
	private ImageView boletImatge;
	private TextView contadorView;
	private TextView puntuacio;
	
	// Controladors del temps
	private Handler mHandler;
	/**
	 * Seconds left for the current question. On a correct answer this value also becomes the
	 * points earned.
	 */
	private int contador;
	
	// Estat de la partida
	private boolean partidaActiva;

	// Diversos
	private List<BoletCore> boletsTots;
	private List<BoletCore> boletsNivell;
	private BoletCore bolet;
	private boolean partidaFinalitzada;
	/**
	 * The current level doubles as the difficulty value used to filter mushrooms for that level.
	 */
	private int nivell =1;
	/**
	 * Correct answers in the current level. It is the numerator of the progress text in the
	 * toolbar.
	 */
	private int num_bolets_particial_nivell;
	
	private int puntuacioTotal;
	/**
	 * Index into bolet.getFoto() of the photo on screen. It is sent to the result screen.
	 */
	private int posicio;
	
	private ImageView toolbarLevelImgBar;
	private TextView toolbarLevelTextBar;
	private TextView toolbarNumBoletsLevel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.jugar);
			
			// Inicialitzem les caracteristiques de la partida
			contadorView = (TextView) findViewById(R.id.contadorId);	
			contador=NUM_SEGONS;
			Button b = (Button) findViewById(R.id.bJugar);
			b.setOnClickListener(this);
			
			puntuacio = (TextView)findViewById(R.id.puntuacio);
			
			// Identificador de la imatge del bolet a cada pregunta
			boletImatge = (ImageView) findViewById(R.id.imatgeBolet);

			// Inicialitzem les respostes
			respostes = new RadioButton[NUM_RESPOSTES];
			RadioButton rb1 = (RadioButton) findViewById(R.id.radioButton1);
			respostes[0]=rb1;
			RadioButton rb2 = (RadioButton) findViewById(R.id.radioButton2);
			respostes[1]=rb2;
			RadioButton rb3 = (RadioButton) findViewById(R.id.radioButton3);
			respostes[2]=rb3;			
			
			// Obtenim tots els bolets de la nostra BD
			boletsTots = PersistenceData.getInstance(this).getBoletsCore();
			
			Toolbar myToolbar = (Toolbar) findViewById(R.id.jugar_toolbar);
			setSupportActionBar(myToolbar);
			
			getSupportActionBar().setHomeButtonEnabled(true); 
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);  
			myToolbar.setNavigationIcon(R.drawable.ic_back);
			
	        toolbarLevelImgBar = (ImageView) findViewById(R.id.jugar_toolbar_icon_level);
	        toolbarLevelTextBar = (TextView) findViewById(R.id.jugar_toolbar_text_level);	 	
	        toolbarNumBoletsLevel = (TextView) findViewById(R.id.jugar_toolbar_bolets_level);				
			
		} catch (Exception e) {
			Log.e(TAG,"Error al carregar el joc dels bolets" + e.getMessage());
		}
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		
	    super.onPostCreate(savedInstanceState);
	}	
	
	@Override
	public void onStart() {
		super.onStart();
		inicialitzem();
		  
		escollirBolets();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// With the flag false, run() neither ticks nor reposts, so the countdown chain stops while
		// paused.
		partidaActiva=false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// mHandler exists here because onStart, which calls inicialitzem(), always runs before
		// onResume.
		partidaActiva=true;
		// Desactivem
		mHandler.removeCallbacks(this);
		// I tornem a activar el contador
		mHandler.postDelayed(this, 1000);
	}
	
	
	/**
	 * Inicialitzem els valors i filtres de la partida
	 */
	private void inicialitzem() {
		// Comptador a 30 segons
		contador=NUM_SEGONS;
		contadorView.setText(String.valueOf(contador));
		puntuacioTotal=0;
		puntuacio.setText("0");
		mHandler = new Handler();
		// Iniciem per primer cop
		mHandler.post(this);
		
		nivell =1;
		boletsNivell = getBoletsByDificultat(nivell);

		partidaFinalitzada=false;
		num_bolets_particial_nivell=0;
		// The denominator is remaining plus answered, so it stays at the level size. For a
		// 5-mushroom level, each pick removes one and each hit adds one: 0/5, then 1/5, then 2/5.
		setNivellJoc (nivell,num_bolets_particial_nivell, boletsNivell.size()+num_bolets_particial_nivell);		
	}
	
	/**
	 * Returns a new list, empty when no mushroom has that difficulty.
	 */
	private List<BoletCore> getBoletsByDificultat(int dificultat){
		List<BoletCore> resultat = new ArrayList<BoletCore>();
		for(BoletCore bolet: boletsTots){
			if(bolet.getDificultat()==dificultat){
				resultat.add(bolet);
			}
		}
		return resultat;
	}
	
	
	
	/**
	 * Metode que s'executa a cada click a qualsevol dels elements del RadioGrup de boletets
	 * @param view
	 */
	public void onRadioButtonClicked(View view) {
		RadioButton radioButton = (RadioButton) findViewById(((RadioGroup)findViewById(R.id.gruporb)).getCheckedRadioButtonId()); // Seleccionem el bolet triat

		final Button botoNext = (Button) findViewById(R.id.bJugar);
		
		//Posem el text del boto ok mes anunciar el bolet seleccionat
		botoNext.setText(" " + getString(R.string.ok) + " " + radioButton.getText() + " ");		
	}	
	
	/**
	 * Escoltem els clicks al boto de validar la resposta
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		if (view.getId()==R.id.bJugar){
			RadioGroup gruporb = ((RadioGroup)findViewById(R.id.gruporb));
			int radioButtonID = gruporb.getCheckedRadioButtonId();
			// -1 means no option is checked, so nothing is evaluated.
			if (radioButtonID==-1){
   				Toast.makeText(JugarActivity.this,getString(R.string.seleccionatNoBolet), Toast.LENGTH_SHORT).show();
   				return;
			}
			RadioButton radioButton = (RadioButton) findViewById(radioButtonID);	
			
			String boletTriat = "";
			
			// The flag is set before leaving, so a tick arriving before finish() takes effect
			// stops counting.
			if (nivell >=DIFICULTAT_MOLT_EXPERT){
				if (!radioButton.getText().equals(bolet.getNomCientific())){
					partidaFinalitzada = true;
				}			
			}
			else {
				if (!radioButton.getText().equals(bolet.getNomEspecie())){
					partidaFinalitzada = true;
				}
			}
			
			if (nivell >=DIFICULTAT_MOLT_EXPERT){
				boletTriat = bolet.getNomCientific();
			}
			else{
				boletTriat = bolet.getNomEspecie();
			}
			
			// Compared against the name form used at the current level, the same form the options
			// were built with.
			if (radioButton.getText().equals(boletTriat)){
				// S'ha encertat el bolet
				boletEncertat();
			}
			else{
				// S'ha fallat el bolet
				boletFallat();
			}
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	   // Take appropriate action for each action item click
	   switch (item.getItemId()) {
	   case android.R.id.home:
		   // The toolbar home arrow behaves exactly like the back key.
		   onBackPressed();
		   return true;
	                 
	   
	   default:
	        return super.onOptionsItemSelected(item);
	   } 
	}
    	
	
	/**
	 * Runnable associat al comptador
	 */
	@Override
	public void run() {
		// Nomes l'activem la resta del temps s'atura automaticament
		// pero sols si no s'ha arribat al final de la partida
		if (!partidaFinalitzada && partidaActiva){
			// Frenem la ejecucio del comptador si ja no hi ha temps
			if (contador>0){
				contador--;
				contadorView.setText(String.valueOf(contador));
			}	
			else if (contador==0){
				partidaFinalitzada = true;
				partidaActiva = false;
				// S'ha acabat el temps
				Intent i = new Intent();
				i.setClass(this, JugarResultActivity.class);
    			i.putExtra("idSelected", bolet.getNomEspecie());
    			i.putExtra("idImage", "Time out");
			    	
    			i.putExtra("posicioImgBolet",Integer.valueOf(posicio).toString());
    			i.putExtra("boletId",                Integer.valueOf(bolet.getIdBolet()).toString());
    			// Enviem el nivell menys un que es el que s'ha encertat realment
    			if (nivell>1){
    				// The level is not completed, so the last level actually reached is sent.
    				// Level 1 stays 1.
    				nivell--;
    			}
    			i.putExtra("nivell",Integer.valueOf(nivell).toString());
    			i.putExtra("puntuacio",Integer.valueOf(puntuacioTotal).toString());
    			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(i);
    			finish();	
			}
			// This also reposts after a timeout, but the next call does nothing because both flags
			// are then set.
			mHandler.postDelayed(this, 1000);
		}
	}
	
	
	/**
	 * Funcio que s'encarrega de crear el joc
	 */
	private void escollirBolets() {
		int index;
		
		// Seleccionem un bolet 
		bolet = escollirBolet();
		
		// Stays 0 when the mushroom has a single photo.
		posicio = 0;
		// Seleccionem una imatge de les disponibles
		if (bolet.getFoto().length>1) {
			// Si hi ha mes no obtindrem d'aquesta manera l'index
			posicio = rand.nextInt(bolet.getFoto().length);
		}

		// Escollim la imatge aleatoria que es mostrara al fragment
		boletImatge.setImageResource(bolet.getFoto()[posicio]);
		
		// Noms de les respostes possibles, la primera es la correcta
		String[] strBoletsSimilars = new String[NUM_RESPOSTES];
		// Als nivells avancats es mostra el nom cientific
		if (nivell >=DIFICULTAT_MOLT_EXPERT){
			strBoletsSimilars[0]=bolet.getNomCientific();
		}
		else{
			strBoletsSimilars[0]=bolet.getNomEspecie();
		}
		
		
		// Obtenim una serie de candidats de forma que es un bolet similar al triat
		List<BoletCore> boletsSimilarsList = PersistenceData.getInstance(this).getSimilars(bolet);
		

		// j is the last filled slot, so options fill slots 1 and 2.
		int j=0;		
		// A partir del nivell 3 s'ofereixen bolets similars com a respostes
		if (nivell >= 3 && boletsSimilarsList!=null && boletsSimilarsList.size()>0) {
			// Obtinguem un bolet similar a l'escollit inicialment per posar
			// una segona opcio que pot confondre
			for (index = 0; index < boletsSimilarsList.size() && j+1<NUM_RESPOSTES; index++){
				if (nivell >=DIFICULTAT_MOLT_EXPERT){
					strBoletsSimilars[++j]=boletsSimilarsList.get(index).getNomCientific();
				}
				else{
					strBoletsSimilars[++j]=boletsSimilarsList.get(index).getNomEspecie();
				}					

			}
		}
		
		// Les respostes que falten s'omplen amb bolets qualssevol no repetits
		while (j+1<NUM_RESPOSTES){
			strBoletsSimilars[++j] = seleccionarBoletEntreTots(strBoletsSimilars);
		}
		
		// Desplacament aleatori per barrejar l'ordre de les respostes
		int randomizsarRespostes = rand.nextInt(NUM_RESPOSTES);
		for (index = 0; index < NUM_RESPOSTES;index++){
			respostes[index].setText(strBoletsSimilars[(index+randomizsarRespostes)%NUM_RESPOSTES]);
		}
		
		// Cancel·lem l'opcio marcada
		((RadioGroup)findViewById(R.id.gruporb)).clearCheck();
		// Restablim el text del boto de validar
		Button botoNext = (Button) findViewById(R.id.bJugar);
		
		botoNext.setText(getString(R.string.seleccionarBolet));
	}		
	

	
	private void setNivellJoc (int nivell,int num_bolets_parcial, int num_bolets){
		// Levels 5 and 6 share the same image. Any other value leaves text and image unchanged.
		switch (nivell){
		case 1:
			toolbarLevelTextBar.setText(R.string.dominguero);
			toolbarLevelImgBar.setImageResource(R.drawable.boletaire1);
	        break;
		case 2:
			toolbarLevelTextBar.setText(R.string.iniciat);
			toolbarLevelImgBar.setImageResource(R.drawable.boletaire2);
	        break;
		case 3:
			toolbarLevelTextBar.setText(R.string.amateur);
			toolbarLevelImgBar.setImageResource(R.drawable.boletaire3);
	        break;
		case 4:
			toolbarLevelTextBar.setText(R.string.entes);
			toolbarLevelImgBar.setImageResource(R.drawable.boletaire4);
	        break;
		case 5:
			toolbarLevelTextBar.setText(R.string.expert);
			toolbarLevelImgBar.setImageResource(R.drawable.boletaire5);
	        break;
		case 6:
			toolbarLevelTextBar.setText(R.string.molt_expert);
			toolbarLevelImgBar.setImageResource(R.drawable.boletaire5);
	        break;
		default:
	        break;
		}
		
		// Example: 2 answered of 5 gives "     2/5  ".
		toolbarNumBoletsLevel.setText(("     "+ num_bolets_parcial)+"/"+(num_bolets)+ "  ");
	}
	
	
	
	
	private String seleccionarBoletEntreTots(String[] strBoletsSimilars){
		// Es busca fins que es troba un bolet que no sigui ja a les respostes
		while (true){
			BoletCore boletSelected = escollirBoletEntreTots();
			if (nivell >=DIFICULTAT_MOLT_EXPERT){
				if (noTrobat(boletSelected.getNomCientific(),strBoletsSimilars)){
					return boletSelected.getNomCientific();	
				}
			}
			else if (noTrobat(boletSelected.getNomEspecie(),strBoletsSimilars)){
				return boletSelected.getNomEspecie();	
			}
		}
	}
	
	
	/**
	 * 
	 * @return true si s'ha finalitzat la partida, en cas contrari false
	 */
	private boolean controlarNivell(){
		boolean partidaAcabada = false;
		// The level ends only when every mushroom of the level has been drawn.
		if (boletsNivell.size()==0){
			// Evitarem que el nivell passi de 6 que es molt_expert
			// perque en aquest cas cal enviar la partida (ho fa boletEncertat)
			if (nivell==DIFICULTAT_MOLT_EXPERT){
				partidaAcabada = true;
			}
			else{
				// Cal pujar al seguent nivell
				num_bolets_particial_nivell =0;
				nivell++;
				// A l'ultim nivell es juga amb tots els bolets
				if(nivell>DIFICULTAT_MOLT_EXPERT-1){
					boletsNivell.clear();
					boletsNivell.addAll(boletsTots);
				}else{
					boletsNivell = getBoletsByDificultat(nivell);
				}
			}
		}
		// Actualitzem el nivell mostrat a la barra
		setNivellJoc (nivell,num_bolets_particial_nivell, boletsNivell.size()+num_bolets_particial_nivell);
		return partidaAcabada;
	}
	
	
	/**
	 * Null slots are skipped because the options array is filled one slot at a time.
	 */
	private boolean noTrobat (String nomBolet,String[] strBoletsSimilars){
		boolean resultat = true;
		for(int i=0;i<strBoletsSimilars.length;i++){
			if (strBoletsSimilars[i]!=null && strBoletsSimilars[i].equals(nomBolet)){
				resultat = false;
			}
		}
		return resultat;
	}
	
	
	/**
	 * Reloads from persistence if the list is empty. It keeps drawing until the mushroom has a
	 * photo array.
	 */
	private BoletCore escollirBoletEntreTots(){
		BoletCore boletSelected = null;
		do{
			try{
				if (boletsTots==null || boletsTots.size()==0){
					boletsTots = PersistenceData.getInstance(this).getBoletsCore();
				}
				int index = 0;
			    // Comprovacio que hi ha mes de un element a la llista
				if (boletsTots.size()>1){
					index = rand.nextInt(boletsTots.size());
				}

				boletSelected = boletsTots.get(index);
			}
			catch (Exception e) {
				Log.e(TAG,"Error escollir bolet" + e.getMessage());
			}					
		}while (boletSelected.getFoto()==null);

		return boletSelected;
	}
	

	/**
	 * Funcio que selecciona aleatoriament un bolet del nivell actual
	 * i el treu de la llista
	 * 
	 * @return el bolet seleccionat
	 */
	private BoletCore escollirBolet(){
		// Aleatoritzem la seleccio del bolet
		int index =0;
		if (boletsNivell.size()>1){
			index = rand.nextInt(boletsNivell.size());
		}
		
		// Un cop he obtingut el bolet ja el eliminem per no tornar a repetir-lo
		BoletCore boletSelected = boletsNivell.get(index);
		boletsNivell.remove(index);
		
		return boletSelected;
	}
    
    /**
     * 
     * Funcio que s'executa quan s'ha encertat el bolet
     * passarem a cridar el metode per continuar el joc en si
     */
    private void boletEncertat(){
    	Toast toast;
		if (nivell >=DIFICULTAT_MOLT_EXPERT){
			toast=Toast.makeText(JugarActivity.this,getString(R.string.correcte)+" "+bolet.getNomCientific(), Toast.LENGTH_SHORT);
		}
		else{
			toast=Toast.makeText(JugarActivity.this,getString(R.string.correcte)+" "+bolet.getNomEspecie(), Toast.LENGTH_SHORT);
		}
		
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
		
		// Incremented before controlarNivell, so the toolbar count includes this answer.
		num_bolets_particial_nivell++;		
		// Si la partida continua actualitzem la puntuacio i passem al seguent bolet
		if (!controlarNivell()){
			//Actualitzar puntuacio
			puntuacioTotal += contador;
			puntuacio.setText(String.valueOf(puntuacioTotal));
			// Restablim el contador		
			contador=NUM_SEGONS;
			// Escollim els valors per crear un altre joc i no sortir
			// ja que la partida no ha finalitzat
	    	escollirBolets();
		}
		else{
			// Hem finalitzat i sortim del joc 
			partidaFinalitzada = true;
			// L'ultim encert tambe puntua
			puntuacioTotal += contador;
			
			//Enviem la partida a la pantalla dels resultats 
			Intent i = new Intent();
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.setClass(this, JugarResultActivity.class);
			i.putExtra("nivell", Integer.valueOf(nivell+1).toString());
			i.putExtra("puntuacio", Integer.valueOf(puntuacioTotal).toString());
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
    }
	
	
    /**
     * 
     * Funció que es crida quan s'ha fallat el bolet
     */
    private void boletFallat(){
		// Stops the countdown before the result screen is opened.
		partidaFinalitzada=true;

			Intent i = new Intent();
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.setClass(this, JugarResultActivity.class);

			if (nivell >=DIFICULTAT_MOLT_EXPERT){
				i.putExtra("idImage",bolet.getNomCientific());
			}
			else{
				i.putExtra("idImage",bolet.getNomEspecie());
			}

			// On a wrong answer the current level is sent unchanged.
			i.putExtra("nivell",Integer.valueOf(nivell).toString());
			i.putExtra("puntuacio",Integer.valueOf(puntuacioTotal).toString());
			i.putExtra("posicioImgBolet",Integer.valueOf(posicio).toString());
			i.putExtra("boletId",Integer.valueOf(bolet.getIdBolet()).toString());
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
    }		
}
