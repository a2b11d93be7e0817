/*
 * Stores per-game high scores in the HIGHSCORES table through the db handle inherited from
 * SQLiteHelper. guardarHighScore is the write path. It counts the game's rows with numRows and,
 * once the cap is reached, checks the new score against getMinPuntuacio. If the score is higher,
 * deleteMinHighScore removes the lowest row before saveHighScore inserts with an id from getMaxId.
 * Reads return a game's rows best first, its maximum score, or the user of the newest row. closeDB
 * closes the shared static handle and sets it to null, so calls made afterwards find no open
 * handle.
 */
package com.brarotro.model.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brarotro.model.entity.HighScore;

import java.util.ArrayList;
import java.util.List;

public class SQLiteHighScore extends SQLiteHelper {

	private static final String TAG = SQLiteHighScore.class.getName();
	
	/**
	 * Cap on rows kept per game id. Once a game has this many, guardarHighScore only accepts
	 * scores that beat the current lowest.
	 */
	private final static int MAX_SCORES=20;

	public SQLiteHighScore(Context context) {
		super(context);
	}


	public List<HighScore> getHighScores(int idJoc) {
		// The game id is concatenated as an int, so it cannot change the query's shape, and the
		// where-args array stays null.
		String sqlWhere=SQLiteBraroTroColumns.ID_JOC_HIGHSCORE+" = "+String.valueOf(idJoc);
		return executeQueryHighScore(sqlWhere, null);
	}

	/**
	 * Funció que executa la query
	 * */
	private List<HighScore> executeQueryHighScore(String where, String[] whereArgs) {
		List<HighScore> highScores = new ArrayList<HighScore>();
		// The column order here fixes the indexes 0 to 4 that cursorToHighScore reads, so
		// reordering one requires reordering the other.
		String camps[] = { SQLiteBraroTroColumns.USUARI_HIGHSCORE,
				SQLiteBraroTroColumns.DATA_HIGHSCORE,
				SQLiteBraroTroColumns.VALUE_HIGHSCORE,
				SQLiteBraroTroColumns.LANG_HIGHSCORE,
				SQLiteBraroTroColumns.ID_JOC_HIGHSCORE};
		try {
			Cursor c = db.query(SQLiteBraroTroColumns.TABLE_HIGHSCORES,
					camps,
					where,
					whereArgs,
					null, null,
					SQLiteBraroTroColumns.VALUE_HIGHSCORE+" DESC");
			c.moveToFirst();

			while (c.isAfterLast() == false) {
				HighScore reg=cursorToHighScore(c);
				highScores.add(reg);
				c.moveToNext();
			}
			c.close();
		} catch(Exception e) {
			Log.e(TAG, "Error al carregar els HIGHSCORES de la base de dades "+ e.getMessage());
		}
		return highScores;
	}


	private HighScore cursorToHighScore (Cursor c) {
		String usuariId = c.getString(0); //USUARI_HIGHSCORE
		String data = c.getString(1); //DATA_HIGHSCORE
		int puntuacio = c.getInt(2); //VALUE_HIGHSCORE
		String idioma = c.getString(3); //LANG_HIGHSCORE
		int idJoc = c.getInt(4); //ID_JOC_HIGHSCORE
		// The two values not read from the table are fixed: an empty string and "android".
		return new HighScore(usuariId, idJoc, puntuacio, data, "", idioma, "android");
	}

	/**
	 * Obte el darrer user amb que s ha jugat.
	 * 
	 * @return String idUsuari
	 */
	public String getLastUser(){
		String lastUser="";
		try {
			// Rows with an empty user are skipped, and the highest id is taken as the most recent
			// because saveHighScore hands out ids in increasing order.
			String SQL = "SELECT "+SQLiteBraroTroColumns.USUARI_HIGHSCORE+
					" FROM "+SQLiteBraroTroColumns.TABLE_HIGHSCORES+
					" WHERE "+SQLiteBraroTroColumns.USUARI_HIGHSCORE+" != ''"+
					" ORDER BY "+SQLiteBraroTroColumns.ID_HIGHSCORE+" DESC";
			Cursor c=db.rawQuery(SQL, null);

			if(c.moveToFirst()){
				lastUser=c.getString(0);
			}
			return lastUser;
		} catch (Exception e) {
			Log.e(TAG, "Error obtenint ultim usuari "+ e.getMessage());
			return "";
		}
	}


	/**
	 * Obte l highscore mes alt
	 * */
	public static int getMaxPuntuacio(int idJoc) {
		int maxPuntuacio = 0;
		String SQL = "SELECT MAX("+SQLiteBraroTroColumns.VALUE_HIGHSCORE+")"+
				" FROM "+SQLiteBraroTroColumns.TABLE_HIGHSCORES+
				" WHERE "+SQLiteBraroTroColumns.ID_JOC_HIGHSCORE+" = "+String.valueOf(idJoc);
		try {
			Cursor c=db.rawQuery(SQL, null);
			if(c.moveToFirst()){
				// MAX over no rows yields one NULL row, which getInt reads as 0, so a game with no
				// scores reports 0. A query error returns -1.
				maxPuntuacio=c.getInt(0);
			}
		} catch (Exception e) {
			Log.e(TAG, "Error obtenint puntuacio m\ufffdxima "+ e.getMessage());
			return -1;
		}
		return maxPuntuacio;
	}


	/**
	 * Obte l highscore mes baix
	 * */
	private static int getMinPuntuacio(int idJoc) {
		int minPuntuacio = 0;
		String SQL = "SELECT MIN("+SQLiteBraroTroColumns.VALUE_HIGHSCORE+")"+
				" FROM "+SQLiteBraroTroColumns.TABLE_HIGHSCORES+
				" WHERE "+SQLiteBraroTroColumns.ID_JOC_HIGHSCORE+" = "+String.valueOf(idJoc);
		try {
			Cursor c=db.rawQuery(SQL, null);
			if(c.moveToFirst()){
				minPuntuacio=c.getInt(0);
			}
		} catch (Exception e) {
			Log.e(TAG, "Error obtenint puntuacio m\ufffdxima "+ e.getMessage());
			return -1;
		}
		return minPuntuacio;
	}


	/**
	 * Guarda un highscore a la bd
	 * Guarda sol MAX_SCORES highscores per joc.
	 * */
	public int guardarHighScore(HighScore hscore){
		int idInserted=-1;
		// A count of 20 or more means the table is full for this game. Example: with 20 rows whose
		// lowest score is 50, a new 60 deletes one 50-row and is inserted, keeping 20 rows. A new
		// 50 is not saved, and -1 is returned.
		if (numRows(hscore.getIdJoc())>MAX_SCORES-1){
			if (hscore.getPuntuacio()>getMinPuntuacio(hscore.getIdJoc())){
				if (deleteMinHighScore(hscore.getIdJoc())==0){
					idInserted=saveHighScore(hscore);
				}
			}
		} else {
			idInserted = saveHighScore(hscore);
		}
		return idInserted;
	}
	/**
	 * Guarda un highscore donat a la bd
	 * */
	private int saveHighScore(HighScore hscore){
		ContentValues cv = new ContentValues();
		int idInserted=-1;
		try {
			// An empty table gives a maximum of 0, so the first id is 1. A getMaxId failure
			// returns -1, which makes idHS 0 and skips the insert.
			int idHS = getMaxId()+1;
			if(idHS > 0){
				cv.put(SQLiteBraroTroColumns.ID_HIGHSCORE, idHS);
				cv.put(SQLiteBraroTroColumns.DATA_HIGHSCORE, hscore.getData());
				cv.put(SQLiteBraroTroColumns.USUARI_HIGHSCORE, hscore.getUsuariId());
				cv.put(SQLiteBraroTroColumns.VALUE_HIGHSCORE, hscore.getPuntuacio());
				cv.put(SQLiteBraroTroColumns.LANG_HIGHSCORE, hscore.getIdioma());
				cv.put(SQLiteBraroTroColumns.ID_JOC_HIGHSCORE, hscore.getIdJoc());
				// insert returns -1 on failure. On success this method reports the id it chose,
				// not the rowid.
				if((int)db.insert(SQLiteBraroTroColumns.TABLE_HIGHSCORES, null, cv)!=-1){
					idInserted=idHS;
				}
			}			
		} catch (Exception e) {
			Log.e(TAG, "Error al crear una puntuacio de la base de dades "+ e.getMessage());
		}
		return idInserted;
	}

	/**
	 * Obte l ID maxim dels highscores
	 * */
	private int getMaxId() {
		int idHighscore = 0;
		String SQL = "SELECT MAX("+SQLiteBraroTroColumns.ID_HIGHSCORE+")"+
				" FROM "+SQLiteBraroTroColumns.TABLE_HIGHSCORES;
		try {
			Cursor c=db.rawQuery(SQL, null);
			if(c.moveToFirst()){
				idHighscore=c.getInt(0);
			}
			c.close();
		} catch (Exception e) {
			Log.e(TAG, "Error obtenint IdHighscore "+ e.getMessage());
			return -1;
		}
		return idHighscore;		
	}

	/**Esborra el minim score de la base de dades.
	 * 
	 * @return 0 si ha esborrat el que tocava, -1 si no l ha esborrat.
	 * */
	private int deleteMinHighScore(int idJoc) {
		// Removes one row: among the rows with this game's lowest score, the one with the highest
		// id, so with tied minima the newest tied entry goes. Returns 0 whenever execSQL does not
		// throw, even if no row matched.
		String SQL = "DELETE FROM "+SQLiteBraroTroColumns.TABLE_HIGHSCORES+
				" WHERE "+SQLiteBraroTroColumns.ID_JOC_HIGHSCORE+" = "+String.valueOf(idJoc)+
				" AND "+SQLiteBraroTroColumns.ID_HIGHSCORE+"=" +
				" (SELECT MAX("+SQLiteBraroTroColumns.ID_HIGHSCORE+")"+
				" FROM "+SQLiteBraroTroColumns.TABLE_HIGHSCORES+
				" WHERE "+SQLiteBraroTroColumns.ID_JOC_HIGHSCORE+" = "+String.valueOf(idJoc)+
				" AND "+SQLiteBraroTroColumns.VALUE_HIGHSCORE+"=" +
				" (SELECT MIN("+SQLiteBraroTroColumns.VALUE_HIGHSCORE+")"+
				" FROM "+SQLiteBraroTroColumns.TABLE_HIGHSCORES+
				" WHERE "+SQLiteBraroTroColumns.ID_JOC_HIGHSCORE+" = "+String.valueOf(idJoc)+"))";
		try {
			db.execSQL(SQL);
			return 0;
		} catch (Exception e) {
			Log.e(TAG, "Error borrant "+ e.getMessage());
			return -1;
		}
	}

	/**
	 * Obte el nombre de scores
	 * */
	private int numRows(int idJoc) {
		int numHighscores = 0;
		String SQL = "SELECT COUNT(*)"+
				" FROM "+SQLiteBraroTroColumns.TABLE_HIGHSCORES+
				" WHERE "+SQLiteBraroTroColumns.ID_JOC_HIGHSCORE+" = "+String.valueOf(idJoc);
		try {
			Cursor c=db.rawQuery(SQL, null);
			if(c.moveToFirst()){
				numHighscores=c.getInt(0);
			}
			c.close();
		} catch (Exception e) {
			Log.e(TAG, "Error obtenint num highscores "+ e.getMessage());
			return -1;
		}
		return numHighscores;
	}


	/**
	 * Actualitza els camps d'una puntuació a la bd. 
	 * 
	 * @param id  id de la puntuacio a actualitzar
	 * @param pts es la puntuacio amb els camps a actualitzar
	 * */
	public boolean updateHighScore(int id, HighScore pts){
		ContentValues cv = new ContentValues();
		int returned=-1;
		try {
			cv.put(SQLiteBraroTroColumns.DATA_HIGHSCORE, pts.getData());
			cv.put(SQLiteBraroTroColumns.USUARI_HIGHSCORE, pts.getUsuariId());
			cv.put(SQLiteBraroTroColumns.VALUE_HIGHSCORE, pts.getPuntuacio());
			cv.put(SQLiteBraroTroColumns.LANG_HIGHSCORE, pts.getIdioma());

			// Matches by ID_HIGHSCORE, the id returned by guardarHighScore, and leaves the game id
			// unchanged. Returns true only when exactly one row was updated.
			String where=SQLiteBraroTroColumns.ID_HIGHSCORE+" = "+id;

			returned = db.update(SQLiteBraroTroColumns.TABLE_HIGHSCORES, cv, where ,null);

		} catch (Exception e) {
			Log.e(TAG, "Error al fer update de highscore "+ e.getMessage());
		}
		return returned==1;
	}



	/**
	 * Funció de tancament de la bd. 
	 * */
	public static void closeDB(){
		try{
			db.close();
			db = null;
		}catch(Exception e){
			Log.e(TAG, "Excepci\ufffd tancant la BD de bolet usuari "+ e.toString());
		}
	}
}
