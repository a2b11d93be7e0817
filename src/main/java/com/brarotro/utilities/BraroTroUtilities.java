package com.brarotro.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.view.R;

import java.util.List;

/**
 * Static helpers for starting activities, checking connectivity, push channels and building arrays
 * from mushroom lists.
 */
public final class BraroTroUtilities {
	public static final String TIPUS_NOMS = "TIPUS_NOM_BOLETS"; //preferencies de l'usuari

	private static final String TAG = BraroTroUtilities.class.getName();

	/**
	 * Per fer cridades a diferents activities
	 * @param c Context de l'activity.
	 * @param act Nom de l'activity a la que se li crida.
	 * @param flags int En cas de tindre flags 0 o menor si es vol passar sense.
	 */
	public static void arrancaActivity(Context c,Class<?> act, int flags){
		try {
			Intent i = new Intent(c,act);
			// Zero or a negative value leaves the intent flags unset. The two-argument overload
			// passes -1.
			if(flags > 0){
				i.setFlags(flags);
			}
			// Starting from a context that is not an Activity without FLAG_ACTIVITY_NEW_TASK
			// throws. That exception is caught and only logged.
			c.startActivity(i);
		} catch (Exception e) {
			Log.e(TAG,"Excepcio llanant activity " + act,e);
		}
	}

	public static void arrancaActivity(Context c,Class<?> act){
		BraroTroUtilities.arrancaActivity(c, act, -1);
	}

	/**
	 * Metode on retorna un obj de tipus PackageInfo amb la informacio
	 * del package get version code i get version name
	 * @param c
	 * @return null si no existeix
	 */
	public static PackageInfo getPackageInfo(Context c){
		PackageInfo pi = null;
		try {
			// Stays null when the package is not found, so callers must check for null.
			pi  = c.getPackageManager().getPackageInfo(
					c.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}	
		return pi;
	}	

	/**
	 * Detectar si el telefon te connexio a internet
	 * @param c
	 * @return
	 */
	public static boolean isInternetAvailable(Context c) {
		ConnectivityManager mgr =  (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = mgr.getActiveNetworkInfo();		
		// This only checks that an active network exists, not that the internet can be reached.
		return (networkInfo != null);
	}

	public static boolean isInternetAvailable(){
		Context c = BraroTroApp.getContext();		
		// With no application context, this reports no connection.
		if(c == null){
			return false;
		}

		ConnectivityManager mgr =  (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = mgr.getActiveNetworkInfo();		
		return (networkInfo != null);
	}


	/**
	 * Subscriu l'usuari als canals de notificacio de push
	 * @param c
	 * @param idioma
	 */
	public static void setCanalNotificacions(Context c, String idioma) {

		try {
			final String CHECK_NOTIFICACIONS_KEY = "checkNotif";

			// Notifications count as on when the preference has never been set.
			Boolean activat = PreferenceManager.getDefaultSharedPreferences(c).
			getBoolean( CHECK_NOTIFICACIONS_KEY, true);
			if(idioma == null){
				idioma = LanguageUtilities.getIdiomaApp(c);
			}

			setCanalNotificacions(c, idioma, activat);
		} catch (Exception e) {
			Log.e(TAG, "Excepcio al setCanalNotificacions" + e.toString());
		}	

	}

	/**
	 * Metode per saber quin tipus de nom es usaran pels bolets en els jocs
	 * @param c
	 * @return
	 */
	public static int getTipusNomsBolets(Context c) {
		final int NOM_CIENTIFIC = 1;
		
		int tipusNom = PreferenceManager.getDefaultSharedPreferences(c).
		getInt(BraroTroUtilities.TIPUS_NOMS, 0);
		
		// Any stored value other than 1 falls back to 0, the common name.
		if (tipusNom == NOM_CIENTIFIC)
			return NOM_CIENTIFIC; 
		return 0; //NOM_VULGAR;
	}
	
	/**
	 * Subscriu l'usuari als canals de notificacio de push segons l'idioma.
	 * @param c
	 * @param activat
	 */
	public static void setCanalNotificacions(Context c, boolean activat) {
		setCanalNotificacions(c, LanguageUtilities.getIdiomaApp(c), activat);
	}

	/**
	 * Subscriu l'usuari als canals de notificacio de push segons l'idioma, o
	 * es desubscriu de tots els canals
	 * @param c
	 * @param activat
	 */
	private static void setCanalNotificacions(Context c, String idioma, boolean activat) {
		if (activat) {
			ParseAPI.subscribeNotifChannel(c, idioma);
		} else {
			ParseAPI.unsubscribeChannels(c);
		}
	}

	/**
	 * Retorna cert si hi ha una targeta SD disponible.
	 * @return Boolea.	
	 */
	public static boolean sdDisponible(){
		String estat = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED passes. A read-only card reports a different state, so it returns
		// false.
		return ((estat.equals(Environment.MEDIA_MOUNTED)) && 
				(! estat.equals(Environment.MEDIA_MOUNTED_READ_ONLY)));
	}	
	
	/**
	 * Obtenir la imatge de cada un dels bolets
	 * @param listBolet
	 * @return
	 */
	public static Integer[] obtenirImatgesTotsElsBolets(List<BoletCore> listBolet) {	
		// The result has the same length and order as the list, indexed by position.
		Integer imatgesBolets[] = new Integer[listBolet.size()];		
		
		int i = 0;
		for (BoletCore b : listBolet) {			
			Integer listFotos[] = b.getFoto();
			// Only the first photo is used. A non-null photo array must hold at least one entry.
			if (listFotos != null)
				imatgesBolets[i++] = listFotos[0];
			else
				imatgesBolets[i++] = R.drawable.no_foto;
		}		
		return imatgesBolets;
	}
	
	
	/**
	 * Obtenir un array de les mides de la pantalla del dispositiu
	 * 
	 * @param activity
	 * @return <ul>
	 * 			<li>[0] = rotació</li>
	 * 			<li>[1] = height (pxl)</li>
	 * 			<li>[2] = width (pxl)</li>
	 * 		   </ul>
	 */
	public static int[] getScreenProperties (Activity activity) {
		   WindowManager winMan = activity.getWindowManager(); 
		   Display display = winMan.getDefaultDisplay(); 
		   DisplayMetrics metDisp = new DisplayMetrics();
		   activity.getWindowManager().getDefaultDisplay().getMetrics(metDisp); 
		   
		   int width = metDisp.widthPixels;
		   int height = metDisp.heightPixels; 
		   int rotation = display.getRotation();

		   // The order is rotation, height, width, matching the javadoc. The rotation is a
		   // Surface.ROTATION_* value.
		   return new int[] {rotation, height, width};
	}	
	
	
	/**
	 * Obtenir el nom de cada un dels bolets
	 * @param listBolet
	 * @param tipusNoms
	 * @return
	 */
	public static String[] obtenirNomsTotsElsBolets(List<BoletCore> listBolet, int tipusNoms) {	
		String nomsBolets[] = new String[listBolet.size()];		
	
		int i = 0;
		for (BoletCore b : listBolet) {			
			// 0 selects the species name and any other value selects the scientific name.
			if (tipusNoms == 0)  
				nomsBolets[i++] = b.getNomEspecie();
			else
				nomsBolets[i++] = b.getNomCientific();
		}
		return nomsBolets;
	}
	
	/**
	 * Obtenir la comestibilitat de cada un dels bolets
	 * @param listBolet
	 * @return
	 */
	public static int[] obtenirNomsTotsElsBoletsAmbComestibilitat(List<BoletCore> listBolet) {	
		int nomBolets[] = new int[listBolet.size()];		
	
		int i = 0;
		for (BoletCore b : listBolet) {			  
			nomBolets[i++] = b.getComestible();
		}
		return nomBolets;
	}
	
	/**
	 * Verifica si l'string que se li passa per param
	 * te format d'email
	 * @param email valor a provar com a email
	 * @return true si te format d'email
	 */
	public static boolean isEmail(String email){
		if(email == null){
			return false;
		}
		else{
			//comprovem si és email
			return email.matches("^[\\w.+-]+@([\\w-]+\\.)+" +
			"[a-zA-Z]{2,}$");
		} 
	}

	public static String getCountryCode(Context c) {
		try {
			TelephonyManager telManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
			return telManager.getNetworkCountryIso();
		} catch (Exception e) {
			// Any failure, such as a missing telephony service, gives null.
			return null;				
		}
	} 	 
}
