/*
 * Names the SQLite tables and columns used by the persistence classes as string constants, so
 * their queries and ContentValues keys come from one place. Each constant's value is the literal
 * SQL identifier.
 */
package com.brarotro.model.persistence;

public interface SQLiteBraroTroColumns {

	// Nom tabla Usuari
	public final static String TABLE_USUARI = "USUARI";

	// Nom tabla BoletUsuari
	public final static String TABLE_BOLET_USUARI = "BOLET_USUARI";

	/**
	 * ID_USUARI and ID_BOLET share the text "ID". Each belongs to its own table, so the clash only
	 * matters if both tables are joined without a table prefix.
	 */
	public final static String ID_USUARI = "ID";
	public final static String NOM_USUARI = "NOM_USUARI";


	public final static String ID_BOLET = "ID";
	public final static String ID_ESPECIE = "ID_BOLET";
	public final static String LONGITUD = "LONGITUD";
	public final static String COMENTARI = "COMENTARI";
	public final static String LATITUD = "LATITUD";
	public final static String DATA_TROBAT = "DATA_TROBAT";
	public final static String NOM_FOTO = "NOM_FOTO";
	public final static String PRESICIO = "PRESICIO";

	//TABLES HIGHSCORES
	public static final String TABLE_HIGHSCORES = "HIGHSCORES";
	/**
	 * SQLiteHighScore assigns this id itself as the previous maximum plus one, so a higher id
	 * means a later insert. The last-user lookup and the tie-break when trimming scores both rely
	 * on that order.
	 */
	public static final String ID_HIGHSCORE = "ID_HIGHSCORE";
	public static final String ID_JOC_HIGHSCORE = "ID_JOC_HIGHSCORE";
	public static final String DATA_HIGHSCORE = "DATA_HIGHSCORE";
	public static final String USUARI_HIGHSCORE = "USUARI_HIGHSCORE";
	public static final String VALUE_HIGHSCORE = "VALUE_HIGHSCORE";
	public static final String LANG_HIGHSCORE = "LANG_HIGHSCORE";
	public static final String VALUE_SHIGHSCORE = "VALUE_HIGHSCORE_SCIENCE";


	//TABLES GPS POSITIONS
	public static final String TABLE_POSICIONS_GPS = "POSICIONS_GPS";
	public static final String ID_POSICIO = "ID_POSICIO";
	/**
	 * Same column text as LATITUD and LONGITUD above, but used in the GPS positions table.
	 */
	public static final String LATITUD_POSICIO = "LATITUD";
	public static final String LONGITUD_POSICIO = "LONGITUD";
	public static final String INFO_POSICIO = "INFORMACIO";
	
	
	//TABLES TWEETS
	public static final String TABLE_TWEETS_PREFERITS = "TWEETS_PREFERITS";
	public static final String ID_TWEET = "ID_TWEET";
	public static final String NOM_TWEET = "NOM";
	public static final String DATA_TWEET = "DATA";
	public static final String MESSAGE_TWEET = "MESSAGE";
	public static final String LANGUAGE_TWEET = "LANGUAGE";
	public static final String DISPOSITIU_TWEET = "DISPOSITIU";
	public static final String REPLIES_TWEET = "REPLIES";
	public static final String LIKES_TWEET = "LIKES";
	public static final String NOT_LIKES_TWEET = "NOT_LIKES";
	
	public final static String SINCRONITZAT = "SINCRONITZAT";  // si/no
	

}
