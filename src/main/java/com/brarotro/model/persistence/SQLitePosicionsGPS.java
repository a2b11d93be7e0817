package com.brarotro.model.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brarotro.model.entity.GPS;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SQLitePosicionsGPS  extends SQLiteHelper {
	
	private static final String TAG = SQLitePosicionsGPS.class.getName();
	
	public final static String POS_COTXE = "COTXE";
	
	public SQLitePosicionsGPS(Context context) {
		super(context);
	}

	/**
	 * Retorna la posicio amb un id concret
	 * @param idPos
	 * @return la posicio o null si no existeix
	 */
	public GPS getPosicio(String idPos) {
		String sqlWhere=SQLiteBraroTroColumns.ID_POSICIO+"=?";
		return executeQueryPosicio(sqlWhere, new String[]{idPos});
	}

	/**
	 * Funció que executa la query
	 * */
	private GPS executeQueryPosicio(String where, String[] whereArgs) {
		GPS position = null;
		String camps[] = { SQLiteBraroTroColumns.ID_POSICIO,
				SQLiteBraroTroColumns.LATITUD_POSICIO,
				SQLiteBraroTroColumns.LONGITUD_POSICIO,
				SQLiteBraroTroColumns.INFO_POSICIO};
		try {
			Cursor c = db.query(SQLiteBraroTroColumns.TABLE_POSICIONS_GPS,
					camps,
					where,
					whereArgs,
					null, null, null);
			// Only the first matching row is read; no match returns null.
			if(c.moveToFirst()) {
				double lat = c.getDouble(1);
				double lon = c.getDouble(2);
				String dat = c.getString(3);
				SimpleDateFormat sdf = new SimpleDateFormat();
				Date d = null;
				try {
					// Text that does not parse, as after a change of the default locale, gives null
					// here instead of a ParseException, so the stored row is still returned.
					d = sdf.parse(dat, new ParsePosition(0));
					if (d==null){
						try {
							// If parse yields null, the lenient Date(String) parser is tried. Any
							// failure there, or an IllegalArgumentException, falls back to the
							// current time.
							d = new Date(dat);							
						} catch (Exception e) {
							d = new Date();							
						}
					}
				} catch (IllegalArgumentException e) {
					d = new Date();		
				}		    		
				// Precision is not stored, so a position read back always carries 0.
				position = new GPS(lat, lon, 0.0F);				
				position.setData(d);
			}
			c.close();
		} catch(Exception e) {
			Log.e(TAG, "Error al carregar els bolets de la base de dades "+ e.getMessage());
		}
		return position;
	}


	/**
	 * Guarda una posicio donada a la bd 
	 * */
	public boolean savePosicio(String idPos, GPS pos){
		ContentValues cv = new ContentValues();
		int idInserted=-1;
		try {
			cv.put(SQLiteBraroTroColumns.ID_POSICIO, idPos);
			cv.put(SQLiteBraroTroColumns.LONGITUD_POSICIO, pos.getLongitud());
			cv.put(SQLiteBraroTroColumns.LATITUD_POSICIO, pos.getLatitud());
			// The date is stored as SHORT date-time text in the default locale and is parsed back
			// in executeQueryPosicio with a default SimpleDateFormat.
			cv.put(SQLiteBraroTroColumns.INFO_POSICIO, SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(pos.getData()));

			// The lookup decides between insert and update by idPos. The update counts as saved
			// only if exactly one row changed.
			GPS posAnt=getPosicio(idPos);
			if (posAnt==null) {
				idInserted=(int)db.insert(SQLiteBraroTroColumns.TABLE_POSICIONS_GPS, null, cv);
				if(idInserted!=-1){
					return true;
				}
				return false;
			} else 
				return (db.update(SQLiteBraroTroColumns.TABLE_POSICIONS_GPS, cv, 
						SQLiteBraroTroColumns.ID_POSICIO + " = ?", new String[]{idPos}) == 1);

		} catch (Exception e) {
			Log.e(TAG, "Error al crear una puntuacio de la base de dades "+ e.getMessage());
		}
		return false;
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
