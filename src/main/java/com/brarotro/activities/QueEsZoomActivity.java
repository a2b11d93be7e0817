package com.brarotro.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.brarotro.utilities.BitmapUtilities;
import com.polites.android.GestureImageView;

import java.io.File;

/**
 * Classe Activity que mostra ampliada una foto d'un bolet, del catalag o de l'usuari.
 * 
 */
public class QueEsZoomActivity extends Activity{

	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		ActionBarGenerator.setWindowProperties(this);
		setContentView(R.layout.que_es_zoom);
		Bundle extras = getIntent().getExtras();
		// Extras must be present. nomFoto takes precedence over pathFoto.
		String nom = extras.getString("nomFoto");
		String pathFoto = extras.getString("pathFoto");
		GestureImageView imageView = (GestureImageView) findViewById(R.id.imageZoom);  
		String quinaFoto="";
		try{

			//Agafem la imatge de el bolet del catalag
			if (nom != null){
				quinaFoto= "core";
				// nomFoto holds a drawable resource id as a decimal string, as sent by
				// QueEsActivity.ferZoom.
				int nomFoto = Integer.parseInt(nom);	
				imageView.setImageResource(nomFoto);
			}else if (pathFoto != null){
				quinaFoto= "usuari";
				// A missing file or a failed decode leaves the view empty without reporting an
				// error.
				if (pathFoto != null &&  new File(pathFoto).exists()){
					// Decoded with sampling toward a 150x150 target rather than at full size.
					Bitmap bmpFoto = BitmapUtilities.decodeSampledBitmapFromFile(pathFoto, 150, 150);
					if (bmpFoto != null){
						imageView.setImageBitmap(bmpFoto);
					}
				}
			}
		}catch(Exception e){
			// quinaFoto names the source being loaded, so the report tells catalogue photos from
			// user photos.
			FlurryAgent.onError("ErrorZoom", "Excepcio al fer zoom " + quinaFoto + " " + e.toString(), QueEsZoomActivity.class.getName());
		}
	}

	@Override
	public void onPostCreate (Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Seteo el títol que correspon
		String titol = getString(R.string.queEs);
		int[] menuResource = {};
		ActionBarGenerator.setActionBar(this, titol, menuResource);
	}
}
