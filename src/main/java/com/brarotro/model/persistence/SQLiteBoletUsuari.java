/*
 * Maps BoletUsuari objects to rows of the BOLET_USUARI table in the user database and back, using
 * the static db handle inherited from SQLiteHelper, which the constructor opens if no earlier
 * instance has. Writes flatten the object: the species becomes just its id (-1 for none), the date
 * becomes formatted text, the GPS position is split into latitude, longitude and precision, and
 * the sync flag becomes S or N. Reads go through cursorToBoletUsuari, which reverses this and
 * fetches the species from the core data via SQLiteBoletCore. importBoletsUsuari chains both
 * paths, reading rows from another database file and inserting them here under fresh ids.
 */
package com.brarotro.model.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.entity.GPS;
import com.brarotro.utilities.FileUtilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SQLiteBoletUsuari extends SQLiteHelper
{
	/**
	 * Stored in the SINCRONITZAT column; any value other than S reads back as not synchronised.
	 */
	private static final String IND_SINCRONITZAT = "S";
	private static final String IND_NO_SINCRONITZAT = "N";
	
	private static final String TAG = SQLiteBoletUsuari.class.getName();
	
	/**
	 * Kept for cursorToBoletUsuari, which needs it to build a SQLiteBoletCore for each row.
	 */
	private Context context;
	
	public SQLiteBoletUsuari(Context context) 
	{
		super(context);
		this.context=context;
	}

	/**
	 * A null selection returns every row, with species data loaded in the given language.
	 */
	public List<BoletUsuari> getBoletsUsuari(String idioma)
	{
		return executeQueryBolets(null, null, idioma);
	}
	
	public List<BoletUsuari> getBoletsUsuariNoSync()
	{
		return null;
	}
	
	/**
	 * Builds the list from rows ordered by the stored DATA_TROBAT text. An exception ends the loop
	 * and is logged, and the rows read so far are returned; a row that fails conversion is added
	 * as null.
	 */
	private List<BoletUsuari> executeQueryBolets(String whereClaus, String[] whereArgs, String idioma) 
	{
		List<BoletUsuari> boletsList = new ArrayList<BoletUsuari>();
    	// This order fixes the indexes cursorToBoletUsuari reads, from 0 for ID to 8 for PRESICIO.
    	String[] columnes = new String[] {"ID", "ID_BOLET", "DATA_TROBAT", "NOM_FOTO", "LATITUD", "LONGITUD", "SINCRONITZAT", "COMENTARI", "PRESICIO"};
    	try 
		{
			Cursor cursor = db.query("BOLET_USUARI", columnes, whereClaus, whereArgs, null, null, "DATA_TROBAT");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) 
			{
				BoletUsuari bolet = cursorToBoletUsuari(cursor, idioma);
				boletsList.add(bolet);
				cursor.moveToNext();
			}
    	    cursor.close();
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "Error al carregar els bolets de la base de dades " + e.getMessage());
		}
    	return boletsList; 
	}
	
	/**
	 * Removes the row whose ID matches the object's id; true only when exactly one row was
	 * deleted.
	 */
	public boolean delete(BoletUsuari boletUsuari)
	{
		int id=boletUsuari.getIdBoletUsuari();
		int res=db.delete("BOLET_USUARI", "ID = "+ id, null);
		return (res==1);
	}
	
	/**
	 * Rewrites every stored column of the row with the object's id. Returns true only if exactly
	 * one row changed, and false if none matched or anything threw, such as a null position or
	 * date.
	 */
	public boolean update(BoletUsuari boletUsuari) 
	{
		boolean res=true;
		int id=boletUsuari.getIdBoletUsuari();
		ContentValues valorsObjecte = new ContentValues();
		try
		{
			// No guardem els atributs del BoletCore, només el seu id
			if (boletUsuari.getEspecie() == null) 
				valorsObjecte.put("ID_BOLET", -1);
			else
				valorsObjecte.put("ID_BOLET", boletUsuari.getEspecie().getIdBolet());
			// Same short date-time format that insert uses, so cursorToBoletUsuari parses rows
			// from both paths alike.
			valorsObjecte.put("DATA_TROBAT", SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT).format(boletUsuari.getData()));
			valorsObjecte.put("NOM_FOTO", boletUsuari.getNomFoto());
			valorsObjecte.put("LATITUD", boletUsuari.getPosicio().getLatitud());
			valorsObjecte.put("LONGITUD", boletUsuari.getPosicio().getLongitud());
			String sin = boletUsuari.isSincronitzat() ? IND_SINCRONITZAT : IND_NO_SINCRONITZAT;
			valorsObjecte.put("SINCRONITZAT", sin);
			valorsObjecte.put("COMENTARI", boletUsuari.getComentari());
			valorsObjecte.put("PRESICIO", boletUsuari.getPosicio().getPresicio());
			int afectats = db.update("BOLET_USUARI", valorsObjecte, "ID = " + id, null);
			res= (afectats == 1);
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "Error al fer update de bolet a la bd " + e.getMessage());
			res = false;
		}
		
		return res;
	}
	
	/**
	 * Returns the new row's id, or SQL_ERROR. An id of -1 asks for the next free one: with a
	 * current maximum of 7 the object is given 8 before the insert and keeps it afterwards.
	 */
	public int insert(BoletUsuari boletUsuari) 
	{
		int id=0;
		ContentValues valorsObjecte = new ContentValues();
		try
		{
			
			if (boletUsuari.getIdBoletUsuari() == -1)
				boletUsuari.setIdBoletUsuari(getMaxId() + 1);
			
			// Rejects zero and negative ids, including the 0 that results when getMaxId returns
			// SQL_ERROR (-1 + 1).
			if (boletUsuari.getIdBoletUsuari() > 0)
			{
				id = boletUsuari.getIdBoletUsuari();
				valorsObjecte.put("ID",boletUsuari.getIdBoletUsuari());
				
				// No guardem els atributs del BoletCore, només el seu id
				if (boletUsuari.getEspecie() == null) 
					valorsObjecte.put("ID_BOLET", -1);
				else
					valorsObjecte.put("ID_BOLET", boletUsuari.getEspecie().getIdBolet());
				valorsObjecte.put("DATA_TROBAT", SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT).format(boletUsuari.getData()));
				valorsObjecte.put("NOM_FOTO", boletUsuari.getNomFoto());
				valorsObjecte.put("LATITUD", boletUsuari.getPosicio().getLatitud());
				valorsObjecte.put("LONGITUD", boletUsuari.getPosicio().getLongitud());
				String sin = boletUsuari.isSincronitzat() ? IND_SINCRONITZAT : IND_NO_SINCRONITZAT;
				valorsObjecte.put("SINCRONITZAT", sin);
				valorsObjecte.put("COMENTARI", boletUsuari.getComentari());
				valorsObjecte.put("PRESICIO", boletUsuari.getPosicio().getPresicio());
				// Because ID is an INTEGER PRIMARY KEY, the rowid returned here equals the ID, and
				// a failed insert yields -1, the same value as SQL_ERROR.
				id = (int)db.insert("BOLET_USUARI", null, valorsObjecte);
			}
			else
				id = SQL_ERROR;
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "Error al crear un bolet de la base de dades "+e.getMessage());
			id = SQL_ERROR;
		}
		return id;
	}
	
	/**
	 * Returns the largest stored ID, 1 if the query gives no row, or SQL_ERROR if it throws.
	 */
	private int getMaxId() 
	{
		int id = SQL_ERROR;
		try
		{
			Cursor cursor = db.rawQuery("SELECT MAX(ID) FROM BOLET_USUARI", null);
			if (cursor.moveToFirst())
			{
				id = cursor.getInt(0);
			}
			else 
			{
				id=1;
			}
		} 
		catch (Exception e) 
		{
			Log.e(TAG,"Error obtenint ID bolet " + e.getMessage());
			id = SQL_ERROR;
		}
		return id;
	}
	
	/**
	 * Clearing the shared handle lets the next SQLiteHelper constructor open a new one.
	 */
	public static void closeDB()
	{
		try
		{
			db.close();
			db=null;
		}
		catch (Exception e)
		{
			Log.e(TAG, "Excepci\ufffd tancant la BD de bolet usuari "+ e.toString());
		}	
	}
	
	/**
	 * Añade a la bbdd local los bolets traídos desde una bbdd indicada y devuelve la lista de bolets traídos
	 * @param pathBD - el path donde se encuentra la bbdd
	 * @param idioma - el idioma con que se cargan los datos de la especie
	 * @return la lista de bolets traídos, o null si ha fallado la importación
	 */
	public List<BoletUsuari> importBoletsUsuari(String pathBD, String idioma)
	{
		// Stays null unless the whole loop completes, so a null result means failure even when
		// some rows were already inserted.
		List<BoletUsuari> boletsNoSyncList = null;
		try
		{
			List<BoletUsuari> boletsImportats = new ArrayList<BoletUsuari>();
			
			// This local db shadows the shared field, so the source file is opened read-only and
			// closed here without touching the user database handle.
			SQLiteDatabase db = SQLiteDatabase.openDatabase(pathBD, null, SQLiteDatabase.OPEN_READONLY);
	    	String[] columnes = new String[] {"ID", "ID_BOLET", "DATA_TROBAT", "NOM_FOTO", "LATITUD", "LONGITUD", "SINCRONITZAT", "COMENTARI", "PRESICIO"};
			Cursor cursor = db.query("BOLET_USUARI", columnes, null, null, null, null, "DATA_TROBAT");
			cursor.moveToFirst();
			// Añado todos los bolets a una nueva lista de bolets
			while (!cursor.isAfterLast()) 
			{
				BoletUsuari boletRep = cursorToBoletUsuari(cursor, idioma);
				boletsImportats.add(boletRep);
				// Asigno -1 para que al añadirlo a la bbdd se le asigne un nuevo id
				boletRep.setIdBoletUsuari(-1);
				
				// Si tiene foto le cambio la ruta
				if (boletRep.getNomFoto() != null)
					boletRep.setNomFoto(FileUtilities.changePath(boletRep.getNomFoto(), 1));
				// insert allocates the id and writes it back into boletRep, so the returned list
				// holds the new ids.
				insert(boletRep);
				cursor.moveToNext();
			}
    	    cursor.close();
    	    db.close();
    	    boletsNoSyncList = boletsImportats;
		} 
		catch (Exception e) 
		{
			
		}
		return boletsNoSyncList;
	}
	
	/**
	 * Builds one BoletUsuari from the current row, or returns null after logging if any step
	 * throws.
	 */
	private BoletUsuari cursorToBoletUsuari(Cursor cursor, String idioma) 
	{
		BoletUsuari bolet = null;
		int id = cursor.getInt(0);
		int idBolet = cursor.getInt(1);
		try
		{
			SQLiteBoletCore boletCoreBD = new SQLiteBoletCore(context);
			BoletCore boletCore = null;
			// -1 is what insert and update store when the object has no species, so no lookup is
			// made.
			if (idBolet != -1 )
				boletCore = boletCoreBD.getBoletCoreById(idBolet, idioma);
			String dataFormated=cursor.getString(2);
			SimpleDateFormat sf= new SimpleDateFormat();
			
			Date data;
			try
			{
				// A null parse result falls back to the Date(String) constructor, and if that
				// throws, to the current time; an IllegalArgumentException also gives the current
				// time, while other exceptions reach the outer catch and make the row null.
				data = sf.parse(dataFormated);
				if (data == null)
				{
					try
					{
						data = new Date(dataFormated);
					}
					catch (Exception e)
					{
						data = new Date();
					}
				}
			}
			catch (IllegalArgumentException e)
			{
				data = new Date();
			}
			
			String nomFoto=cursor.getString(3);
			double latitud = cursor.getDouble(4);
			double longitud = cursor.getDouble(5);
			// A NULL in SINCRONITZAT makes equals throw, so the whole row comes back null.
			boolean sincron = (cursor.getString(6).equals(IND_SINCRONITZAT) ? true : false);
			String comentari = cursor.getString(7);
			
			// Rows holding NULL in PRESICIO read back with precision -1.
			float presicio = -1;
			if (!cursor.isNull(8))
				presicio = cursor.getFloat(8);
			
			GPS posicio = new GPS(latitud, longitud, presicio);
			
			bolet = new BoletUsuari(id, data, boletCore, posicio, nomFoto, sincron, comentari);
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "Error al crear un bolet de la base de dades "+e.getMessage());
			bolet = null;
		}
		return bolet;
	}

	/**
	 * Returns the photo names that are neither NULL nor empty. Returns null, not an empty list,
	 * when there are none or the query fails; the cursor is closed in every case.
	 */
	public List<String> getFotosUsuari()
	{
		List<String> fotos = null;
		fotos = new ArrayList<String>();
		Cursor c = null;
		try 
		{
			String sql = String.format("SELECT u.%s ", SQLiteBraroTroColumns.NOM_FOTO);
			sql += String.format("FROM %s u ", SQLiteBraroTroColumns.TABLE_BOLET_USUARI);
			sql += String.format("WHERE u.%s IS NOT NULL ", SQLiteBraroTroColumns.NOM_FOTO);
			sql += String.format(" AND u.%s<>'' ", SQLiteBraroTroColumns.NOM_FOTO);
			
			c = db.rawQuery(sql, null);
			if(c != null && c.getCount() > 0)
			{
				while (c.moveToNext()) {
					fotos.add(c.getString(c.getColumnIndex("NOM_FOTO")));
				}				
			}
			else
				fotos = null;
			
		}
		catch (Exception e) 
		{
			Log.e(TAG, "Excepcio al recuperar fotos " + e.getMessage());
			fotos = null;
		}
		finally 
		{
			if (c != null) 
				c.close();
		}
		return fotos;
	}

}
