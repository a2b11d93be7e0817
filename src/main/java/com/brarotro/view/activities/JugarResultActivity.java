package com.brarotro.view.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.ConsellJoc;
import com.brarotro.model.entity.HighScore;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.model.persistence.SQLiteBoletCore;
import com.brarotro.utilities.HighScoreUtilities;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.utilities.StringUtilities;
import com.brarotro.view.R;
import com.parse.ParseUser;

import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Genera la pantalla amb el resultat de la partida.
 * A més per facilitar la vida a l'usuari tindrà la possibilitat de compartir el resultat
 * i punts, i en cas de que superi els punts mínim per entrar a la 
 * llista de líders també ho podrà publicar a la llista de líders a través de parse.
 */
public class JugarResultActivity extends PubliActivity implements View.OnClickListener, PopupWindow.OnDismissListener{
	
	private static final String TAG = JugarResultActivity.class.getName();
	
	// Permet identificar quin tipus de missatge genera la pantalla de progres.
	private static final int INSERTAT_CORRECTAMENT = 6;
	/**
	 * INSERTAT_CORRECTAMENT and INSERTAT_INCORRECTAMENT are dialog ids for showDialog and
	 * onCreateDialog. NO_ERROR and GENERAL_ERROR are Message.what codes. The two pairs must stay
	 * distinct from each other.
	 */
	private static final int INSERTAT_INCORRECTAMENT = 7;
	private static final int NO_ERROR = 0;
	private static final int GENERAL_ERROR = 12;
	
	private TextView queEra;
	private TextView resultat;
	
	private ImageView resultatJoc;
	private ImageView boletJoc;
	private TextView nivellBoletaire;
	private ParseUser usuari;
	
	// Necessaris per detectar els resultats fincal del joc.
	private String idSelected;
	private String imageId;
	private int posicioImgBolet;
	private BoletCore bolet;
	
	private HighScore score;
	/**
	 * This request code tells onActivityResult that the login screen is returning.
	 */
	private final int LOGIN_ACTIVITY = 2;
	
	/**
	 * These placeholders must match the tokens in the scoreFaceBook string.
	 */
	private final String LEVEL_REPLACE = "#level";
	private final String SCORE_REPLACE = "#score";
	
	
	/**
	 * Inside the anonymous listeners, "this" is the listener, so ctx supplies the activity.
	 */
	private final Context ctx = this;
	private PopupWindow pw = null;
	private boolean popupObert = false;
	private ProgressDialog mProgress = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	// Asociem el layour.
        setContentView(R.layout.jugar_resultat);
        
        // Obtenim la referencia de l'imatger amb el resultat del joc.
        resultatJoc = (ImageView)findViewById(R.id.resultatJoc);
        
     // Obtenim la referencia de l'imatger amb el resultat del joc.
        boletJoc = (ImageView)findViewById(R.id.boletJoc);
        
        nivellBoletaire = (TextView)findViewById(R.id.nivellBoletaire);
        
        resultat = (TextView)findViewById(R.id.resultText);
        
        findViewById(R.id.compartir).setOnClickListener(this);
        
        findViewById(R.id.tornarJugar).setOnClickListener(this);
        
        findViewById(R.id.sortir).setOnClickListener(this);
        
        Bundle bundle = this.getIntent().getExtras();
        
        if (bundle != null) {
        	idSelected = bundle.getString("idSelected");
        	imageId = bundle.getString("idImage");
        	String txt_puntuacio = bundle.getString("puntuacio");
        	// The "puntuacio" extra must be a numeric string, or parseInt throws
        	// NumberFormatException and onCreate fails.
        	int puntuacio = Integer.parseInt(txt_puntuacio);
        	String nivell = bundle.getString("nivell");
        	
    		// Level "7" is the finished game. In that case no mushroom image is passed, so bolet
    		// stays null and posicioImgBolet stays 0.
    		if( !nivell.equals(Integer.valueOf(7).toString())  ){
    			// Obtenim el número de la imatge del bolet.
    			posicioImgBolet = Integer.parseInt(bundle.getString("posicioImgBolet"));
    			int boletId = Integer.parseInt(bundle.getString("boletId"));
    			bolet = PersistenceData.getInstance(this).getBoletCoreById(boletId);
    		}
    		
    		String dateString = StringUtilities.formatDate( new Date() );
    		String idioma = LanguageUtilities.getIdiomaApp(ctx);
    		
    		usuari = ParseUser.getCurrentUser();
    		if(usuari != null){
    			// The username is taken now. A later login sets it in onActivityResult.
    			score = new HighScore(usuari.getUsername(), 0, puntuacio, dateString, nivell, idioma, "android");
    		}else{
    			score = new HighScore("", 0, puntuacio, dateString, nivell, idioma, "android");
    		}
        }
        
        // This needs score, because it reads its level and points.
        boletFallat();
        
        if(!BraroTroUtilities.isInternetAvailable(this)){
        	Toast.makeText(this, new StringBuilder(getString(R.string.publicar)).append(" " )
													.append( getString(R.string.menu_menjar_no_internet) ).toString(), Toast.LENGTH_LONG).show();
        }else{
        	// En el cas de que el HighScore insertat sigui localment també guardem a parse.
	        if (HighScoreUtilities.guardarHighScore(score, this)){
	        	mostrarDialogPublicarHighScore();
	        }
        }
        
    }
    
    
    @Override
	public void onPostCreate(Bundle savedInstance){
		super.onPostCreate(savedInstance);
		String titol = getString(R.string.resultat_jugar);
		Toolbar toolbar = (Toolbar) findViewById(R.id.jugar_resultat_toolbar);
		toolbar.setTitle(titol);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.ic_back);
	}
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_jugar_fi, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ic_action_jugar) {
            // A second tap on the action button closes the open popup instead of stacking
            // another one. popupObert is cleared in onDismiss.
            if(popupObert){
                pw.dismiss();
            }else{
                showPopupJoc();
            }
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    
    @Override 
	public void onClick(View view) { 
		
		switch (view.getId()) {
			case R.id.compartir:
				compartir();
				break;
			case R.id.tornarJugar:
				// Generem un intent per cridar al test de jugar.
				Intent intent = new Intent(this, JugarActivity.class);
				startActivity(intent);
				// Calling finish drops this result screen from the back stack, so Back does not
				// return to it.
				finish();
				break;
			case R.id.sortir:
				finish();
				break;
			case R.id.id_pop_jugar_high_score:
			case R.id.id_pop_jugar_high_score_idioma:
			case R.id.id_pop_jugar_high_score_dia:
			case R.id.id_pop_jugar_high_score_meves:

				// The popup is closed before any toast or navigation, so it does not stay on
				// screen.
				pw.dismiss();
				
				if(!BraroTroUtilities.isInternetAvailable(this)){
					Toast.makeText(this, getString(R.string.menu_menjar_no_internet), Toast.LENGTH_LONG).show();
					break;
		        }
				
				// Mostra la pantalla de la llista de líders amb tots els punts.
				Intent i = new Intent(this,JugarHighScores.class);
				if(view.getId() == R.id.id_pop_jugar_high_score){
					i.putExtra("highscore", "Tots" );
				}else if(view.getId() == R.id.id_pop_jugar_high_score_idioma){
					i.putExtra("highscore", "Lang" );
				}else if(view.getId() == R.id.id_pop_jugar_high_score_dia){
					i.putExtra("highscore", "Dia" );
				}else if(view.getId() == R.id.id_pop_jugar_high_score_meves){
					i.putExtra("highscore", "Local" );
				}
				// "joc" is always 0 from this screen.
				i.putExtra("joc", 0);
				startActivity(i);
				
				break;
			default:
				break;
		}		
				
	}
    
    /**
     * Captura el retorn de la pantalla de login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if (requestCode == LOGIN_ACTIVITY){
    		// After a successful login, the current user is reread and the score takes its name.
    		// The prompt is shown again so the user can now publish.
    		if(data != null){
    			if(resultCode == RESULT_OK){
    	    		usuari = ParseUser.getCurrentUser();
    	    		if(usuari != null) score.setUsuariId(usuari.getUsername());
    				mostrarDialogPublicarHighScore();
    			}
    		}
    	}
    }
    
    
   @Override
	public void onDismiss(){
	  	 popupObert = false;
	}
   
   
   /**
    * This is only reached through showDialog. The Activity caches each created dialog by id.
    * Unknown ids return null and no dialog is shown.
    */
   @Override
   protected Dialog onCreateDialog(int idDialog) { 
      AlertDialog.Builder dialogBuilder;
      int idMissatge = 0;
      DialogInterface.OnClickListener clickListener = null;
      AlertDialog dialog = null;
      switch (idDialog) { 
         case INSERTAT_CORRECTAMENT:
            idMissatge = R.string.highScoreInsertat;
            clickListener = new DialogInterface.OnClickListener() { 
               @Override
               
               public void onClick(DialogInterface dialog, int id) { 
                  dialog.cancel(); 
               } 
            };
            
            break;
         case INSERTAT_INCORRECTAMENT:
            idMissatge = R.string.highScoreNoInsertat;
            clickListener = new DialogInterface.OnClickListener() { 
               @Override
               public void onClick(DialogInterface dialog, int id) { 
                  dialog.cancel(); 
               } 
            };
            break; 
         default:
            return null; 
      } 
      dialogBuilder = new AlertDialog.Builder(this); 
      dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert) 
            .setMessage(getString(idMissatge)) 
            .setCancelable(false) 
            .setPositiveButton(android.R.string.ok, clickListener); 
      dialog = dialogBuilder.create();
      return dialog;
    }
   
   
   
   /**
    * Mostra l'imatge del jugar fallat,
    */
   private void boletFallat() {
	   
	   // Fem vibrar el dispositiu per indicar l'error.
	   Vibrator vibrator = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
       // The device vibrates for 750 ms to signal the end of the game.
       vibrator.vibrate(750); 
	   
		String nivellBoletaireJoc = new StringBuilder(getString(R.string.tipus_boletaire)).append( " " )
																													   .append( HighScoreUtilities.obtenirNivellBoletaire(score, this) ).toString();
		nivellBoletaire.setText(new StringBuilder(nivellBoletaireJoc)
														.append("\n")
														.append(getString(R.string.puntuacio_final))
														.append(" ")
														.append(score.getPuntuacio()).toString());
	    
	    // "Time out" is an exact sentinel sent by the game screen in place of an image id. The
	    // NullPointerException catch covers a missing bolet or view instead of crashing.
	    if ((imageId != null) && (imageId.equals("Time out"))) {
	    	try{
		        TextView incorrecte = (TextView)findViewById(R.id.incorrecte); 
		        incorrecte.setText(getString(R.string.tempsout));
		        resultatJoc.setVisibility(View.GONE);
		        // The leading space separates the value from the preceding label.
		        resultat.setText(" " + idSelected);
		        boletJoc.setImageResource(bolet.getFoto()[posicioImgBolet]);
	    	}catch(NullPointerException e) {
	    	}
	        // Segon cas. El joc ha arribat al seu final i l'usuari és un expert boletaire.
	    } else if ( score.getNivell().equals(Integer.valueOf(7).toString()) ) {
	    	try{
		    	TextView incorrecte = (TextView)findViewById(R.id.incorrecte);
		        incorrecte.setText(getString(R.string.joc_finalitzat));
		        resultat.setVisibility(View.GONE);
		        queEra = (TextView)findViewById(R.id.resultTextEra); 
		        queEra.setVisibility(View.GONE);
		        resultatJoc.setImageResource(R.drawable.correcte);
		        boletJoc.setImageResource(R.drawable.comentari_expert);
	    	}catch(NullPointerException e){
	    	}
        } else {
        	try{
	        	if(imageId!= null){
	        		resultat.setText(imageId);
	        	}
	        	// S'ha fallat el joc
	            // Posem l'imatge de resposta incorrecta.
	            resultatJoc.setImageResource(R.drawable.incorrecte);
	            
	            // Obtenim l'id de l'imatge del boletaire corresponent
	            if(boletJoc != null && bolet != null && bolet.getFoto() != null && bolet.getFoto().length > 0){
	            	boletJoc.setImageResource(bolet.getFoto()[posicioImgBolet]);
	            }
        	}catch(NullPointerException e){
        	}
        }
	    
	    // Generem un tip o consell dels bolets en funció del nivell aconseguit.
	    // Obtenim la llista de consells de la base de dades.
	    List<ConsellJoc> consells = obtenirConsell(Integer.parseInt(score.getNivell()));
	    // nextInt throws on 0, which is why an empty or null list is skipped. For 3 tips, x is 0,
	    // 1 or 2.
	    if ( (consells != null) && (consells.size() > 0) ) {
	    	// Obtenim un nombre aleatori entre 0 i la mida de la llista de consells.
	    	Random random = new Random();
		  	int x = random.nextInt(consells.size());
		  	
	    	TextView consell = (TextView)findViewById(R.id.consell);
	    	consell.setText(new StringBuilder(getString(R.string.recorda))
										.append("  ")
										.append(consells.get(x).getConsell()).toString());
		}
	    
	    // Comprovar si ha aconseguit nivells de boletaire i 
	    // en cas afirmatiu posar els logos.
	    mostrarNivellBolets();
	   
	}
   
   
   /**
    * Mostra els bolets aconseguits segons el nivell del highScore.
    */
   private void mostrarNivellBolets(){
	   // Comprovem si ha aconseguit alguna badge de boletaire.
	   int nivellAconseguit = Integer.parseInt(score.getNivell());
	   ImageView b2 = (ImageView)findViewById(R.id.bol2);
	   ImageView b3 = (ImageView)findViewById(R.id.bol3);
	   ImageView b4 = (ImageView)findViewById(R.id.bol4);
	   ImageView b5 = (ImageView)findViewById(R.id.bol5);
	   
	   // Si no ha arribat a cap nivell els bolets es mantenen amb color gris.
	   if(nivellAconseguit == 2 ){
		   b2.setImageResource(R.drawable.boletaire2br);	
	   }else if(nivellAconseguit == 3 ){
		   b2.setImageResource(R.drawable.boletaire2br);
		   b3.setImageResource(R.drawable.boletaire3br);
	   }else if(nivellAconseguit == 4 ){
		   b2.setImageResource(R.drawable.boletaire2br);
		   b3.setImageResource(R.drawable.boletaire3br);
		   b4.setImageResource(R.drawable.boletaire4br);
	   }else if(nivellAconseguit >= 5 ){
		   b2.setImageResource(R.drawable.boletaire2br);
		   b3.setImageResource(R.drawable.boletaire3br);
		   b4.setImageResource(R.drawable.boletaire4br);
		   b5.setImageResource(R.drawable.boletaire5br);
	   }
   }
   
   
   
   
   /**
    * Obté els consells del joc segons el nivell i l'idioma de la base de dades.
    * @param nivell nivell aconseguit en el joc.
    * @return llista amb tots els consells/tips/dites del joc del idioma per nivell.
    */
   private List<ConsellJoc> obtenirConsell(int nivell) {
	   // Any database failure is logged and null is returned. The caller treats null like an empty
	   // list.
	   List<ConsellJoc> ditesJoc = null;
	    try{
	    	SQLiteBoletCore boletCoreBD = new SQLiteBoletCore(this);
	    	String idioma = LanguageUtilities.getIdiomaDB(getApplicationContext());
	    	ditesJoc = boletCoreBD.getDitesJoc(idioma, nivell);
	    }catch(Exception e){
	    	Log.e(TAG, "Excepcio a obtenirConsell" +  e.toString());
	    }
  	    return ditesJoc;
   }
   
   
   /**
    * Mostra el missatge, juntament amb la imatge permet a l'usuari confirmar si es vol publicar
    * el resultat directament a la llista de líders.
    */
   private void mostrarDialogPublicarHighScore(){
	  LayoutInflater layoutInflater = LayoutInflater.from(this);
	  View promptView = layoutInflater.inflate(R.layout.jugar_prompt, null);
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.BraroTroDialogTheme));
      alertDialogBuilder.setView(promptView);
 
      TextView puntuacio = (TextView)promptView.findViewById(R.id.textPublicarHighScorePuntuacio);
      TextView nivell = (TextView)promptView.findViewById(R.id.textPublicarHighScoreNivell);
      // The value is appended to the label text that comes from the layout.
      puntuacio.setText(puntuacio.getText() + String.valueOf(score.getPuntuacio()));
      nivell.setText(nivell.getText() + HighScoreUtilities.obtenirNivellBoletaire(score, ctx));
      
      alertDialogBuilder.setCancelable(false).setPositiveButton(getString(R.string.publicar_dialog),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog,int id) {
        	  	// With no Parse user, login is requested instead. Its result returns through
        	  	// onActivityResult with LOGIN_ACTIVITY.
        	  	if(usuari != null){
        	  		publicarHighScore();
        	  	}else{
        	  		Intent i = new Intent(ctx, LoginActivity.class);
        	  		startActivityForResult(i, LOGIN_ACTIVITY);
        	  	}
        	  	
          }
        }).setNegativeButton(getString(R.string.cancel),
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
            	dialog.cancel();
            }
        });
 
      AlertDialog alertDialog = alertDialogBuilder.create();
 
      // show it
      alertDialog.show();
	   
   }
   
   
   
   
   /**
    * Mostra una pantalla de progres on es que es fa una acció.
    */
   public void publicarHighScore(){
		// Mostrem el missatge de slava.
		activarPogressDialog(getString(R.string.publicarHighScore));
		
		// The Parse call runs on a worker thread so the network request does not block the UI. The
		// worker never touches views. It only sends a code to mHandlerPublicarScore, which shows
		// the result dialog.
		new Thread(){
			public void run(){
				int tipusError = NO_ERROR;
				try{
					// An empty user id counts as a failure and Parse is never called. The score
					// was built with "" when nobody was logged in during onCreate.
					if(!score.getUsuariId().equals("")){
						ParseAPI.addPuntuacio(score);
					}else{
						tipusError = GENERAL_ERROR;
					}
				} catch (Exception e) {
					tipusError = GENERAL_ERROR;
				}
				// The error code travels in Message.what, so NO_ERROR (0) and GENERAL_ERROR (12)
				// are the only values the handler receives.
				mHandlerPublicarScore.sendMessage(mHandlerPublicarScore.obtainMessage(tipusError));
			}
		}.start();
		
	}
   
   
	
	/**
	 * Mostra un popup amb les opcions.
	 */
   @SuppressWarnings("deprecation")
private void showPopupJoc() {
	  
	  LayoutInflater layoutInflater  = getLayoutInflater();
	  View popUpView = layoutInflater.inflate(R.layout.popup_resultat_joc, null); // inflating popup layout
	  popUpView.findViewById(R.id.id_pop_jugar_high_score).setOnClickListener(this);
	  popUpView.findViewById(R.id.id_pop_jugar_high_score_meves).setOnClickListener(this);
	  popUpView.findViewById(R.id.id_pop_jugar_high_score_idioma).setOnClickListener(this);
	  popUpView.findViewById(R.id.id_pop_jugar_high_score_dia).setOnClickListener(this);
	  
	  pw = new PopupWindow(popUpView, 
	                       0,
	                       0,
	                       true);
	  
	  // Passing 0 for both specs means UNSPECIFIED, so the view reports its natural size. That
	  // size then replaces the 0x0 size given to the constructor.
	  popUpView.measure( 0, 0);
	  pw.setWidth(popUpView.getMeasuredWidth()); //we need to set both width & height
	  pw.setHeight(popUpView.getMeasuredHeight());
		
	  // Without a background drawable, older platform versions do not dismiss the popup on an
	  // outside touch.
	  pw.setBackgroundDrawable(new BitmapDrawable());
	  pw.setOutsideTouchable(true);
	  pw.setOnDismissListener(this);
      pw.showAsDropDown(findViewById(R.id.ic_action_jugar));
      popupObert = true;
	}
   
   
	/**
	 * Proporciona un missatge generic
	 * @param msg el missatge que es voldrà mostrar en la finestra.
	 */
	private void activarPogressDialog(String msg){
		// A single ProgressDialog is created lazily and reused across publications.
		if(mProgress==null){
			mProgress = new ProgressDialog(this);
		}
		mProgress.setMessage(msg);
		mProgress.show();
	}
	
	
	
	/**
	 * Comparteix el resultat amb l'aplicació que triï l'usuari.
	 */
	private void compartir() {
	 	try{
		 	// The Facebook text is reused as the template. With a score of 120, "#score" becomes
		 	// "120". Afterwards " #" and the language hashtag are appended.
		 	String post = this.getString(R.string.scoreFaceBook);
		 	post = post.replace(LEVEL_REPLACE, HighScoreUtilities.obtenirNivellBoletaire(score, this) );
		 	post = post.replace(SCORE_REPLACE, String.valueOf(score.getPuntuacio()) );
		 	
		 	String idioma =  LanguageUtilities.getIdiomaApp(this);
		 	String hashtag = LanguageUtilities.findLanguageDefined(idioma);
		 	post = new StringBuilder(post).append(" #").append(hashtag).toString();
		 	
		 	Intent intent = new Intent(Intent.ACTION_SEND);
		 	intent.setType("text/plain");
		 	intent.putExtra(Intent.EXTRA_TEXT, post);
		 	startActivity(Intent.createChooser(intent, getResources().getString(R.string.shared_boto_compartir)));
		 		
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.twitter_ko), Toast.LENGTH_LONG).show(); 
		}
	}
	
	
	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the main looper, where dialogs may be shown. Any code other than
	 * NO_ERROR leads to the failure dialog.
	 */
	private final Handler mHandlerPublicarScore = new Handler() {
		@Override 
		public void handleMessage(Message msg) {
			// mProgress is always set here, because publicarHighScore shows it before starting the
			// thread.
			mProgress.dismiss();
			if(msg.what == NO_ERROR){
				showDialog(INSERTAT_CORRECTAMENT);
			}else{
				showDialog(INSERTAT_INCORRECTAMENT);
			}
	   }
	};   

}
