/*
 * Names the tables and columns of the core database, whose file name DB_NAME SQLiteHelperCore
 * joins to the internal data directory. Table names are capitalised and column names camel-case,
 * and some column names, such as ID or NOM_FOTO, serve several tables, so each constant stands for
 * that name wherever it occurs. Extending BaseColumns also brings in its _ID and _COUNT names.
 */
package com.brarotro.model.persistence;

import android.provider.BaseColumns;

public interface SQLiteCoreColumns extends BaseColumns
{
	/**
	 * The assets copy is always written under this name, whatever the assets file is called.
	 */
	public static final String DB_NAME = "BraroTroCore.db";
	// source table
	public static final String BOLET_CORE = "BoletCore";
	public static final String ID = "id";
	public static final String ID_NIVELL = "idNivell";
	public static final String NOM_ESPECIE = "nomEspecie";
	public static final String NOM_CIENTIFIC = "nomCientific";
	public static final String DIAMETRE = "diametre";
	public static final String ESTACIO = "estacio";
	public static final String DESCRIPCIO = "descripcio";
	public static final String DITA = "dita";
	public static final String LLARGADA_PEU = "llargadaPeu";
	public static final String GRUIX_PEU = "gruixPeu";
	public static final String NIVELL_COMESTIBLE = "nivellComestible";
	public static final String NIVELL_DIFICULTAT = "nivellDificultat";
	public static final String COMENTARI = "comentari";
	public static final String COMENTARI_XEF = "comentariXef";
	public static final String URL_FOTOS = "urlFotos";
	public static final String ID_IDIOMA = "idIdioma";
	public static final String NOM_IDIOMA = "nomIdioma";
	public static final String ALTRES_NOMS = "altresNoms";

	// source table
	public static final String BOLET_SIMILAR = "BoletSimilar";
	public static final String ID_BOLET_SIMILAR = "idBoletSimilar";
	public static final String NIVELL_SIMILITUD = "nivellSimilitud";
	
	// source table
	public static final String BOLET_MORFO = "BoletMorfo";
	public static final String ID_MORFO = "idMorfo";
	
	// source table
	public static final String MORFOLOGIA = "Morfologia";
	public static final String NOM_MORFO = "nomMorfo";
	
	// source table
	public static final String BOLET_HABITAT = "BoletHabitat";
	public static final String ID_HABITAT = "idHabitat";
	
	// source table
	public static final String HABITATS = "Habitats";
	public static final String NOM_HABITAT = "nomHabitat";
	
	// source table
	public static final String BOLET_INFO = "BoletInfo";
	
	// source table
	public static final String BOLET_FOTO = "BoletFoto";
	public static final String NOM_FOTO = "nomFoto";	
	public static final String DITES = "Dites";
	
	// source table
	public static final String VERSIO_DB = "VersioDB";
	/**
	 * getDataBaseVersion reads this column from VERSIO_DB and compares it with the text between
	 * the first underscore and the last dot of the assets file name, so a file named
	 * BraroTroCore_12.db must hold 12 here or it is copied again.
	 */
	public static final String VERSIO = "versio";
	
	// source table
	public static final String IDIOMA = "Idioma";
	
	public static final String CAMP_HABITATS = "habitats";
	
	
}
