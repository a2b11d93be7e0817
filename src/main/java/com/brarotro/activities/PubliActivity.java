package com.brarotro.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.brarotro.model.entity.Idioma;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.utilities.LanguageUtilities;

import java.util.Calendar;

/**
 * Classe que filla de Activity i que conte el conjunt de mètodes per carregar la publicitat
 * i fer canvis de versions. 
 */
public class PubliActivity extends Activity {
	
	/**
	 * AdMob ad unit used for the banner in loadPubli.
	 */
	private static final String AD_MOB_ID = "YOUR_ADMOB_AD_UNIT_ID";
  
	/**
	 * Package opened in the store when the pro banner is tapped.
	 */
	public static final String appNamePro = "com.mushtoolpro.activities";
	/**
	 * Three states: null means not yet decided, "S" means ads on, "N" means off.
	 */
	private static String publiOn = null;
	
	/** La publicitat associada a AdMob */
	private AdView adView = null;
	
	public static void setPubliOn(boolean isOn){
		publiOn = isOn ? "S" : "N";
	}
	
	public static boolean isPubliOn(){
		return (publiOn != null && publiOn.equals("S"));
	}
	
	/**
     * Carrega la publicitat externa un cop creada l'activitat
     * @param savedInstance estat guardat de l'activitat
     */
	@Override
	public void onPostCreate(Bundle savedInstance){
		super.onPostCreate(savedInstance);
		
		// The standard callback always loads external ads. The two-argument overload can request
		// the app's own banner instead.
		reloadPubli(false);
		
	}

	/**
     * Carrega la publicitat un cop creada l'activitat
     * @param savedInstance estat guardat de l'activitat
     * @param publiPropia indica si es vol fer recàrreg de publicitat pròpia o no
     */
	public void onPostCreate(Bundle savedInstance, boolean publiPropia){
		// This calls super, not this class's onPostCreate(Bundle), so reloadPubli runs only once,
		// with the requested kind.
		super.onPostCreate(savedInstance);
		
		reloadPubli(publiPropia);
	}
	
	/**
	 * Allibera la memòria en fer destroy de l'activitat
	 */
	@Override
	public void onDestroy(){
		// The AdView is destroyed before the activity finishes tearing down.
		clearPubliView();
		super.onDestroy();
	}

	
	public void reloadPubli(final boolean publiPropia) {
		
		// Si es null en aquest punt haurem de cridar el checkFreePro perquè sinó no s'haurà executat encara
		if (publiOn == null) {
			BraroTroApp brarotroApp = (BraroTroApp)getApplication();
			// While publiOn stays null, isPubliOn returns false and nothing is loaded.
			brarotroApp.checkFreePro();
		}
				
		// Verificar si cal mostrar publicitat pròpia o externa
		if (isPubliOn()) {
			if (publiPropia){
				// Generar imatge amb el botó per fer click a descarregar la pro
				carregaPubliPropia();
			}
				else{
				// Carregar la publicitat si es pot
				loadPubli();
			}
		} 
	}
	
	/**
	 * Destrueix la vista de la publicitat
	 */
	private void clearPubliView(){
		if (adView != null){
			adView.destroy();
		}
	}

	/**
	 * Carrega la pubicitat pròpia a al part superior
	 */
	@SuppressWarnings("deprecation")
	private void carregaPubliPropia(){
		try{
			ViewGroup layout = (ViewGroup)findViewById(R.id.publiContainer);

			// Verificar si hem preparat el layout
			if (layout != null) {
				// Click listener de la versió pro
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Obrir StoreGoogle amb la aplicació seleccionada
						FlurryAgent.logEvent("Versio pro");
						try {
						    // The market: scheme needs a store app. Without one,
						    // ActivityNotFoundException falls through to the web address.
						    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("market://details?id=" + appNamePro))));
						} catch (ActivityNotFoundException anfe) {
						    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
						            + appNamePro)));
						} catch (Exception e) {
							// Do nothing! =P
						}
					}
				};
				
				// Click llistener de Versió ebook castellà
				View.OnClickListener clickListenerllibreEsp = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Obrir el llibre a Google Books
						FlurryAgent.logEvent("Versio pro");
						try {
							Uri uriUrl = Uri.parse("http://books.google.es/books?id=gylyBAAAQBAJ");
						    startActivity(new Intent(Intent.ACTION_VIEW, uriUrl));
						} catch (ActivityNotFoundException anfe) {
							Log.e("PUBLI", "Error intent marquet book");
						} catch (Exception e) {
							// Do nothing! =P
						}
					}
				
				};
				
				// Click llistener de Versió ebook català
				View.OnClickListener clickListenerllibreCat = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Obrir el llibre a Google Books
						FlurryAgent.logEvent("Versio pro");
						try {
							Uri uriUrl = Uri.parse("http://books.google.es/books?id=p-hwBAAAQBAJ");
						    startActivity(new Intent(Intent.ACTION_VIEW, uriUrl));
						} catch (ActivityNotFoundException anfe) {
							Log.e("PUBLI", "Error intent marquet book");
						} catch (Exception e) {
							// Do nothing! =P
						}
					}
				};
				
				// Destruir vistes existents (relacionades amb la publicitat)
				layout.removeAllViews();
				
				// Crear layoutParam per el nou element del layout que conindrà al image
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
																					   LinearLayout.LayoutParams.MATCH_PARENT);

				 // Create new ImageView
				ImageView img = new ImageView(this);
				layoutParam.gravity = Gravity.CENTER;
				img.setLayoutParams(layoutParam);	
				img.setBackgroundColor(Color.BLACK);
				// The pro store link is the default; the book branch below replaces it.
				img.setOnClickListener(clickListener);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				String lang = LanguageUtilities.getIdiomaApp(this);
				// Only Spanish and Catalan get the book banner; every other language always gets
				// the pro banner.
				if (!lang.equals(Idioma.CASTELLA) && !lang.equals(Idioma.CATALA)){
					// Per altres idiomes sempre publicitat
					img.setImageResource(R.drawable.banner_pro);
				}else{
					// The choice depends on the current minute: even minutes show pro and odd
					// minutes show the book, so 14:06 gives pro and 14:07 gives the book.
					if(Calendar.getInstance().get(Calendar.MINUTE) % 2 == 0){
						// 50% de les vegades la publicitat de la pro
						img.setImageResource(R.drawable.banner_pro);
					} else {
						// 50% de les vegades la publicitat dels llibres
						img.setImageResource(R.drawable.banner_llibre);
						// Catalan opens the Catalan book; Spanish opens the Spanish one.
						if (lang.equals(Idioma.CATALA)){
							img.setOnClickListener(clickListenerllibreCat);
						}else{
							img.setOnClickListener(clickListenerllibreEsp);
						}
					}
				}
				layout.addView(img);
			}	
		}catch(Exception e){
			Log.e("PUBLI VIEW PROPIA", e.toString());
		}
	}

	/**
	 * Mètode que carrega l'AdView al layout
	 */
	protected void loadPubli(){
		try{
			ViewGroup layout = (ViewGroup)findViewById(R.id.publiContainer);

			// Verificar si hem preparat el layout
			if (layout != null) {
				// Destruir vistes existents (relacionades amb la publicitat)
				layout.removeAllViews();
				
				// Kept in a field so onDestroy can destroy it; a later call replaces the
				// reference.
				adView = new AdView(this, AdSize.BANNER, AD_MOB_ID);
				LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				adParams.gravity = Gravity.CENTER_HORIZONTAL;
				adView.setLayoutParams(adParams);
				layout.addView(adView);
				AdRequest aR = new AdRequest();
				// Only the emulator is marked as a test device; real devices request live ads.
				aR.addTestDevice(AdRequest.TEST_EMULATOR);
				adView.loadAd(aR);
			}	
		}catch(Exception e){
			Log.e("PUBLI VIEW", e.toString());
		}
	}
}
