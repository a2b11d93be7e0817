/*
 * Holds string constants naming analytics events and error labels, grouped by area of the app,
 * plus the Flurry API key. The class has no methods or state; other classes read its fields
 * directly.
 */
package com.brarotro.externalservices;

/**
 * Every field is a compile-time String constant, so Java copies its value into each class that
 * reads it; after changing a value, recompile those classes as well.
 */
public class FlurryAPI {
	//XARXA	
	public static final String EVENT_MES_FOTOS = "Mes fotos";
	
	public static final String EVENT_EULA = "Eula";
	
	//DATABASE	
	public static final String EVENT_ELS_MEUS = "Meus";
	public static final String EVENT_ELS_MEUS_MAPA = "MeusMapa";
	public static final String EVENT_ELS_MEUS_LLISTA = "MeusLlista";
	public static final String EVENT_BOLET_GUARDAT = "BoletGuardat";
	public static final String EVENT_IMPORT = "Import";
	
	//MUSHROOMS	
	public static final String EVENT_APENDRE = "Apendre";	
	public static final String EVENT_BUSCAR = "Buscar";	
	public static final String EVENT_MENJAR = "Menjar";
	public static final String EVENT_COMMUNITY = "Comunitat";
	
	public static final String EVENT_APENDRE_BD = "ApendreBD";
	public static final String EVENT_APENDRE_GLOSSARI = "ApendreGlossari";
	public static final String EVENT_APENDRE_JOC = "ApendreJoc";
	public static final String EVENT_APENDRE_JOC_II = "ApendreJocScience";
	
	public static final String EVENT_MENJAR_BOLETS = "MenjarBolets";
	public static final String EVENT_MENJAR_RECEP = "MenjarRecep";
	public static final String EVENT_MENJAR_REST = "MenjarRest";
	public static final String EVENT_FORO = "Foro";
	
	public static final String EVENT_BUSCAR_QUE_ES = "QueEs";
	public static final String EVENT_BUSCAR_TROBAT = "Trobat";
	
	//POP UPS
	public static final String EVENT_POP_COTXE = "PopupCotxe";
	public static final String EVENT_POP_FILTRE = "PopupFiltre";
	public static final String EVENT_POP_SHARE = "PopupShare";
	public static final String EVENT_POP_GRUP = "PopupGrup";
	
	//ERRORS
	public static final String ERROR_DIALOG 			= "ErrorCrearDialog";
	public static final String ERROR_LOCATOR 			= "ErrorLocator";
	public static final String ERROR_FREE_PRO 			= "ErrorChekFreePro";
	public static final String ERROR_CARREGA_BD_USER 	= "ErrorCarregaBDUser";
	public static final String ERROR_CARREGA_BD_CORE 	= "ErrorCarregaBDCore";
	public static final String ERROR_IMPORT 			= "ErrorImport";
	public static final String ERROR_USER_NULL			= "ErrorUserNull";
	public static final String ERROR_CORE_NULL			= "ErrorCoreNull";
	public static final String ERROR_CLICK_MENU_P		= "ErrorClickMenuP";
	public static final String ERROR_CLICK_MENU_S		= "ErrorClickMenuS";
	public static final String ERROR_SAVE_CAR			= "ErrorSalvarPosCotxe";
	public static final String ERROR_ZOOM 				= "ErrorZoom";
	
	/**
	 * These three follow no group prefix; EVENT_PRO's value contains a space, as only
	 * EVENT_MES_FOTOS does among the rest.
	 */
	public static final String MISSATGES = "Missatges";
	public static final String EVENT_PRO = "Versio pro";
	public static final String EVENT_NOTIF_PUSH = "NotificacioPush";
	
	public static final String VISUALITZAR_FOTO = "VisualitzarFoto";

	/**
	 * Key for the Flurry analytics service; unlike the other fields it is not an event or error
	 * name.
	 */
	public static final String FLURRY_ID="YOUR_FLURRY_API_KEY";	
}
