package com.brarotro.services;

import android.content.Context;
import android.util.Log;

import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.utilities.LanguageUtilities;
import com.parse.ParseException;
import com.parse.ParseUser;

/**
 * {@link IdentificacioService}
 * 
 *
 *  Comunicacio amb el proxy de Parse
 */
public class IdentificacioService{

    private static String TAG = IdentificacioService.class.getName();

    /**
     * Success codes are 0, 1 and 2. Every failure code is negative and different across login,
     * registration and reset, so callers can test the sign or compare exactly.
     */
    public static final int LOGIN_OK=0;
    public static final int LOGIN_NOK_GRAL=-1;
    public static final int LOGIN_NOK_ERROR_CREDENCIALS = -2;

    public static final int REGISTRE_OK=1;
    public static final int REGISTRE_NOK_GRAL = -3;
    public static final int REGISTRE_NOK_EMAIL_INVALID = -4;
    public static final int REGISTRE_NOK_USUARI_NO_DISPONIBLE = -5;
    public static final int REGISTRE_NOK_EMAIL_NO_DISPONIBLE = -6;

    public static final int RESET_PW_OK=2;
    public static final int RESET_PW_NOK_GRAL = -7;
    public static final int RESET_PW_NOK_EMAIL_INVALID = -8;
    public static final int RESET_PW_NOK_EMAIL_NOT_FOUND = -9;

    public static final int USUARI_EMAIL_NO_CONFIRMAT=-10;
    public static final int USUARI_BLOQUEJAT=-11;


    // Referencia al usuari actualment logonat
    private static ParseUser parseUser=ParseUser.getCurrentUser();

    
    /**
     * Login d'un usuari amb Parse
     * 
     * @param username Nom d'usuari
     * @param password Password de l'usuari
     * @param context Context de l'activitat
     * @return LOGIN_OK si tot ha anat be o un codi d'error negatiu
     */
    public static int login(String username, String password, Context context){

        // parseUser is replaced as soon as logIn succeeds. If a later save() throws, an error code
        // is returned but usuariLogonat() already reports true.
        try{

            // Autenticacio a Parse
            parseUser = ParseUser.logIn(username, password);
            // Collects the changes so the server is written at most once, and only when something
            // differs.
            boolean modificatUsuari=false;

            // Recuperem si l'usuari es Pro
            boolean esPro = parseUser.getBoolean("esPro");

            // Recuperem el numero de fotos de l'usuari de la nostre db
            int numFotos = PersistenceData.getInstance(context).getNumeroFotosBoletsUsuari();

            // Donem privilegis de versio PRO si escau
            if ((!esPro)&&(BraroTroApp.isVersioPro())){
                // esPro is only ever set to true here, never cleared.
                modificatUsuari=true;
                parseUser.put("esPro",true);
            }

            // Donem privilegis de compartir bolet
            if (!parseUser.getBoolean("appSuportaShareBolet")){
                modificatUsuari=true;
                parseUser.put("appSuportaShareBolet", true);
            }

            // Actualitzem el numero de fotos i mida de fotos
            if (numFotos!=parseUser.getInt("numFotos")){
                // The size is resent only when the photo count differs. A size change with the
                // same count is not pushed.
                modificatUsuari=true;
                parseUser.put("numFotos",numFotos);
                parseUser.put("sizeFotos",PersistenceData.getInstance(context).getTamanyFotosBoletsUsuari());
            }

            // Si cal salvem les modificacions
            if (modificatUsuari){
                parseUser.save();
            }

            return LOGIN_OK;

        }
        catch (ParseException ex){
            Log.e(TAG,"Error login: "+ex.getCode()+"-"+ex.getMessage());
            // Every login failure is reduced to one of two codes by translateParseErrCode.
            return translateParseErrCode(ex.getCode());

        }

    }


    /**
     * Fa un logout de l'usuari
     */
    public static void logout(){
        ParseUser.logOut();
        // Clears the cached reference so the getters return null and usuariLogonat() returns
        // false.
        parseUser=null;
    }


    /**
     * Registra un usuari a Parse
     * 
     * @param username
     * @param email
     * @param password
     * @param context
     * @return REGISTRE_OK si tot ha anat be o un codi d'error negatiu
     */
    public static int registra(String username, String email, String password, Context context){

       // parseUser is assigned only after signUp() succeeds. On failure the previous user stays
       // current.
       try{

            //Registre a Parse
            ParseUser parseU =new ParseUser();
            parseU.setUsername(username);
            parseU.setEmail(email);
            parseU.setPassword(password);
            parseU.put("blocked",false);
            parseU.put("idioma", LanguageUtilities.getIdiomaApp(context));
            parseU.put("appSuportaShareBolet", true);

            // Numero i mida de les fotos de l'usuari
            int numFotos = PersistenceData.getInstance(context).getNumeroFotosBoletsUsuari();
            parseU.put("numFotos",numFotos);
            parseU.put("sizeFotos",PersistenceData.getInstance(context).getTamanyFotosBoletsUsuari());

            // Donem la versio PRO si escau
            if (BraroTroApp.isVersioPro())
                parseU.put("esPro",true);

            parseU.signUp();
            parseUser=parseU;
            return REGISTRE_OK;

        }
        catch (ParseException ex){
            Log.e(TAG,"Error registre: "+ex.getCode()+"-"+ex.getMessage());
            // Parse codes not listed here all map to REGISTRE_NOK_GRAL.
            switch(ex.getCode()){
                case ParseException.USERNAME_TAKEN:return IdentificacioService.REGISTRE_NOK_USUARI_NO_DISPONIBLE;
                case ParseException.EMAIL_TAKEN: return IdentificacioService.REGISTRE_NOK_EMAIL_NO_DISPONIBLE;
                case ParseException.INVALID_EMAIL_ADDRESS: return IdentificacioService.REGISTRE_NOK_EMAIL_INVALID;
                default: return IdentificacioService.REGISTRE_NOK_GRAL;
            }

        }

    }


    /**
     * Recupera una clau d'usuari a partir del seu email
     * 
     * @param email
     * @return RESET_PW_OK si tot ha anat be o un codi d'error negatiu
     */
    public static int recuperaPw(String email){

        // Does not read or change the logged-in user.
        try{

            // Recuperem PW de Parse
            ParseUser.requestPasswordReset(email);
            return RESET_PW_OK;

        }
        catch (ParseException ex){
            Log.e(TAG,"Error reset pw: "+ex.getCode()+"-"+ex.getMessage());
            switch(ex.getCode()){
                case ParseException.INVALID_EMAIL_ADDRESS:return IdentificacioService.RESET_PW_NOK_EMAIL_INVALID;
                case ParseException.EMAIL_NOT_FOUND: return IdentificacioService.RESET_PW_NOK_EMAIL_NOT_FOUND;
                default: return IdentificacioService.RESET_PW_NOK_GRAL;
            }

        }

    }


    /**
     * Indica si hi ha un usuari logonat
     * 
     * @return true si hi ha un usuari logonat o fals altrament   
     */
    public static boolean usuariLogonat(){
        // Reflects the cached static, which starts as ParseUser.getCurrentUser() at class load.
        // Parse is not queried again.
        return (parseUser!=null);
    }

    /**
     * Retorna l'usuari actualment logonat o null si no n'hi ha cap
     * 
     * @return usuari actualment logonat al servidor o null si no n'hi ha cap
     */
    public static ParseUser getCurrentUser(){
        return parseUser;
    }


    /**
     * Recuperem el Username de l'usuari logonat
     * 
     * @return username de l'usuari logonat o null
     */
    public static String getUsuari(){
        return parseUser==null?null:parseUser.getUsername();
    }


    /**
     * Recuperem l'email de l'usuari logonat
     * 
     * @return email de l'usuari logonat o null
     */
    public static String getEmail(){
        return parseUser==null?null:parseUser.getEmail();
    }


    /**
     * Retorna el codi d'error traduit a codi de IdentificacioService
     * 
     * @param parseCode
     * @return Codi d'error de IdentificacioService
     */
    private static int translateParseErrCode(int parseCode){

        // Only OBJECT_NOT_FOUND is treated as wrong credentials. Every other code becomes
        // LOGIN_NOK_GRAL.
        switch (parseCode){

            case ParseException.OBJECT_NOT_FOUND:
                return LOGIN_NOK_ERROR_CREDENCIALS;

            default: return LOGIN_NOK_GRAL;
        }


    }

}
