package com.brarotro.view.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.utilities.BitmapUtils;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.brarotro.view.alerts.DialogLlegendaBuilder;

import java.io.File;

/**
 * Classe que filla de Activitat, i que conte el conjunt de mètodes que controla les 
 * interaccions del usuari amb la part de la Descripció d'un bolet
 *
 */
public class OnErenDescriptionActivity extends AppCompatActivity implements DialogInterface.OnClickListener,
		View.OnClickListener { 

	  /** TAG */
	  private static final String TAG = OnErenDescriptionActivity.class.getName();

	  /** Diàlegs */
	  private static final int DIALOG_ERR_NO_FOTO = 0;
	  /**
	   * These ids go to showDialog; onCreateDialog builds each dialog only the first time its id
	   * is shown, and the activity reuses that dialog afterwards.
	   */
	  private static final int DIALOG_EDITAR= 2;
	  private static final int DIALOG_LLEGENDA= 3;

	  /** Tipus de nom del bolet a mostrar */
	  private int tipusNom = 0;
	  
	  private PersistenceData persistenceData;
	  private Uri fileUri;
	  private Toolbar toolbar;
	  
	  /** Element gràfics */
	  ImageView imageView;
	  ImageView comestibleView;
	  ImageView zoomView;
	  ImageView receptaView;
	  TextView textTipus;
	  TextView textData;
	  TextView textComentari;
	  TextView textLatitud;
      TextView textLongitud;
      TextView textPresicio;
	  
	  /** Bolet trobat */
	  BoletUsuari bolUsuari;
	  
	  /** Miniatura */
	  private final int THUMBNAIL_HEIGHT = 170;
	  private final int THUMBNAIL_WIDTH = 275;
	  
	  
	  
  	/**  
  	 * Creació de la activitat
  	 * @param savedInstanceState estat actual que ha d'incialitzar l'activitat
  	 */
  	@Override
  	public void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);  		
		setContentView(R.layout.oneren_ampliacio);	

		toolbar = (Toolbar) findViewById(R.id.oneren_ampliacio_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.ic_back);

		textTipus = (TextView) findViewById(R.id.boletDescripcioTipus);
		imageView = (ImageView) findViewById(R.id.onErenImatge);
		comestibleView = (ImageView) findViewById(R.id.onErenComestible);
		zoomView = (ImageView) findViewById(R.id.onErenZoom);
		textData = (TextView) findViewById(R.id.boletData);
		textComentari = (TextView) findViewById(R.id.boletComentari);
		textLatitud = (TextView) findViewById(R.id.boletLatitud);
		textLongitud = (TextView) findViewById(R.id.boletLongitud);
		textPresicio = (TextView) findViewById(R.id.boletPresicio);	
		receptaView =  (ImageView) findViewById(R.id.onErenReceptes);
		
		this.persistenceData = PersistenceData.getInstance(this);
		
  		//Extract the data…
		Bundle extras = getIntent().getExtras(); 
		
		this.tipusNom = BraroTroUtilities.getTipusNomsBolets(this);

    	// The launching intent must carry an int extra "idBolet", as OnErenLlistatFragment sends;
    	// a missing key reads as 0.
    	int idBolet = extras.getInt("idBolet");
    	// Every later method dereferences bolUsuari without a null check, so the id must match a
    	// stored find.
    	this.bolUsuari = persistenceData.getBoletUsuariById(idBolet);

    	this.comestibleView.setOnClickListener(this);
    	this.receptaView.setOnClickListener(this);
		refreshInfo();
	}
  	
  	/**
     * Carrega el titol de la Descripció i la barra d'opcions
     */
	@Override
	public void onPostCreate(Bundle savedInstance){
		super.onPostCreate(savedInstance);
		String titol = getString(R.string.onErenDescription);
		toolbar.setTitle(titol);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_oneren_detall, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		if (id == R.id.ic_action_oneren_edit || id == R.id.ic_action_oneren_share || id == R.id.ic_action_oneren_information) {
			accio(id);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

  	@Override
  	protected void onStart(){
  		super.onStart();
  		// This runs on every return to the activity, so changes saved in TrobatActivity appear
  		// here. On first launch it repeats the refresh already done in onCreate.
  		this.bolUsuari = persistenceData.getBoletUsuariById(this.bolUsuari.getIdBoletUsuari());
  		refreshInfo();
  	}

  	/**
  	 * Carrega l'imatge que correspon al comestible
  	 * @param img imatge que cal carregar
  	 */
  	private void carregarComestible(ImageView img){
  		
  		if (this.bolUsuari.getEspecie() != null){
	  		// Edibility codes 0 to 4 go from deadly to excellent; any other value shows the toxic
	  		// icon.
	  		switch (this.bolUsuari.getEspecie().getComestible()){
	  			case 0:
	  				img.setImageResource(R.drawable.bolet_mortal);
	  				break;
	  			case 1:
	  				img.setImageResource(R.drawable.bolet_toxic);
	  				break;
	  			case 2:
	  				img.setImageResource(R.drawable.bolet_insipid);
	  				break;
	  			case 3:
	  				img.setImageResource(R.drawable.bolet_bo);
	  				break;
	  			case 4:
	  				img.setImageResource(R.drawable.bolet_excelent);
	  				break;
	  			default:
	  				img.setImageResource(R.drawable.bolet_toxic);
	  		}
  		}
  		else{
  			// A find with no species has no edibility, so the icon takes no space.
  			img.setVisibility(View.GONE);  					
  		}
  	}

  	/** 
  	 * Conjunt d'events que es controlen a la Descripció
  	 */
	@Override
	public void onClick(View view) {
		accio(view.getId());
	}

	/**
	 * Acció d'un botó de la pantalla o de la barra d'accions, pel seu id
	 */
	private void accio(int id) {
		
		switch(id){
		
			case R.id.ic_action_oneren_edit:
				// Mostrar diàleg amb les dos opcions
				showDialog(DIALOG_EDITAR);
				break;
				
			case R.id.onErenImatge:
			case R.id.onErenZoom:
				// Cridar activitat de Zoom
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), ZoomImageActivity.class);
				intent.putExtra("pathFoto", this.bolUsuari.getNomFoto());
				
				// Llançar activitat
				startActivity(intent);
				break;
				
			case R.id.onErenComestible:
				// Mostrar diàleg amb l'informació dels comestibles
				showDialog(DIALOG_LLEGENDA);
				break;
				
			case R.id.onErenReceptes:
				if (this.bolUsuari.getEspecie() != null){
					// Obrir activitat en forma de llista
					Intent intentRec = new Intent();
					intentRec.setClass(getBaseContext(), LlistaReceptesActivity.class);
					// The recipe list gets the scientific name with spaces as underscores, for
					// example "Boletus edulis" becomes "Boletus_edulis".
					intentRec.putExtra("especie", this.bolUsuari.getEspecie().getNomCientific().replaceAll(" ", "_"));
					startActivity(intentRec);
				}
				break;
				
			case R.id.ic_action_oneren_share:
			    // Mirar si el bolet té foto per compartir
			    if(this.bolUsuari.getNomFoto() == null || this.bolUsuari.getNomFoto().length() <= 0
			    		|| !new File(this.bolUsuari.getNomFoto()).exists()){
			    	showDialog(DIALOG_ERR_NO_FOTO);
			    }
			    else{
					//Crear Uri del bolet per passar-la al compartir, a través del FileProvider de l'app
					try {
						this.fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".file.provider", new File( this.bolUsuari.getNomFoto() ) );
					} catch (IllegalArgumentException e) {
						// Foto fora de les carpetes del FileProvider (p.e. triada de la galeria)
						this.fileUri = null;
					}
					if(fileUri != null){
						// Compartir la foto i el comentari amb altres App
						compartir();
					}
					else{
						showDialog(DIALOG_ERR_NO_FOTO);
					}
			    }
				break;
				
			case R.id.ic_action_oneren_information:
				if (this.bolUsuari.getEspecie() != null){
					// Obrir la descripció de l'espècie
					Intent intentInfo = new Intent();
					intentInfo.setClass(this, ApendreDescriptionActivity.class);
					intentInfo.putExtra("idEspecie", this.bolUsuari.getEspecie().getIdBolet());
					startActivity(intentInfo);
				}
				break;
		}
	}
	
	/**
	 * Mètode que refresca tota la informació de l'activitat (s'utilitza en iniciar i quan es torna de la activitat
	 * de modificar més informació)
	 */
	private void refreshInfo(){
		// Complimentar TextViews
		if (this.bolUsuari.getEspecie() != null){
			textTipus.setText(getString(R.string.tipus) + " " + this.bolUsuari.getEspecie().getNomByTipus(tipusNom));
		}
		else{
			textTipus.setText(getString(R.string.tipus) + " " + getString(R.string.desconegut));
		}
		
		textData.setText(getString(R.string.data) + " " + this.bolUsuari.getData().toLocaleString());
		textComentari.setText(getString(R.string.comentari)+ " " + this.bolUsuari.getComentari());	 
		
		// A latitude of exactly 0.0 counts as no position, and only the label is shown; the same
		// holds for longitude below.
		if (this.bolUsuari.getPosicio().getLatitud() != 0.0){
			textLatitud.setText( getString(R.string.latitud)+ " " + String.valueOf(this.bolUsuari.getPosicio().getLatitud()));
		} else{
			textLatitud.setText(getString(R.string.latitud));
		}
		
	    if(this.bolUsuari.getPosicio().getLongitud() != 0.0){
	    	textLongitud.setText( getString(R.string.longitud)+ " " + String.valueOf(this.bolUsuari.getPosicio().getLongitud()));
	    } else{
	    	textLongitud.setText(getString(R.string.longitud));
	    }
	    
	    // A precision of -1 or 0 counts as unknown.
	    if(this.bolUsuari.getPosicio().getPresicio() != -1.0F && this.bolUsuari.getPosicio().getPresicio() != 0.0){
	    	textPresicio.setText(getString(R.string.presicio)+ " " + String.valueOf(this.bolUsuari.getPosicio().getPresicio()));
	    } else{
	    	textPresicio.setText(getString(R.string.presicio));
	    }
		
		// Actualitzar imatge i comestibilitat
		String pathFoto = this.bolUsuari.getNomFoto();
		Bitmap bmpFoto = null;
		
		// The file is checked first, so a path to a deleted photo falls back to the no_foto image.
		if (pathFoto != null && new File(pathFoto).exists()){
			bmpFoto = BitmapUtils.decodeSampledBitmapFromFile(pathFoto, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);
		}
		
		// Tap listeners for zoom are attached only when a bitmap was decoded, so the placeholder
		// never opens the zoom screen.
		if (bmpFoto != null){
			imageView.setImageBitmap(bmpFoto);
			zoomView.setVisibility(View.VISIBLE);
			zoomView.setOnClickListener(this);
			imageView.setOnClickListener(this);
		} else {
			imageView.setImageResource(R.drawable.no_foto);
			zoomView.setVisibility(View.GONE);
		}
		
		if (this.bolUsuari.getEspecie() == null){
			// INVISIBLE keeps the layout space; carregarComestible below then sets the edibility
			// icon to GONE for the same case.
			comestibleView.setVisibility(View.INVISIBLE);
			receptaView.setVisibility(View.INVISIBLE);			
		} else {
			comestibleView.setVisibility(View.VISIBLE);
			receptaView.setVisibility(View.VISIBLE);
		}
		carregarComestible(comestibleView);
	}
	
	/**
	 * Mètode per crear diàlegs. Depenent del tipus crearà un tipus de diàleg o un altre.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BraroTroAlertDialogTheme);
	    
	    switch(id) {
	    	//Diàleg d'opcions d'edició
	        case DIALOG_EDITAR:
	    	    // Llista d'opcions
	    	   String[] titols = {getString(R.string.eliminar), 
                       			  getString(R.string.editar)};
	    	   builder.setItems(titols, this).setCancelable(true);
	           dialog = builder.create();
	           break;
	           
	        // Diàleg d'error de no poder compartir	
	        case DIALOG_ERR_NO_FOTO:
	            builder.setIcon(android.R.drawable.ic_dialog_alert)
	            		   .setTitle(getString(R.string.trobatError))
	                   .setMessage(getString(R.string.msg_compartir_err_no_foto))
	                   .setCancelable(false)
	            		   .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	            		   		@Override
	            		   		public void onClick(DialogInterface dialog, int id) {
	            		   			dialog.cancel();
	            		   		}
	                        });
	            dialog = builder.create();
	            break; 
	            
	        // Diàleg amb informació de la comestibilitat	
	        case DIALOG_LLEGENDA:
	        	DialogLlegendaBuilder diaLlegend = new DialogLlegendaBuilder(this);
	        	dialog = diaLlegend.getDialog();	           
	        	break;
	            
	        default:
	        	dialog = null;
	            break;
	    }
	    return dialog;
	}

	/**
	 * Comparteix la foto (fileUri) amb d'altres App. The shared text includes the comment label
	 * prefix that refreshInfo puts into this TextView.
	 */
	private void compartir(){
		try{
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, fileUri);
			intent.putExtra(Intent.EXTRA_TEXT, textComentari.getText().toString());
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(intent, getString(R.string.oneren_compartir)));
		} catch (Exception e) {
			Log.e(TAG, "Error al compartir un bolet trobat " + e.getMessage());
			Toast.makeText(this, getString(R.string.oneren_compartir_error), Toast.LENGTH_LONG).show();
		}
	}

	/** 
	 * Permetre click dels diversos elements disponibles al Dialog
	 */
	@Override
	public void onClick(DialogInterface dialog, int id) {
		
		// Item indexes follow the titols order in DIALOG_EDITAR: 0 deletes, 1 edits.
		if (id == 0){
			// Esborrar bolet trobat amb la opció de la BD
        	if (!persistenceData.borrarBoletUsuari(bolUsuari)){
        		Toast.makeText(this, getString(R.string.errorBorrarBD), Toast.LENGTH_SHORT).show();
        	}
			// The screen closes even when deletion fails, after the error toast.
			finish();
		}
		// Permetre l'edició del bolet
		else if (id == 1){
			try{
				Intent intent = new Intent();
				intent.setClass(this, TrobatActivity.class);
				intent.putExtra("idBolet", bolUsuari.getIdBoletUsuari());
				intent.putExtra("edit", true);
				startActivity(intent);
			} 
			catch (Exception e) {
				Log.e(TAG, "Error al carregar un bolet trobat " + e.getMessage());
			}
		}
	}
	
}
