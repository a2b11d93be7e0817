/*
 * Pairs each language code with that language's name written in itself, for example CATALA "ca"
 * with I_CATALA "Català". The I_ prefix marks the display name.
 */
package com.brarotro.model.entity;

public class Idioma {
	/**
	 * These are plain static fields, not constants, so code reading them sees any reassignment
	 * made elsewhere.
	 */
	public static String CATALA = "ca";
	public static String I_CATALA = "Català";
	/**
	 * Codes are two-letter lowercase strings; display names keep their own script and
	 * capitalisation, such as Cyrillic for RUS and BULGAR.
	 */
	public static String ENGLISH = "en"; 
	public static String I_ENGLISH = "English";
	public static String CASTELLA = "es";
	public static String I_CASTELLA = "Español";
	public static String FRANCES = "fr";
	public static String I_FRANCES = "Français";
	public static String ALEMANY = "de";
	public static String I_ALEMANY = "Deutsch";
	public static String EUSKERA = "eu";
	public static String I_EUSKERA = "Euskera";
	public static String PORTUGUES = "pt";
	public static String I_PORTUGUES = "Português";
	public static String GALLEC = "gl";
	public static String I_GALLEC = "Galego";
	public static String ITALIA = "it";
	public static String I_ITALIA = "Italiano";
	public static String POLAC = "pl";
	public static String I_POLAC = "Polski";
	public static String DANES = "da";
	public static String I_DANES = "Dansk";
	public static String RUS = "ru";
	public static String I_RUS = "русский";
	public static String BULGAR = "bg";
	public static String I_BULGAR = "български";
	public static String FINLANDES = "fi";
	public static String I_FINLANDES = "Suomalainen";
	public static String SUEC = "se";
	public static String I_SUEC = "Svenska";
}
