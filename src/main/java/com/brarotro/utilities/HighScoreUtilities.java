package com.brarotro.utilities;

import android.content.Context;

import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.HighScore;
import com.brarotro.model.persistence.SQLiteHighScore;
import com.brarotro.view.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Classe de recursos per pintar la llista de puntuacions.
 */
public class HighScoreUtilities {

	/**
	 * ids de Jocs
	 */
	public static final int ID_JOC_TRIVIAL  = 0;
	public static final int ID_JOC_CIENTIFIC = 1;
	
	//Identificadors dels filtres dels highscores
	public static final String LOCAL_HIGHSCORES = "Local";
	public static final String GAE_TOTS_HIGHSCORES = "Tots";
	public static final String GAE_LANG_HIGHSCORES = "Lang";
	public static final String GAE_DIA_HIGHSCORES = "Dia";
	  
	/*obteninttHighScore(String, Context, int)
	    
	Mètode per retornar una llista de todos los highscores para mostrarlos
		 
	entradas
	sFiltreHighScore: nom del filtre dels highscores a obtenir
	ctx: El context
	tipusJoc: el tipus de joc (modes de joc). 0 = joc trivial, 1 = joc científic
		 
	return una llista de puntuacions
	*/
	public static List<HighScore> obteninttHighScore(String sFiltreHighScore, Context ctx, int tipusJoc) {
		    
		List<HighScore> hs = new ArrayList<HighScore>();
		// The filter name is matched ignoring case, and a null filter throws here. An unknown
		// filter, or a game type other than 0 or 1 for the three remote filters, returns this
		// empty list.
		if(sFiltreHighScore.equalsIgnoreCase(GAE_TOTS_HIGHSCORES)) {
			
			//Tots
			if (tipusJoc == ID_JOC_TRIVIAL)
				hs = ParseAPI.getPuntuacions(null, null);
			else if (tipusJoc == ID_JOC_CIENTIFIC)
				hs = ParseAPI.getPuntuacionsScience(null,null);
			
		} else if(sFiltreHighScore.equalsIgnoreCase(GAE_LANG_HIGHSCORES)) {
			
			//Idioma
			if (tipusJoc == ID_JOC_TRIVIAL)
				hs = ParseAPI.getPuntuacions(LanguageUtilities.getIdiomaApp(ctx), null);
			else if (tipusJoc == ID_JOC_CIENTIFIC)
				hs = ParseAPI.getPuntuacionsScience(LanguageUtilities.getIdiomaApp(ctx),null);
			
		} else if(sFiltreHighScore.equalsIgnoreCase(GAE_DIA_HIGHSCORES)) {
			
		    //Dia
			if (tipusJoc == ID_JOC_TRIVIAL)
				hs = ParseAPI.getPuntuacions(null, new Date());
			else if (tipusJoc == ID_JOC_CIENTIFIC)
				hs = ParseAPI.getPuntuacionsScience(null, new Date());
			
		} else if(sFiltreHighScore.equalsIgnoreCase(LOCAL_HIGHSCORES)) {
			
		    // The local filter passes the game type straight to SQLite, with no 0 or 1 check.
		    hs = new SQLiteHighScore(ctx).getHighScores(tipusJoc);
		}	    
		
		return hs;
	}
	
	/**
	 * Passar un nivell numèric a un string identificant el nivell del boletaire
	 */
	public static String obtenirNivellBoletaire(HighScore hs, Context ctx) {
		
		int nivellUsuari;
		// A null or empty level counts as level 1. Text that is not a number makes parseInt throw
		// NumberFormatException.
		if ( (hs.getNivell() == null) || (hs.getNivell().equals("")) )
			nivellUsuari = 1;
		else
			nivellUsuari =  Integer.parseInt(hs.getNivell());
		
		// Levels outside 1 to 7 return this empty string.
		String nivellBoletaire = "";
		if (nivellUsuari == 1) {
			nivellBoletaire = ctx.getString(R.string.sdominguero);
		} else if (nivellUsuari == 2) {
			nivellBoletaire = ctx.getString(R.string.siniciat);
		} else if (nivellUsuari == 3) {
			nivellBoletaire = ctx.getString(R.string.samateur);
		} else if (nivellUsuari == 4) {
			nivellBoletaire = ctx.getString(R.string.sentes);
		} else if (nivellUsuari == 5) {
			nivellBoletaire = ctx.getString(R.string.sexpert);
		} else if (nivellUsuari == 6) {
			nivellBoletaire = ctx.getString(R.string.smolt_expert);
		} else if (nivellUsuari == 7) {
			nivellBoletaire = ctx.getString(R.string.smolt_joc_acabat);
		}
		
		return nivellBoletaire;
	}

	/*guardarHighScore(HighScore, Context)
	    
	Mètode per guardar highscores.
	    
	entradas
	hs: El objeto de highscore
	ctx: El context
			
	return true si vol dir que hi ha top score
	*/

	public static boolean guardarHighScore(HighScore hs, Context ctx) {

	   SQLiteHighScore sqliteHighScore = new SQLiteHighScore(ctx);
	   // The maximum is read before saving, so the new score is not compared against itself.
	   int maxPuntuacio = SQLiteHighScore.getMaxPuntuacio(hs.getIdJoc());
	   
	   // An empty user id is replaced by the last stored user. A null id throws here.
	   if (hs.getUsuariId().length() == 0)
		   hs.setUsuariId(sqliteHighScore.getLastUser());
	   sqliteHighScore.guardarHighScore(hs);
	   
	   // The comparison is strict, so equalling the previous best is not a top score.
	   return  (maxPuntuacio < hs.getPuntuacio());
	}
}
