package com.brarotro.model.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brarotro.model.entity.TweetMsg;

import java.util.ArrayList;
import java.util.List;

public class SQLiteTweetPreferit extends SQLiteHelper {

	private static final String TAG = SQLiteTweetPreferit.class.getName();

	public SQLiteTweetPreferit(Context context) {
		super(context);
	}

	/**Obte tots els tweets favorits de l usuari.
	 * @return llista de tweets preferits.
	 * */
	public List<TweetMsg> getTweetsPreferits() {
		// A null where clause returns every stored tweet.
		return executeQueryTweetPreferits(null, null); 
	}

	/**
	 * Executa la query a la bd de tweets
	 * */
	private List<TweetMsg> executeQueryTweetPreferits(String where, String[] whereArgs) {
		List<TweetMsg> tweets = new ArrayList<TweetMsg>();
		String camps[] = { SQLiteBraroTroColumns.ID_TWEET,
				SQLiteBraroTroColumns.NOM_TWEET,
				SQLiteBraroTroColumns.DATA_TWEET,
				SQLiteBraroTroColumns.MESSAGE_TWEET,
				SQLiteBraroTroColumns.LANGUAGE_TWEET,
				SQLiteBraroTroColumns.DISPOSITIU_TWEET,
				SQLiteBraroTroColumns.REPLIES_TWEET,
				SQLiteBraroTroColumns.LIKES_TWEET,
				SQLiteBraroTroColumns.NOT_LIKES_TWEET};
		try {
			Cursor c = db.query(SQLiteBraroTroColumns.TABLE_TWEETS_PREFERITS,
					camps,
					where,
					whereArgs,
					null, null,
					SQLiteBraroTroColumns.DATA_TWEET+" DESC");
			// On an empty result the loop does not run and an empty list is returned.
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				TweetMsg reg=cursorToTweets(c);
				tweets.add(reg);
				c.moveToNext();
			}
			c.close();
		} catch(Exception e) {
			Log.e(TAG, "Error al carregar els TWEETS de la base de dades "+ e.getMessage());
		}
		return tweets; //aquests es la llista d elements que retorna la query
	}

	/**
	 * Retorna true si el tweet amb id idTweet existeix a la bd de tweets preferits.
	 * Si el valor es false el tweet no existeix a la bd i per tant no esta com a tweet preferit.
	 * @param idTweet
	 * @return TRUE si existeix a la bd i FALSE si no existeix a la bd de tweets preferits.
	 */
	public boolean Exists(String idTweet) {
		String query="select 1 from "+SQLiteBraroTroColumns.TABLE_TWEETS_PREFERITS+
				" where "+SQLiteBraroTroColumns.ID_TWEET+"=?";
		Cursor cursor = db.rawQuery(query, new String[] {idTweet});
		// Any row matching the ID makes this true. Exceptions are not caught here and reach the
		// caller.
		boolean exists = (cursor.getCount() > 0);
		cursor.close();
		return exists;
	}

	/**
	 * Retorna el tweet amb la informacio que conte el cursor
	 * @param c: campos variables tipo cursor.
	 * @return TweetMsg: tweet favorit.
	 */
	private TweetMsg cursorToTweets (Cursor c) {

		//Declaracio de les variables que conte el cursor c.
		String idTweet = c.getString(0); //ID_TWEET
		String nom = c.getString(1); //NOM
		String data = c.getString(2); //DATA
		String msg = c.getString(3); //MESSAGE
		String language = c.getString(4); //language
		String dispositiu = c.getString(5); //DISPOSITIU
		int replies = c.getInt(6); //REPLIES
		int likes = c.getInt(7); //LIKES
		int notLikes = c.getInt(8); //NOT LIKES	

		// The argument order differs from the column order: msg comes before data.
		return new TweetMsg(idTweet, nom, msg, data, language, dispositiu, replies, likes, notLikes);
	}

	/** 
	 *Insereix el tweet com a favorit a la bd
	 * @param tw: tweet a insertar 
	 * @return -1
	 * */
	public int insertTweetPreferit(TweetMsg tw){
		ContentValues cv = new ContentValues();
		try {
			// TODO falta comprovar si existeix el tweet per no repetirlo
			cv.put(SQLiteBraroTroColumns.ID_TWEET, tw.getObjectId());
			cv.put(SQLiteBraroTroColumns.NOM_TWEET, tw.getNom());
			cv.put(SQLiteBraroTroColumns.DATA_TWEET, tw.getData());
			cv.put(SQLiteBraroTroColumns.MESSAGE_TWEET, tw.getMessage());
			cv.put(SQLiteBraroTroColumns.LANGUAGE_TWEET, tw.getLanguage());
			cv.put(SQLiteBraroTroColumns.DISPOSITIU_TWEET, tw.getDispositiu());
			cv.put(SQLiteBraroTroColumns.REPLIES_TWEET, tw.getReplies());
			cv.put(SQLiteBraroTroColumns.LIKES_TWEET, tw.getLikes());
			cv.put(SQLiteBraroTroColumns.NOT_LIKES_TWEET, tw.getNotlikes());	
			// The insert result is ignored and -1 is always returned, so callers cannot tell
			// whether the row was stored.
			db.insert(SQLiteBraroTroColumns.TABLE_TWEETS_PREFERITS, null, cv);

		} catch (Exception e) {
			Log.e(TAG, "Error al crear una puntuacio de la base de dades "+ e.getMessage());
		}
		return -1;
	}

	/**
	 * Actualitza els camps d'un tweet.
	 * @param id: identificador de l'objecte tweet que volem actualitzar.
	 * @return true si s'ha actualitzat el tweet.
	 * 
	 */
	public boolean updateTweet(String id, TweetMsg tw){
		ContentValues cv = new ContentValues();
		try {
			cv.put(SQLiteBraroTroColumns.NOM_TWEET, tw.getNom());
			cv.put(SQLiteBraroTroColumns.DATA_TWEET, tw.getData());
			cv.put(SQLiteBraroTroColumns.MESSAGE_TWEET, tw.getMessage());
			cv.put(SQLiteBraroTroColumns.LANGUAGE_TWEET, tw.getLanguage());
			cv.put(SQLiteBraroTroColumns.DISPOSITIU_TWEET, tw.getDispositiu());
			cv.put(SQLiteBraroTroColumns.REPLIES_TWEET, tw.getReplies());
			cv.put(SQLiteBraroTroColumns.LIKES_TWEET, tw.getLikes());
			cv.put(SQLiteBraroTroColumns.NOT_LIKES_TWEET, tw.getNotlikes());	

			// ID_TWEET is left out of cv, so the key never changes. True only when exactly one row
			// matched.
			return (db.update(SQLiteBraroTroColumns.TABLE_TWEETS_PREFERITS, cv, 
					SQLiteBraroTroColumns.ID_TWEET + " = ?", new String[]{id}) == 1);

		} catch (Exception e) {
			Log.e(TAG, "Error al fer update de tweets preferuits "+ e.getMessage());
		}
		return false;
	}

	/**
	 * Esborra el tweet de la bd
	 * @param tw: tweet a esborrar.
	 * @return boolean: TRUE si s'ha esborrat 
	 * */
	public boolean delete(TweetMsg tw){
		String id = tw.getObjectId();

		// Exceptions propagate to the caller. True only when exactly one row was deleted.
		return (db.delete(SQLiteBraroTroColumns.TABLE_TWEETS_PREFERITS, SQLiteBraroTroColumns.ID_TWEET + " = ?", new String[]{id})) == 1;

	}
	
	/**Funcio de tancament de la bd.*/
	public static void closeDB(){
		try{
			// db is the static field shared by every SQLiteHelper subclass, so closing it here
			// closes it for all of them.
			db.close();
			db = null;
		}catch(Exception e){
			Log.e(TAG, "Excepci\ufffd tancant la BD de bolet usuari "+ e.toString());
		}
	}

}
