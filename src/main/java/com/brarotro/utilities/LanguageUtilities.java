/*
 * Stores, reads and applies the app's language code through the default shared preferences under
 * the key "idiomaApp", and maps codes to push channel names. getIdiomaApp is the shared read path
 * that canviCodiIdioma, setIdiomaApp(Context), getIdiomaDB, getIdioma4SQ and isIdiomaPeninsular
 * build on. setIdiomaPref only writes the key and setIdiomaApp only changes the resources' locale,
 * so a choice must be stored first and then applied to take effect. Preference reads and writes
 * catch exceptions and fall back to a default instead of throwing.
 */
package com.brarotro.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brarotro.model.entity.Idioma;

import java.util.Locale;

public final class LanguageUtilities {	

	private static final String TAG = LanguageUtilities.class.getName(); 
	/**
	 * Returned by getIdiomaApp when no code is stored or the read fails, and used in place of a
	 * null argument to setIdiomaPref and setIdiomaApp.
	 */
	public static final String IDIOMA_DEFECTE = "ca";
	/**
	 * This and IDIOMA_CAS are the three-letter codes that canviCodiIdioma rewrites to the
	 * two-letter "ca" and "es".
	 */
	public static final String IDIOMA_CAT = "cat";
	public static final String IDIOMA_CAS = "cas";

	//Nom de canals associats als idiomes
	public static final String BRAROTRO_CAT = "brarotro_cat";
	public static final String BRAROTRO_ES = "brarotro_es";
	public static final String BRAROTRO_DE = "brarotro_de";
	public static final String BRAROTRO_EN = "brarotro_en";
	public static final String BRAROTRO_EK = "brarotro_eu";
	public static final String BRAROTRO_FR = "brarotro_fr";
	public static final String BRAROTRO_IT = "brarotro_it";
	public static final String BRAROTRO_PO = "brarotro_pol";
	public static final String BRAROTRO_DA = "brarotro_da";
	public static final String BRAROTRO_SE = "brarotro_se";
	public static final String BRAROTRO_FI = "brarotro_fi";
	public static final String BRAROTRO_PR = "brarotro_pr";
	public static final String BRAROTRO_RU = "brarotro_ru";
	public static final String BRAROTRO_GL = "brarotro_gl";
	public static final String BRAROTRO_BG = "brarotro_bg";

	/**
	 * not instantiable
	 */
	private LanguageUtilities() {
	}

	/**
	 * Controla si ja esta preferencia por fitxer de preferencies
	 * donada del idioma
	 * @return true si ja existeix el canvi d'idioma, false si no
	 */
	public static boolean isIdiomaSeleccionat(Context context){

		// Only the presence of the key is checked, so any stored value counts as a selection.
		try {
			final String clauIdioma = "idiomaApp";

			return PreferenceManager.getDefaultSharedPreferences(context).
			contains(clauIdioma);
		} catch (Exception e) {
			Log.e(TAG, "Excepci\ufffd al mirar si hi ha idioma seleccionat " + e.toString());
			return false; 
		}	

	}
	
	/**
	 * If the stored code is "cas" it is rewritten as "es", and "cat" as "ca". Any other value is
	 * left as is, and with no stored code getIdiomaApp yields "ca", so nothing is written.
	 */
	public static void canviCodiIdioma(Context c) {
		
		try {
			String idioma = LanguageUtilities.getIdiomaApp(c);
			if (idioma.equals(IDIOMA_CAS))
				LanguageUtilities.setIdiomaPref(c,"es");
			else if (idioma.equals(IDIOMA_CAT))
				LanguageUtilities.setIdiomaPref(c,"ca");
		} catch (Exception e) {
			Log.e(TAG, "Excepci\ufffd al convertir idioma " + e.toString());
		}	
		
	}

	/**
	 * Obte el codi establert per a l'idioma de l'aplicacio en les 
	 * preferencies. 
	 * @return Retorna en format de String 2 lletres unicament
	 */
	public static String getIdiomaApp(Context c) {

		try { 
			// The same literal key is used in isIdiomaSeleccionat and setIdiomaPref, so all three
			// must match.
			final String clauIdioma = "idiomaApp";
			final String valorDefecte = LanguageUtilities.IDIOMA_DEFECTE; 
			// The stored string is returned unchecked, so it can be a three-letter code such as
			// "cat" until canviCodiIdioma rewrites it.
			return PreferenceManager.getDefaultSharedPreferences(c).
			getString(clauIdioma, valorDefecte);
		} catch (Exception e) {
			Log.e(TAG, "Excepci\ufffd al buscar idioma " + e.toString());
			return  LanguageUtilities.IDIOMA_DEFECTE; 
		}	

	}

	/**
	 * guarda l'idioma donat a les preferencies de l'usuari.
	 * @param idioma Si idioma es null, canviara l'idioma al valor per defecte.
	 * 
	 */
	public static void setIdiomaPref(Context c, String idioma) {

		try {
			// Replacing null here means the key is always written with a non-null value.
			if(idioma == null){
				idioma = LanguageUtilities.IDIOMA_DEFECTE;
			}
			final String clauIdioma = "idiomaApp";
			SharedPreferences.Editor prefsEditor = PreferenceManager.
			getDefaultSharedPreferences(c).edit();
			prefsEditor.putString(clauIdioma, idioma);
			// apply writes to disk in the background, but the in-memory preferences change at
			// once, so a following getIdiomaApp already sees the new code.
			prefsEditor.apply();
		} catch (Exception e) {
			Log.e(TAG, "Excepci\ufffd al fixar idioma prefs" + e.toString());
		}	

	}

	/**
	 * Per canviar l'idioma de l'aplicacio
	 * Nota: idioma null posar l'idioma per defecte.
	 */
	public static void setIdiomaApp(Context c, String idioma){
		try {
			if(idioma == null){
				idioma = LanguageUtilities.IDIOMA_DEFECTE;
			}
			// The current configuration is copied so that only the locale differs. Nothing is
			// saved, so the change is lost unless the code is also stored with setIdiomaPref.
			Configuration config = new Configuration(c.getResources().getConfiguration());
			config.setLocale(new Locale(idioma));
			c.getResources().updateConfiguration(config, c.getResources().getDisplayMetrics()); 	
		} catch (Exception e) {
			Log.e(TAG, "Excepci\ufffd al fixar idioma " + e.toString());
		}
	}
	
	/**
	 * Applies the stored code, or "ca" when none is stored.
	 */
	public static void setIdiomaApp(Context c){
		setIdiomaApp(c, getIdiomaApp(c));
	}

	public static String getIdiomaDB(Context c) {
		return getIdiomaApp(c);
	}
	
	public static String getIdioma4SQ(Context c) {
		String idioma = getIdiomaApp(c);
		
		// Codes "ca", "eu" and "gl" are mapped to "es". For example, a stored "gl" gives "es",
		// while "en" passes through unchanged.
		if (idioma.equals("ca") || idioma.equals("eu") || idioma.equals("gl"))
			idioma = "es";
					
		return idioma;
	}
	/**
	 * Retorna el nom del canal associat a l'idioma que es passa per parametre
	 */
	public static String findLanguageDefined (String idioma) 
	{
		// idioma must not be null, because the first equals call is made on it.
		String sNomIdioma;
		//A partir d'aquí si s'afegeix una traducció s'ha d'afegir un if més
		if ( idioma.equals( Idioma.CATALA ) )
		{
			sNomIdioma = LanguageUtilities.BRAROTRO_CAT;
		}
		else if ( idioma.equals( Idioma.CASTELLA ) )
		{
			sNomIdioma = LanguageUtilities.BRAROTRO_ES;
		}	
		
		else if ( idioma.equals( Idioma.ALEMANY ) )
		{
			sNomIdioma = LanguageUtilities.BRAROTRO_DE;
		}
		else if ( idioma.equals( Idioma.ENGLISH ) )
		{
			sNomIdioma = LanguageUtilities.BRAROTRO_EN;
		}
		else if ( idioma.equals( Idioma.EUSKERA ) )
		{
			sNomIdioma = LanguageUtilities.BRAROTRO_EK;
		}
		else if ( idioma.equals( Idioma.GALLEC ) )
		{
			sNomIdioma = LanguageUtilities.BRAROTRO_GL;
		}
		else if ( idioma.equals(Idioma.ITALIA ) )
		{
			sNomIdioma = LanguageUtilities.BRAROTRO_IT;
		}
		else if ( idioma.equals( Idioma.FRANCES ) )
		{
			sNomIdioma = LanguageUtilities.BRAROTRO_FR;
		}
		else if ( idioma.equals( Idioma.FINLANDES ) )
		{
			sNomIdioma = LanguageUtilities.BRAROTRO_FI;
		}
		else if ( idioma.equals( Idioma.PORTUGUES ) )
		{
			sNomIdioma = LanguageUtilities.BRAROTRO_PR;
		}
		else if ( idioma.equals( Idioma.POLAC ) )
		{
			sNomIdioma = LanguageUtilities.BRAROTRO_PO;
		}
		else if ( idioma.equals( Idioma.SUEC ) )
		{
			sNomIdioma = LanguageUtilities.BRAROTRO_SE;
		}
		else if ( idioma.equals( Idioma.RUS ) )
		{
			sNomIdioma = LanguageUtilities.BRAROTRO_RU;
		}
		else if ( idioma.equals( Idioma.DANES ) )
		{
			sNomIdioma = LanguageUtilities.BRAROTRO_DA;
		}
		else if ( idioma.equals( Idioma.BULGAR ) )
		{
			sNomIdioma = LanguageUtilities.BRAROTRO_BG;
		}
		else
		{
			// Any code not listed above gives null, so callers must handle a missing channel name.
			sNomIdioma = null;
		}
		
		return sNomIdioma;
	}
	
	/**
	 * Indica si l'idioma actual de l'aplicació és de la península
	 */
	public static boolean isIdiomaPeninsular(Context c) {
		
		// True only for the Idioma constants CATALA, CASTELLA, EUSKERA and GALLEC.
		try {
			String idioma = LanguageUtilities.getIdiomaApp(c);
			if (idioma.equals(Idioma.CATALA))
				return true;
			if (idioma.equals(Idioma.CASTELLA))
				return true;
			if (idioma.equals(Idioma.EUSKERA))
				return true;
			if (idioma.equals(Idioma.GALLEC))
				return true;
			
			return false;
		} catch (Exception e) {
			// A failure while reading the code counts as peninsular.
			return true;
		}
	}
	

}
