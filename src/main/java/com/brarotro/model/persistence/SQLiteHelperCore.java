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
 * Opens the species database, which arrives prebuilt in assets. Version 1 is never upgraded by the
 * helper; createDataBase replaces the file instead.
 */
public class SQLiteHelperCore extends SQLiteOpenHelper
{

	/**
	 * Shared across instances. Every constructor also overwrites DB_PATH.
	 */
	protected static SQLiteDatabase db;
	private static String DB_PATH; 
	private static final String TAG = SQLiteHelperCore.class.getName();
	private Context context;

	public SQLiteHelperCore(Context context)
	{
		super(context, FileUtilities.getDirDades(context, FileUtilities.MEM_INTERNA) + SQLiteCoreColumns.DB_NAME, null, 1);
		DB_PATH = FileUtilities.getDirDades(context, FileUtilities.MEM_INTERNA);
		this.context = context;

	}
	
	/**
	 * Copies the database from the local assets folder when needed.
	 * Si la versió de bolets del fitxer de assets és diferent de la versió instal·lada, substitueix el fitxer per l'actual
	 * Si no existeix el fitxer o peta al llegir-ne la versió, substitueix també el fitxer pel de assets
	 * @param context - el context per accedir als assets
	 */
	public void createDataBase(Context context)
	{
		// Tanco db si existieix.
		if (db != null && db.isOpen())
			closeDB();
		
		boolean mustCopyDataBase = false;
		String versioInstal = getDataBaseVersion();
		String nomFitxerAssets = getAssetsDbFileName(context);
		
		// Si existeix a la ubicació no fa falta copiar el fitxer a no ser que les versions no coincideixin
		if (versioInstal != null)
		{
			int dotIndex = nomFitxerAssets.lastIndexOf(".");
			String versioAssets = nomFitxerAssets.substring(nomFitxerAssets.indexOf("_") + 1, dotIndex);
			
			if (!versioInstal.equals(versioAssets))
			{				
				String dbPathFile = DB_PATH + SQLiteCoreColumns.DB_NAME;
				File f = new File(dbPathFile);
				f.delete();
				mustCopyDataBase = true;
			}

		}
		else
			mustCopyDataBase = true;

		
		if (!mustCopyDataBase)
		{
			db = getReadableDatabase();
		}
		else
		{
			// The connection must be closed before the file is overwritten.
			this.closeDB();
			try
			{
				copyDataBase(context, nomFitxerAssets);
			}
			catch (IOException e)
			{
				// Wrapped in Error, so handlers catching Exception do not stop it.
				throw new Error("Error copying db");
			}
			
			db = getReadableDatabase();
		}
	}
	
	private String getDataBaseVersion()
	{
		SQLiteDatabase dbAux = null;
		String versio = "";
		Cursor cursor = null;
		
		try
		{
			try
			{
				dbAux = SQLiteDatabase.openDatabase(DB_PATH + SQLiteCoreColumns.DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
			}
			catch (SQLiteException e)
			{
				dbAux = null;
				// The finally block still runs, and with dbAux null nothing is closed.
				return null;
			}
			
			if (dbAux != null)
			{
				try
				{
					cursor = dbAux.query(SQLiteCoreColumns.VERSIO_DB, new String[] {SQLiteCoreColumns.VERSIO}, null, null, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(SQLiteCoreColumns.VERSIO);
					versio = cursor.getString(columnIndex);
				}
				catch (Exception e)
				{
					Log.e(TAG, "Excepcio al recuperar versio de la bd core " + e.getMessage());
					versio = null;
				}
				finally
				{
					if (cursor != null)
						cursor.close();
				}
			}
			else
				versio = null;
		}
		
		finally
		{
			if (dbAux != null)
				dbAux.close();
		}
		
		return versio;
	}	
	
	private String getAssetsDbFileName(Context context)
	{
		String[] files;
		try
		{
			files = context.getAssets().list("");
			String nomFitxer = null;
			
			for (String fi : files)
			{
				if (fi.startsWith("BraroTroCore"))
					nomFitxer = fi;
			}
			
			return nomFitxer;
		}
		catch (IOException e)
		{
			Log.e(TAG, "Excepcio al recuperar la llista de fitxers de assets " + e.getMessage());
			return null;
		}
	}
	
	/**
     * Copies your database from your local assets-folder to the database path,
     * from where it can be accessed and handled.
     * This is done by transfering bytestream.
     */
    private void copyDataBase(Context context, String fitxer) throws IOException
    {
    	String DB_NAME = fitxer;
    	//Open your local db as the input stream
    	InputStream myInput = context.getAssets().open(DB_NAME);
    	
    	// Path to the destination db
    	String outFileName = DB_PATH + SQLiteCoreColumns.DB_NAME;
    	
    	//Open the destination db as the output stream
    	OutputStream myOutput = new FileOutputStream(outFileName);
    	
    	//transfer bytes from the inputfile to the outputfile
    	byte[] buffer = new byte[1024];
    	int length;
    	while ((length = myInput.read(buffer))>0)
    	{
    		myOutput.write(buffer, 0, length);
    	}
    	
    	//Close the streams
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
    }
    
    public void openDB() throws SQLException
    {  
    	if (db == null)
    		return;
    	if (db.isOpen())
    		return;
    	
    	String myPath = DB_PATH + SQLiteCoreColumns.DB_NAME;
    	db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }
	
	public synchronized void closeDB() 
	{
	    if(db != null) 
	    	db.close();
	    super.close();
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) 
	{}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
	{}
}
