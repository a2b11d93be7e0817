/*
 * Shows a mushroom photo enlarged in a pinch-zoom view: a catalogue drawable whose resource id
 * arrives as text in the "nomFoto" extra, or else a user's photo file from "pathFoto". onCreate
 * loads the image, onPostCreate sets up the toolbar, and the home arrow goes back.
 */
package com.brarotro.view.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brarotro.utilities.BitmapUtils;
import com.brarotro.view.R;
import com.polites.android.GestureImageView;

import java.io.File;

/**
 * Classe Activity que mostra ampliada una foto d'un bolet, del catalag o de l'usuari.
 * 
 */
public class ZoomImageActivity extends AppCompatActivity{

	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.que_es_zoom);
		Bundle extras = getIntent().getExtras();
		String nom = extras.getString("nomFoto");
		String pathFoto = extras.getString("pathFoto");
		GestureImageView imageView = (GestureImageView) findViewById(R.id.imageZoom);  
		String quinaFoto="";
		try{

			//Agafem la imatge de el bolet del catalag
			if (nom != null){
				quinaFoto= "core";
				// A non-numeric "nomFoto" throws NumberFormatException, which is caught below and
				// leaves the view empty.
				imageView.setImageResource(Integer.parseInt(nom));
			}else if (pathFoto != null){
				quinaFoto= "usuari";
				if (pathFoto != null &&  new File(pathFoto).exists()){
					// The file is decoded with a power-of-two factor so both sides stay at least
					// 150; a 4000x3000 photo gives factor 16, about 250x187.
					Bitmap bmpFoto = BitmapUtils.decodeSampledBitmapFromFile(pathFoto, 150, 150);
					if (bmpFoto != null){
						imageView.setImageBitmap(bmpFoto);
					}
				}
			}
		}catch(Exception e){
			// quinaFoto records which source was being loaded when the failure happened.
			Log.e(ZoomImageActivity.class.getName(), "Excepcio al fer zoom " + quinaFoto + " " + e.toString());
		}
	}

	@Override
	public void onPostCreate (Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Seteo el títol que correspon
		String titol = getString(R.string.queEs);
		Toolbar toolbar = (Toolbar) findViewById(R.id.que_es_zoom_toolbar);
		toolbar.setTitle(titol);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.ic_back);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow acts as the back button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
