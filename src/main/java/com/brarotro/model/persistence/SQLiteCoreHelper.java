package com.brarotro.model.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brarotro.utilities.FileUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <b><i>com.brarotro.model.persistence.SQLiteCoreHelper</i></b>
 * Clase <code>SQLiteCoreHelper</code>
 * Helper per la base de dades Core
 */
public class SQLiteCoreHelper extends SQLiteOpenHelper {
	// ====================================================================================================================================
	// referencia a la base de dades
	protected static		SQLiteDatabase 	database;
	protected final 		Context 		context;

	private static final 	String 	TAG 	= SQLiteCoreHelper.class.getName();
	private static 			String 	DB_PATH;

	/**
	 * Constructor de la classe<br>
	 * Al constructor se li indica la base de dades que ha de treballar
	 *
	 * @param context Context
	 */
	public SQLiteCoreHelper(Context context) {
		// The database name is a full path under the data directory, so the helper opens that file
		// directly. Version 1 and the empty onCreate/onUpgrade mean it never builds or migrates a
		// schema itself.
		super(context, FileUtilities.getDirDades(context, FileUtilities.MEM_INTERNA) + 
				SQLiteCoreColumns.DB_NAME, null,	1);
		// DB_PATH is static, so the most recently constructed helper sets the path for every
		// instance.
		DB_PATH = FileUtilities.getDirDades(context, FileUtilities.MEM_INTERNA);
		this.context = context;
	}

	/**
	 * Copia la base de dades des dels assets si no existeix o si la seva versió
	 * no coincideix amb la del fitxer dels assets.
	 */
	public void createDataBase() throws IOException {
		// Any open handle is closed first, because the file may be deleted and replaced below.
		if ((database != null) && (database.isOpen()))	closeDB();

		boolean dbExist 	= true;
		String version 		= getDataBaseVersion();
		String fitxerName	= getAssetsDbFileName();
		
		// es comprova que existeixi la base de dades
		if (version != null) {
			// la versió dels assets és el text entre "_" i l'extensió del nom del fitxer
			int endVersio 	= fitxerName.lastIndexOf(".");
			// With the asset "BraroTroCore_3.db" this yields "3". Without an underscore, indexOf
			// gives -1 and the version becomes the whole name minus its extension.
			int startVersio = fitxerName.indexOf("_");
			String versioAssets = fitxerName.substring(startVersio + 1, endVersio);
			
			// es comprova la versió de la base de dades
			if (!version.equals(versioAssets)){
				// esborra el fitxer si no es la mateixa versió
				File db = new File(DB_PATH + SQLiteCoreColumns.DB_NAME);
				// A version mismatch discards the local copy so it is copied again from the
				// assets.
				db.delete();
				dbExist = false;
			}
		} else
			dbExist = false;

		if (!dbExist) {
			// Es crea la base de dades copiant el fitxer
			try {
				copyDataBase(fitxerName);
			} catch (IOException e) {
				// Copy failures surface as an unchecked Error, not as the declared IOException.
				throw new Error("Error copying database");
			}
			database = this.getReadableDatabase();
		} else
			database = this.getReadableDatabase();
	}

	/**
	 * Recupera la versió de la base de dades<br>
	 *
	 *
	 * @return String Versió de la BD del core
	 */
	private String getDataBaseVersion() {
		String version 			= null;
		SQLiteDatabase dbCore 	= null;
		Cursor cursor 			= null;
		
		try{
			// A file that cannot be opened yields null, which forces a fresh copy.
			dbCore = SQLiteDatabase.openDatabase(DB_PATH + SQLiteCoreColumns.DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// si no podem accedir a la base de dades perque pot ser que no existeixi
			return version;
		}
			
		try{
			if (dbCore != null) {
				String[] columnes = new String[] {SQLiteCoreColumns.VERSIO};
				cursor 		= dbCore.query(SQLiteCoreColumns.VERSIO_DB, columnes, null, null, null, null, null);
				cursor.moveToFirst();
				// A missing table or empty result is logged and also returns null.
				version 	= cursor.getString(cursor.getColumnIndex(SQLiteCoreColumns.VERSIO));
			}
		} catch (Exception e) {
			Log.e(TAG, "Excepcio al recuperar versio de la bd core " + e.getMessage()); 
		} finally{
 			if (cursor != null) cursor.close();
 			if (dbCore != null) dbCore.close();
		}
 		
		return version;
				
	}

	/**
	 * Recupera el nom del fitxer dels assets que conte la BD core<br>
	 *
	 *
	 * @return String Nom del fitxer dels assets
	 */
	private String getAssetsDbFileName() {
		String nomFitxerAssets = null;
		// Treu el .db del nom del fitxer
		String DB_NAME_PREFIX = SQLiteCoreColumns.DB_NAME.substring(0, SQLiteCoreColumns.DB_NAME.indexOf("."));
		
		// Llistem els fitxers que hi ha als assets
		try {
			String[] list = context.getAssets().list("");
			// If several assets share the prefix, the last one listed wins.
			for (String file : list) {
				// comprovem que el fitxer comenci pel nom de la Base de Dades
				if (file.startsWith(DB_NAME_PREFIX)) 
					nomFitxerAssets = file;
			}
		} catch (IOException e) {
			Log.e(TAG, "Excepcio al recuperar la llista de fitxers de assets " + e.getMessage());
		}
		
		return nomFitxerAssets;
	}

	/**
	 * Copia la base de dades del fitxer indicat dels <code>assets</code>.<br>
	 *
	 * @param filename	Nom del fitxer
	 * @throws IOException
	 */
	private void copyDataBase(String filename) throws IOException {
		InputStream myInput = context.getAssets().open(filename);

		// Path al nou fitxer de Base de Dades
		String outFileName = DB_PATH + SQLiteCoreColumns.DB_NAME;

		// es crea un fitxer de sortida
		OutputStream myOutput = new FileOutputStream(outFileName);

		// copia el fitxer
		byte[] buffer 		= new byte[1024];
		int length 			= 0;
		while ((length = myInput.read(buffer)) > 0) 
			myOutput.write(buffer, 0, length);
 
		//tanca els fitxers
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Obre la base de dades<br>
	 *
	 * @throws SQLException Execpcio al obrir la base de dades
	 */
	public void openDB() throws SQLException {
		// This only reopens an existing closed handle. Before createDataBase has run it does
		// nothing.
		if (database != null)
			if (!database.isOpen()) 
				database = SQLiteDatabase.openDatabase(DB_PATH + SQLiteCoreColumns.DB_NAME, null, 
						SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Tanca la base de dades<br>
	 */
	public synchronized void closeDB() {
		if (database != null)
			database.close();
		super.close();
	}

}
