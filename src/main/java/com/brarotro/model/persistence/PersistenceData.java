/*
 * Gives callers one access point to two SQLite stores: the bundled mushroom catalogue (core) and
 * the user's own recorded finds. One instance is built on the first request. Its constructor first
 * calls createDataBase on the catalogue helper and then opens both DAO objects, and later methods
 * delegate to them. Catalogue lookups by id, name, edibility and similarity all go through
 * getBoletsCore in the language chosen by LanguageUtilities, then filter that full list in memory.
 * Deleting a user find also removes its photo file and its gallery entry.
 */
package com.brarotro.model.persistence;

import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.view.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Classe que fa d'interfïcie entre l'objecte que l'usa i la classe de persistÃ¨ncia (capa DAO)
 */
public class PersistenceData {

	/**
	 * Static, so the context from the first getInstance call is kept for the process. It is used
	 * for the language lookup, string resources and the content resolver.
	 */
	private static Context ctx;
	private static final String TAG = PersistenceData.class.getName();
	private static PersistenceData instance;
	private SQLiteBoletUsuari boletsUsuariDB;
	private SQLiteBoletCore boletsCoreDB;


	/**
	 * InicialitzaciÃ³ en la primera crida. ÃšS C.I.
	 * @param ctx
	 * @return
	 */
	public static PersistenceData getInstance(Context ctx) {
		// Lazy singleton: only the first call's context is used, and later calls get the same
		// object whatever context they pass.
		if (instance == null) instance = new PersistenceData(ctx);
		return instance;
	}

	/**
	 * InicialitzaciÃ³ def.
	 * @param ctx
	 */
	private PersistenceData(Context ctx) {
		this.ctx = ctx;
		
		SQLiteHelperCore sqlHelperBolets = new SQLiteHelperCore(ctx);
		try {
			// Runs before the DAO objects are built so they open an existing catalogue. If
			// anything here throws, the exception is only logged and both DAO fields stay null.
			sqlHelperBolets.createDataBase(ctx);
			
			boletsUsuariDB = new SQLiteBoletUsuari(ctx);
			boletsCoreDB = new SQLiteBoletCore(ctx);
		}
		catch (Exception e) {
			Log.d(TAG, "PersistenceData: " + e.getLocalizedMessage());
		}
	}



	//########################
	//# Gestio boletsUsuari
	//########################

	public boolean afegirBoletUsuari(BoletUsuari boletUsuari) {
		// True unless the DAO returns the SQL_ERROR marker.
		return boletsUsuariDB.insert(boletUsuari) != SQLiteHelper.SQL_ERROR;
	}
	/** Retorna la llista de boletsUsuari a partir de la DB. */
	public List<BoletUsuari> getBoletsUsuari() {
		List<BoletUsuari> result = null;
		String idioma = LanguageUtilities.getIdiomaDB(ctx);
		result = boletsUsuariDB.getBoletsUsuari(idioma);
		return result;
	}

	public int getNumeroFotosBoletsUsuari () {
		List<String> fotosUsuari = boletsUsuariDB.getFotosUsuari();
		if (fotosUsuari == null) {
			return 0;
		}
		else {
			return fotosUsuari.size();
		}
	}

	/** Retorna el tamany de fotos de bolets d'usuari. En MB. */
	public double getTamanyFotosBoletsUsuari() {
		double tamany = 0;
		List<String> fotosUsuari = boletsUsuariDB.getFotosUsuari();
		if (fotosUsuari == null) {
			return tamany;
		}
		else {
			for (String path : fotosUsuari) {
				if (path == null || path.length() == 0) continue;
				// File.length gives 0 for a missing file, so photos no longer on disk add nothing
				// to the total.
				tamany += new File(path).length();
			}
		}

		// Bytes to megabytes: two photos of 1,572,864 bytes each give 3,145,728 / 1024 / 1024 =
		// 3.0.
		return tamany/1024/1024;
	}
	
	public List<BoletCore> getBoletsCore() {
		List<BoletCore> bolets = null;
		String idioma = LanguageUtilities.getIdiomaDB(ctx);
		bolets = boletsCoreDB.getBoletsCore(idioma);
		return bolets;
	}

	public List<BoletCore> getSimilars(BoletCore bolet) {
		List<BoletCore> result = null;
		// The similar ids stored on the bolet are resolved against the full catalogue in the
		// current language, so the result holds complete objects.
		List<BoletCore> totsBolets = getBoletsCore();
		result = boletsCoreDB.getSimilars(totsBolets, bolet.getSimilars());
		return result;
	}
	
	public BoletCore getBoletCoreById(int id) {
		BoletCore result = null;
		
		// Linear scan over a freshly queried catalogue; returns null when no id matches.
		for (BoletCore bolet : getBoletsCore()) {
			if (bolet.getIdBolet() == id) {
				result = bolet;
				break;
			}
		}
		return result;
	}
	
	public List<BoletCore> getBoletsCoreByNom(String nom, int tipusBusq) {
		List<BoletCore> result = new ArrayList<BoletCore>();

		
		for (BoletCore bolet : getBoletsCore()) {
			//tipusBusqueda == 0 -> por especie    tipusBusqueda == 1 -> por género
			if (tipusBusq == 0) {
                // Any tipusBusq other than 0 takes the scientific-name branch. Both tests
                // upper-case the stored name with a Spanish locale and the query with the device
                // default locale, then check containment, so an empty nom matches every bolet.
                if (bolet.getNomEspecie().toUpperCase(new Locale("es")).contains(nom.toUpperCase())) {
                    result.add(bolet);
                }
            }
			else {
                if (bolet.getNomCientific().toUpperCase(new Locale("es")).contains(nom.toUpperCase())) {
                    result.add(bolet);
                }
            }
		}

		return result;
	}
	
	public List<BoletCore> getBoletsCoreByComestibilitat(int comestibilitat) {
		List<BoletCore> result = new ArrayList<BoletCore>();
		
		for (BoletCore bolet : getBoletsCore()) {
			if (bolet.getComestible() == comestibilitat) {
				result.add(bolet);
			}
		}
		return result;
	}

	public BoletUsuari getBoletUsuariById(int idBoletUsuari) {
		BoletUsuari result = null;
		// Reruns the user query in the current language and returns the first match, or null.
		for (BoletUsuari bolet : getBoletsUsuari()) {
			if (bolet.getIdBoletUsuari() == idBoletUsuari) {
				result = bolet;
				break;
			}
		}
		return result;
	}

	public List<String> getEspeciesBoletsUsuari (int tipusNom) {
		String nomEspecie;
		List<String> especies = null;

		try {
			especies = new ArrayList<String>();
			List<BoletUsuari> boletsUsuari = getBoletsUsuari();
			for (BoletUsuari boletUsuari : boletsUsuari) {
				// Finds without a species are grouped under the localized unknown label.
				if (boletUsuari.getEspecie() != null) {
					nomEspecie = boletUsuari.getEspecie().getNomByTipus(tipusNom);
				}
				else {
					nomEspecie = ctx.getString(R.string.desconegut);
				}

				// Keeps first-seen order and drops duplicates with a linear contains check.
				if (nomEspecie != null && !especies.contains(nomEspecie)) {
                    especies.add(nomEspecie);
                }
			}
		}
		catch (Exception ex) {
			Log.e(TAG, "Excepcio getEspeciesBoletsUsuari " + ex.getMessage());
			// On any failure the caller gets null instead of a partial list.
			especies = null;
		}

		return especies;
	}

	public boolean borrarBoletUsuari(BoletUsuari boletUsuari) {
		boolean resultat = boletsUsuariDB.delete(boletUsuari);
		
		// The photo is touched only after the database row was deleted, so a failed delete leaves
		// the file in place.
		if (resultat && boletUsuari.getNomFoto() != null) {
			//esborrem la foto de l'item
			File file = new File(boletUsuari.getNomFoto());
			if (file.exists()) {

				//esborrem de la gallery la referencia a la foto
				try {
					// Removes the MediaStore row whose DATA column equals the file's absolute path
					// before the file itself goes. A failure here is logged and the file is still
					// deleted.
					ctx.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							MediaStore.Images.ImageColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
				}
				catch (Exception ex) {
						Log.e(TAG, "Error borrant foto bolet usuari del gallery " + ex.toString());
				}

				file.delete();
			}
		}
		// Reflects only the database delete; the result of file.delete is ignored.
		return resultat;
	}


	/**
	 * Actualitzar
	 * @param bolet
	 * @return
	 */
	public boolean actualitzarBoletUsuari(BoletUsuari bolet) {
		return boletsUsuariDB.update(bolet);
	}

}
