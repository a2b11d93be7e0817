/*
 * Owns the user database file in the internal data directory and the one static handle to it that
 * subclasses such as SQLiteBoletUsuari share. The first constructor call opens it writable, which
 * makes the framework run onCreate for a new file or onUpgrade when the stored version is below
 * VERSIO_DB_USUARI. onCreate builds the five tables of the current schema, and onUpgrade adds what
 * each older version lacks.
 */
package com.brarotro.model.persistence;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brarotro.utilities.FileUtilities;

public class SQLiteHelper extends SQLiteOpenHelper 
{
	private static final String TAG = SQLiteHelper.class.getName();
	private static final String DATABASE_USER_NAME = "BraroTroUser.db";
	/**
	 * Raising this makes the framework call onUpgrade once with the old number, so a new branch
	 * there must take that version all the way to the current schema.
	 */
	private static final int VERSIO_DB_USUARI=6;
	/**
	 * -1 matches what SQLiteDatabase.insert returns on failure, so insert results can be passed on
	 * unchanged.
	 */
	public static final int SQL_ERROR = -1;
	public static final int SQL_OK = -1;
	
	/**
	 * Static and shared by every instance and subclass; it stays open until
	 * SQLiteBoletUsuari.closeDB sets it back to null.
	 */
	public static SQLiteDatabase db=null;
	
	public static String getNomBd()
	{
	    return DATABASE_USER_NAME;    
	}
		
	public SQLiteHelper(Context context) 
	{
		// The file lives under getDirDades plus BraroTroUser.db rather than the default database
		// folder.
		super(context, FileUtilities.getDirDades(context, FileUtilities.MEM_INTERNA) + DATABASE_USER_NAME, null, VERSIO_DB_USUARI);
		// Only the first instance opens the database; later ones reuse the shared handle.
		if (db==null)
			db=getWritableDatabase();
	}
	
	/**
	 * A failing statement skips all the ones after it and is only logged, so the later tables
	 * would not exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase database)
	{
		try
		{
			String scriptUsuari = "CREATE TABLE BOLET_USUARI (";
			scriptUsuari += "ID INTEGER PRIMARY KEY, NOM_FOTO TEXT (45), DATA_TROBAT TEXT (23),";
			scriptUsuari += "ID_BOLET INTEGER,LONGITUD REAL,LATITUD REAL, ";
			scriptUsuari += "SINCRONITZAT TEXT (1),COMENTARI TEXT (140),PRESICIO REAL);";
			database.execSQL(scriptUsuari);
			
			scriptUsuari = "CREATE TABLE USUARI (";
			scriptUsuari += "ID INTEGER PRIMARY KEY, NOM_USUARI TEXT (45));";
			database.execSQL(scriptUsuari);
			
			// Taula HIGHSCORES
			scriptUsuari = "CREATE TABLE HIGHSCORES ( ";
			scriptUsuari += "ID_HIGHSCORE INTEGER PRIMARY KEY, USUARI_HIGHSCORE TEXT (45), ";
			scriptUsuari += "DATA_HIGHSCORE TEXT (23),LANG_HIGHSCORE TEXT (2),";
			scriptUsuari += "VALUE_HIGHSCORE INTEGER,ID_JOC_HIGHSCORE INTEGER);";
			database.execSQL(scriptUsuari);
			
			// Taula POSICIONS_GPS
			scriptUsuari = "CREATE TABLE POSICIONS_GPS ( ";
			scriptUsuari += "ID_POSICIO TEXT (20) PRIMARY KEY, INFORMACIO TEXT (40), ";
			scriptUsuari += "LONGITUD REAL, LATITUD REAL);";
			database.execSQL(scriptUsuari);
			
			// Taula TWEETS_PREFERITS
			scriptUsuari = "CREATE TABLE TWEETS_PREFERITS ( ";
			scriptUsuari += "ID_TWEET TEXT (20) PRIMARY KEY, NOM TEXT (8), DATA TEXT (40), ";
			scriptUsuari += "MESSAGE TEXT (200), LANGUAGE TEXT (2), DISPOSITIU TEXT (10), ";
			scriptUsuari += "REPLIES INTEGER, LIKES INTEGER, NOT_LIKES INTEGER); ";
			database.execSQL(scriptUsuari);
			
		}
		catch (SQLException e)
		{
			Log.e(TAG, "Error al crear la base de dades "+e.getMessage());
		}
	}
	
	/**
	 * Each branch takes one old version straight to the current schema instead of chaining steps,
	 * which is why version 2 creates HIGHSCORES with ID_JOC_HIGHSCORE already in it while versions
	 * 3 and 4 add that column by ALTER. An old version with no branch runs no statements.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
	{
		try
		{	
			if (oldVersion == 2)
			{
				String scriptUsuari = "CREATE TABLE HIGHSCORES ( ";
				scriptUsuari += "ID_HIGHSCORE INTEGER PRIMARY KEY, USUARI_HIGHSCORE TEXT (45), ";
				scriptUsuari += "DATA_HIGHSCORE TEXT (23),LANG_HIGHSCORE TEXT (2),";
				scriptUsuari += "VALUE_HIGHSCORE INTEGER,ID_JOC_HIGHSCORE INTEGER);";
				database.execSQL(scriptUsuari);
				
				scriptUsuari = "CREATE TABLE POSICIONS_GPS ( ";
				scriptUsuari += "ID_POSICIO TEXT (20) PRIMARY KEY, INFORMACIO TEXT (40), ";
				scriptUsuari += "LONGITUD REAL, LATITUD REAL);";
				database.execSQL(scriptUsuari);
				
				scriptUsuari = "ALTER TABLE BOLET_USUARI ADD COLUMN PRESICIO REAL;";
				database.execSQL(scriptUsuari);
				
				scriptUsuari = "CREATE TABLE TWEETS_PREFERITS ( ";
				scriptUsuari += "ID_TWEET TEXT (20) PRIMARY KEY, NOM TEXT (8), DATA TEXT (40), ";
				scriptUsuari += "MESSAGE TEXT (200), LANGUAGE TEXT (2), DISPOSITIU TEXT (10), ";
				scriptUsuari += "REPLIES INTEGER, LIKES INTEGER, NOT_LIKES INTEGER); ";
				database.execSQL(scriptUsuari);
			}
			else if (oldVersion == 3)
			{
				// A version 3 database lacks PRESICIO, TWEETS_PREFERITS and the game id column on
				// HIGHSCORES.
				String scriptUsuari = "ALTER TABLE BOLET_USUARI ADD COLUMN PRESICIO REAL;";
				database.execSQL(scriptUsuari);
				
				scriptUsuari = "CREATE TABLE TWEETS_PREFERITS ( ";
				scriptUsuari += "ID_TWEET TEXT (20) PRIMARY KEY, NOM TEXT (8), DATA TEXT (40), ";
				scriptUsuari += "MESSAGE TEXT (200), LANGUAGE TEXT (2), DISPOSITIU TEXT (10), ";
				scriptUsuari += "REPLIES INTEGER, LIKES INTEGER, NOT_LIKES INTEGER); ";
				database.execSQL(scriptUsuari);
				
				scriptUsuari = "ALTER TABLE HIGHSCORES ADD COLUMN ID_JOC_HIGHSCORE INTEGER;";
				database.execSQL(scriptUsuari);
			}
			else if (oldVersion == 4)
			{
				String scriptUsuari = "CREATE TABLE TWEETS_PREFERITS ( ";
				scriptUsuari += "ID_TWEET TEXT (20) PRIMARY KEY, NOM TEXT (8), DATA TEXT (40), ";
				scriptUsuari += "MESSAGE TEXT (200), LANGUAGE TEXT (2), DISPOSITIU TEXT (10), ";
				scriptUsuari += "REPLIES INTEGER, LIKES INTEGER, NOT_LIKES INTEGER); ";
				database.execSQL(scriptUsuari);
				
				scriptUsuari = "ALTER TABLE HIGHSCORES ADD COLUMN ID_JOC_HIGHSCORE INTEGER;";
				database.execSQL(scriptUsuari);
			}
			else if (oldVersion == 5)
			{
				// Version 5 only lacks the game id column on HIGHSCORES.
				String scriptUsuari = "ALTER TABLE HIGHSCORES ADD COLUMN ID_JOC_HIGHSCORE INTEGER;";
				database.execSQL(scriptUsuari);
			}
		}
		catch (SQLException e)
		{
			Log.e(TAG, "Error al crear la base de dades "+e.getMessage());
		}
	}
}
