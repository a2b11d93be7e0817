/*
 * Reads the bundled mushroom catalogue from SQLite and turns rows into BoletCore and ConsellJoc
 * objects. getBoletsCore and getBoletCoreById join the core table with the per-language info
 * table. cursorToBoletCore then fills each object from a row and runs three more queries per
 * bolet, for its drawable photos, its morphology terms and its similar ids. Language codes are
 * bound as query parameters, while integer ids and levels are written into the SQL text. Each
 * query method closes its cursor in finally and reports failures by logging and returning null.
 */
package com.brarotro.model.persistence;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.ConsellJoc;
import com.brarotro.view.R;

import java.util.ArrayList;
import java.util.List;

public class SQLiteBoletCore extends SQLiteHelperCore {
	
	private static final String TAG = SQLiteBoletCore.class.getName();
	
	public SQLiteBoletCore(Context ctx) {
		super(ctx);
	}

    /**
     * Recuperem el vector d'strings amb les dites del dia
     * a partir del nivell i l'idioma
     * @param idNivell
     * @param idIdioma
     * @return dites
     */
    public List<ConsellJoc> getDitesJoc(String idIdioma, int idNivell) {
        Cursor cursor = null;
        List<ConsellJoc> dites = null;

        try {
            String field = String.format("SELECT %s ", SQLiteCoreColumns.DITA);
            String table = String.format("FROM %s ", SQLiteCoreColumns.DITES);
            // The level is formatted into the SQL as a number; the language is bound to the ?
            // placeholder.
            String where = String.format("WHERE %s=%d and %s=?",
                    SQLiteCoreColumns.ID_NIVELL, idNivell,
                    SQLiteCoreColumns.ID_IDIOMA);

            //query
            cursor = db.rawQuery(field + table + where, new String[]{String.valueOf(idIdioma)});

            // Returns null, not an empty list, when the level and language have no sayings.
            if (cursor != null && cursor.getCount() != 0) {
                dites = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String dita = cursor.getString(cursor.getColumnIndex(SQLiteCoreColumns.DITA));
                    // Every ConsellJoc gets the requested level, since the query filters on it.
                    dites.add(new ConsellJoc(idNivell, dita));
                }
            }
        }
        catch (Exception ex) {
            Log.e(TAG, String.format(
                    "Excepcio al recuperar dites per l'idioma %s i nivell %d. Excepcio ",
                    idIdioma, idNivell, ex.getMessage()));
            dites = null;
        }
        finally {
            if (cursor != null) cursor.close();
        }

        return dites;
	}
	
	/**
	 * Recuperamos todos los bolets a partir del idioma
	 * @param idioma
	 * @return
	 */
	public List<BoletCore> getBoletsCore(String idioma) {
		List<BoletCore> boletsCore = null;
		Cursor cursor = null;
		
		try {
			//preparar query
			boletsCore = new ArrayList<BoletCore>();
		
			String boletCoreTable = SQLiteCoreColumns.BOLET_CORE;
			String boletInfoTable = SQLiteCoreColumns.BOLET_INFO;

			// Fifteen columns: id, scientific name, season, sizes, levels and photo URL from the
			// core table c, and the localized texts and habitat field from the info table i.
			// cursorToBoletCore finds them by name, so these column names must stay unaliased.
			String field = String.format("SELECT c.%s, c.%s, c.%s, c.%s, c.%s, c.%s, " +
							"c.%s, c.%s, i.%s, i.%s, i.%s, i.%s, i.%s, c.%s, i.%s ",
					SQLiteCoreColumns.ID, SQLiteCoreColumns.NOM_CIENTIFIC,
					SQLiteCoreColumns.ESTACIO, SQLiteCoreColumns.DIAMETRE,
					SQLiteCoreColumns.GRUIX_PEU, SQLiteCoreColumns.LLARGADA_PEU,
					SQLiteCoreColumns.NIVELL_DIFICULTAT,
					SQLiteCoreColumns.NIVELL_COMESTIBLE,
					
					SQLiteCoreColumns.NOM_ESPECIE, SQLiteCoreColumns.ALTRES_NOMS,
					SQLiteCoreColumns.COMENTARI, SQLiteCoreColumns.DESCRIPCIO,
					SQLiteCoreColumns.COMENTARI_XEF,
					
					SQLiteCoreColumns.URL_FOTOS, SQLiteCoreColumns.CAMP_HABITATS);

			String table = String.format("FROM %s c, %s i ", boletCoreTable,	boletInfoTable);

			// Inner join on the shared id limited to one language, so a bolet with no info row in
			// that language is left out.
			String where = String.format("WHERE i.%s=? AND c.%s=i.%s ",
					SQLiteCoreColumns.ID_IDIOMA,
					SQLiteCoreColumns.ID, SQLiteCoreColumns.ID);

			// Sorted by the localized species name.
			String orderBy = String.format("ORDER BY i.%s",
					SQLiteCoreColumns.NOM_ESPECIE);
			
			
			//query
			cursor = this.db.rawQuery(field + table + where + orderBy, new String[]{String.valueOf(idioma)});
			
			// Each row triggers three further queries inside cursorToBoletCore, so N bolets cost 1
			// + 3N queries.
			while (cursor.moveToNext()) {
				BoletCore boletCore = cursorToBoletCore(cursor, idioma);
				boletsCore.add(boletCore);
			}
		}
		catch (Exception ex) {
			Log.e(TAG, "EXCEPCIO RECUPERANT BOLETS CORE: " + ex.getMessage(), ex);
			// A failure anywhere discards the rows read so far and returns null.
			boletsCore = null;
		}
		finally {
			if (cursor != null) cursor.close();
		}
		
		return boletsCore;
	}
	
	public BoletCore getBoletCoreById(int idBolet, String idioma) {
		BoletCore boletCore = null;
		Cursor cursor = null;
		
		try {
			
			String boletCoreTable = SQLiteCoreColumns.BOLET_CORE;
			String boletInfoTable = SQLiteCoreColumns.BOLET_INFO;
			

			
			String field = String.format("SELECT c.%s, c.%s, c.%s, c.%s, c.%s, c.%s, " +
							"c.%s, c.%s, i.%s, i.%s, i.%s, i.%s, i.%s, c.%s, i.%s ",
					SQLiteCoreColumns.ID, SQLiteCoreColumns.NOM_CIENTIFIC,
					SQLiteCoreColumns.ESTACIO, SQLiteCoreColumns.DIAMETRE,
					SQLiteCoreColumns.GRUIX_PEU, SQLiteCoreColumns.LLARGADA_PEU,
					SQLiteCoreColumns.NIVELL_DIFICULTAT,
					SQLiteCoreColumns.NIVELL_COMESTIBLE,
					
					SQLiteCoreColumns.NOM_ESPECIE, SQLiteCoreColumns.ALTRES_NOMS,
					SQLiteCoreColumns.COMENTARI, SQLiteCoreColumns.DESCRIPCIO,
					SQLiteCoreColumns.COMENTARI_XEF,
					
					SQLiteCoreColumns.URL_FOTOS, SQLiteCoreColumns.CAMP_HABITATS);

			String table = String.format("FROM %s c, %s i ", boletCoreTable,	boletInfoTable);

			String where = String.format("WHERE i.%s=? AND c.%s=i.%s ",
					SQLiteCoreColumns.ID_IDIOMA,
					SQLiteCoreColumns.ID, SQLiteCoreColumns.ID);

			// Narrows the same join to one id; an unknown id or a missing translation leaves the
			// result null.
			String whereBolet = String.format(" AND i.%s=%d ", SQLiteCoreColumns.ID, idBolet);
			
			String orderBy = String.format("ORDER BY i.%s", SQLiteCoreColumns.NOM_ESPECIE);
			
			//query
			cursor = this.db.rawQuery(field + table + where + whereBolet + orderBy,
					new String[]{String.valueOf(idioma)});

			while (cursor.moveToNext()) {
				boletCore = cursorToBoletCore(cursor, idioma);
				// Jumping to the last row makes the next moveToNext return false, so only the
				// first row is mapped.
				cursor.moveToLast();
			}
		}
		catch (Exception ex) {
			Log.e(TAG, "EXCEPCIO RECUPERANT BOLETS CORE: " + ex.getMessage());
			boletCore = null;
		}
		finally {
			if (cursor != null) cursor.close();
		}
		
		return boletCore;
	}
	
	private BoletCore cursorToBoletCore(Cursor cursor, String idioma) {
		BoletCore boletCore = null;
		
		int idBolet = cursor.getInt(cursor.getColumnIndex(SQLiteCoreColumns.ID));
		
		String nom = cursor.getString(cursor.getColumnIndex(SQLiteCoreColumns.NOM_ESPECIE));
		
		// Photos are looked up before the object exists because the constructor takes them. The
		// array may be null when the bolet has no photos or a name cannot be resolved.
		Integer[] fotos = getFotos(idBolet);
		
		int dificultat = cursor.getInt(cursor.getColumnIndex(SQLiteCoreColumns.NIVELL_DIFICULTAT));
		
		int comestibilitat = cursor.getInt(cursor.getColumnIndex(SQLiteCoreColumns.NIVELL_COMESTIBLE));
		
		boletCore = new BoletCore(idBolet, nom, fotos, dificultat, comestibilitat);
		
		
		//la resta d'elements del bolet
		int col;
		
		col = cursor.getColumnIndex(SQLiteCoreColumns.NOM_CIENTIFIC);
		// Optional columns are copied only when not NULL, so the object keeps its own defaults for
		// missing values.
		if (!cursor.isNull(col)) {
			boletCore.setNomCientific(cursor.getString(col));
		}
		
		col = cursor.getColumnIndex(SQLiteCoreColumns.ESTACIO);
		if (!cursor.isNull(col)) {
			boletCore.setEstacio(cursor.getString(col));
		}
		
		col = cursor.getColumnIndex(SQLiteCoreColumns.DIAMETRE);
		if (!cursor.isNull(col)) {
			boletCore.setDiametre(cursor.getString(col));
		}
		
		col = cursor.getColumnIndex(SQLiteCoreColumns.GRUIX_PEU);
		if (!cursor.isNull(col)) {
			boletCore.setGruixPeu(cursor.getString(col));
		}
		
		col = cursor.getColumnIndex(SQLiteCoreColumns.LLARGADA_PEU);
		if (!cursor.isNull(col)) {
			boletCore.setLlargadaPeu(cursor.getString(col));
		}
		
		col = cursor.getColumnIndex(SQLiteCoreColumns.ALTRES_NOMS);
		if (!cursor.isNull(col)) {
			boletCore.setAltresNoms(cursor.getString(col));
		}
		
		col = cursor.getColumnIndex(SQLiteCoreColumns.COMENTARI);
		if (!cursor.isNull(col)) {
			boletCore.setComentari(cursor.getString(col));
		}
		
		col = cursor.getColumnIndex(SQLiteCoreColumns.DESCRIPCIO);
		if (!cursor.isNull(col)) {
			boletCore.setDescripcio(cursor.getString(col));
		}
		
		col = cursor.getColumnIndex(SQLiteCoreColumns.COMENTARI_XEF);
		if (!cursor.isNull(col)) {
			boletCore.setComentariChef(cursor.getString(col));
		}
		
		col = cursor.getColumnIndex(SQLiteCoreColumns.URL_FOTOS);
		if (!cursor.isNull(col)) {
			boletCore.setUrlMushphotos(cursor.getString(col));
		}
		
		//l'habitat es desa com un unic text
		col = cursor.getColumnIndex(SQLiteCoreColumns.CAMP_HABITATS);
		if (!cursor.isNull(col)) {
			List<String> habitats = new ArrayList<String>();
			// The whole text becomes a one-element list; it is not split.
			habitats.add(cursor.getString(col));
			boletCore.setHabitats(habitats);
		}

		// Morphology is fetched in the same language as the row. Similars are kept as bare ids and
		// resolved to objects later by getSimilars.
		boletCore.setCaractMorfo(getMorfologia(idBolet, idioma));
		boletCore.setSimilars(getIdSimilars(idBolet));
		
		return boletCore;
	}
	
	/**
	 * Retorna un vector con todas las fotos de un bolet
	 * A partir de su nombre en string recuperado de la BD
	 * le asociamos el dibujo correspondiente
	 * @param id
	 * @return
	 */
	private Integer[] getFotos(int id) {
		Cursor cursor = null;
		Integer[] fotos = null;
		
		try {
			String field = String.format("SELECT %s ", SQLiteCoreColumns.NOM_FOTO);
			String table = String.format("FROM %s ", SQLiteCoreColumns.BOLET_FOTO);
			String where = String.format("WHERE %s=%d ", SQLiteCoreColumns.ID, id);
			
			
			//query
			cursor = this.db.rawQuery(field + table + where, null);
			
			// No photo rows leave the result null rather than an empty array.
			if (cursor != null && cursor.getCount() != 0) {
				int i = 0;
				fotos = new Integer[cursor.getCount()];
				
				while (cursor.moveToNext()) {
					// Each stored photo name is looked up by reflection as a static field of
					// R.drawable, and its int resource id is read; the get argument is ignored for
					// static fields. A name with no matching field throws, and the catch then
					// discards the whole array.
					Integer foto = (Integer) R.drawable.class.getDeclaredField(cursor.getString(cursor.getColumnIndex(
							SQLiteCoreColumns.NOM_FOTO))).get(Integer.class);
					fotos[i++] = foto;
				}
			}
		}
		catch (Exception ex) {
			Log.e(TAG, "Excepcio al recuperar fotos " + ex.getMessage());
			fotos = null;
		}
		finally {
			if (cursor != null) cursor.close();
		}
		
		return fotos;
	}
	
	private List<String> getHabitats(int idBolet, String idioma) {
		Cursor cursor = null;
		List<String> habitats = null;
		
		try {
			String field = String.format("SELECT h.%s ", SQLiteCoreColumns.NOM_HABITAT);
			String table = String.format("FROM %s b, %s h ", SQLiteCoreColumns.BOLET_HABITAT,
					SQLiteCoreColumns.HABITATS);
			// Joins the link table to the localized habitat names on the habitat id, filtered by
			// bolet and language.
			String where = String.format("WHERE b.%s=%d ", SQLiteCoreColumns.ID,
					idBolet);
			String whereIdioma = String.format(" AND h.%s=? ", SQLiteCoreColumns.ID_IDIOMA);
			String joinHabitats = String.format(" AND b.%s=h.%s ", SQLiteCoreColumns.ID_HABITAT,
					SQLiteCoreColumns.ID_HABITAT);
			
			//query
			cursor = this.db.rawQuery(field + table + where + whereIdioma + joinHabitats,
					new String[]{String.valueOf(idioma)});
			
			// Null when the bolet has no habitats in this language.
			if (cursor != null && cursor.getCount() != 0) {
				habitats = new ArrayList<String>();
				
				while (cursor.moveToNext()) {
					String habitat = cursor.getString(cursor.getColumnIndex(SQLiteCoreColumns.NOM_HABITAT));
					habitats.add(habitat);
				}
			}
		}
		catch (Exception ex) {
			Log.e(TAG, "Excepcio al recuperar habitats " + ex.getMessage());
			habitats = null;
		}
		finally {
			if (cursor != null) cursor.close();
		}
		
		return habitats;
	}
	
	private List<String> getMorfologia(int idBolet, String idioma) {
		Cursor cursor = null;
		List<String> caractMorfo = null;
		
		try {
			String field = String.format("SELECT m.%s ", SQLiteCoreColumns.NOM_MORFO);
			String table = String.format("FROM %s b, %s m ", SQLiteCoreColumns.BOLET_MORFO,
					SQLiteCoreColumns.MORFOLOGIA);
			// Same shape as the habitat query: the link table is joined to the localized
			// morphology names on the morphology id.
			String where = String.format("WHERE b.%s=%d ", SQLiteCoreColumns.ID, idBolet);
			String whereIdioma = String.format(" AND m.%s=? ", SQLiteCoreColumns.ID_IDIOMA);
			String joinMorfologia = String.format(" AND b.%s=m.%s ",
					SQLiteCoreColumns.ID_MORFO, SQLiteCoreColumns.ID_MORFO);
			
			//query
			cursor = this.db.rawQuery(field + table + where + whereIdioma + joinMorfologia,
					new String[]{String.valueOf(idioma)});
			
			// Null, not an empty list, when nothing matches.
			if (cursor != null && cursor.getCount() != 0) {
				caractMorfo = new ArrayList<String>();
				
				while (cursor.moveToNext()) {
					String morfo = cursor.getString(cursor.getColumnIndex(SQLiteCoreColumns.NOM_MORFO));
					caractMorfo.add(morfo);
				}
			}
		}
		catch (Exception ex) {
			Log.e(TAG, "Excepcio al recuperar morfologia " + ex.getMessage());
			caractMorfo = null;
		}
		finally {
			if (cursor != null) cursor.close();
		}
		
		return caractMorfo;
	}
	
	private int[] getIdSimilars(int id) {
		Cursor cursor = null;
		int[] idSimilars = null;
		
		try {
			String field = String.format("SELECT %s ", SQLiteCoreColumns.ID_BOLET_SIMILAR);
			String table = String.format("FROM %s ", SQLiteCoreColumns.BOLET_SIMILAR);
			String where = String.format("WHERE %s=%d ", SQLiteCoreColumns.ID, id);
			
			//query
			cursor = this.db.rawQuery(field + table + where, null);
			
			// The query selects one column, so this test holds even with no rows. A bolet with no
			// similars then gets an empty array rather than null.
			if (cursor.getColumnCount() != 0) {
				int i = 0;
				// Sized from the row count, so the index fills it exactly.
				idSimilars = new int[cursor.getCount()];
				
				while (cursor.moveToNext()) {
					int idSimilar = cursor.getInt(cursor.getColumnIndex(SQLiteCoreColumns.ID_BOLET_SIMILAR));
					idSimilars[i++] = idSimilar;
				}
			}
		}
		catch (Exception ex) {
			Log.e(TAG, "Excepcio al recuperar bolets similars " + ex.getMessage());
			idSimilars = null;
		}
		finally {
			if (cursor != null) cursor.close();
		}
		
		return idSimilars;
	}
	
	/**
	 * Retornamos una lista con todos los boletsCore completos
	 * que se corresponden con los similares del BoletCore consultado por el usuario
	 * @param bolets
	 * @param idSimilars
	 * @return
	 */
	public List<BoletCore> getSimilars(List<BoletCore> bolets, int[] idSimilars) {
		List<BoletCore> similars = null;
		
		// Null ids give null, while an empty array gives an empty list.
		if (idSimilars == null) {
                return null;
            }

		similars = new ArrayList<BoletCore>();
		
		// Order follows the catalogue list, which is sorted by species name, not the order of
		// idSimilars. An id listed twice adds its bolet twice, and ids absent from the list are
		// skipped.
		for (BoletCore bolet : bolets) {
			for (int idSimilar : idSimilars) {
				if (idSimilar == bolet.getIdBolet()) {
					similars.add(bolet);	
				}
			}
		}
		
		return similars;
	}
}
