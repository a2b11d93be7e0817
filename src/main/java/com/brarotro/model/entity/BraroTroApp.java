/*
 * Application class that, at process start, applies the saved language, keeps the application
 * context in a static field for code that has no Context, starts the Mobile Ads SDK and turns on
 * Picasso logging. carregarDades is not called from onCreate and forms a separate step. That step
 * moves the user database from external to internal storage, sets up the Parse client and logs the
 * Parse user out when the stored version code differs. The pro flag is static and shared through
 * isVersioPro and setVersionPro, while the friends group is held on the instance.
 */
package com.brarotro.model.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.brarotro.externalservices.ParseAPI;
import com.brarotro.utilities.FileUtilities;
import com.brarotro.utilities.GPS.GPSManager;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.brarotro.view.activities.PubliActivity;
import com.parse.Parse;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import java.io.File;

public class BraroTroApp extends MultiDexApplication {

    private static final String TAG = BraroTroApp.class.getName();

    /**
     * Set in onCreate, so getContext returns null if it is called before the application has been
     * created.
     */
    private static Context context = null;

    private static boolean versioPro = false;

    private static final String AD_MOB_ID = "YOUR_ADMOB_APP_ID";

    private Grup amics;

    @Override
    public void onCreate() {
        super.onCreate();


        // Language setup runs first in onCreate, before the context is published and before any
        // SDK starts.
        LanguageUtilities.canviCodiIdioma(getApplicationContext());
        LanguageUtilities.setIdiomaApp(getApplicationContext());
        context = getApplicationContext();

        MobileAds.initialize(this, AD_MOB_ID);

        GPSManager gps = GPSManager.getInstance(this);

        Picasso picasso = Picasso.get();
        picasso.setLoggingEnabled(true);

    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The language is applied again before the super call on every configuration change, such
        // as a rotation or a system locale switch.
        LanguageUtilities.setIdiomaApp(getApplicationContext());
        super.onConfigurationChanged(configuration);
    }


    public void turnOnLocation() {

    }

    /**
     * If either call throws, ads are switched off instead of on.
     */
    public void checkFreePro() {
        try {
            setVersionPro(false);
            PubliActivity.setPubliOn(true);
        } catch (Exception ex) {
            PubliActivity.setPubliOn(false);
        }
    }


    /**
     * Returns whether a package with the given name is installed, using getPackageInfo's
     * NameNotFoundException as the sign that it is not.
     */
    private boolean checkVersionInstalled(String nomAppName) {

        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(nomAppName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void carregarDades() {
        try {

            // moureFitxersDB catches its own errors. Parse.initialize and every later step share
            // the one catch below, so a failure skips all the steps after it.
            moureFitxersDB();

            Parse.initialize(new Parse.Configuration.Builder(this).applicationId(ParseAPI.getParseIdKey()).clientKey(ParseAPI.getParseClientKey()).server(getString(R.string.parse_server)).build());


            ParseAPI.unsubscribeChannels(this);

            BraroTroUtilities.setCanalNotificacions(getApplicationContext(), null);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Defaults to 0 on the first run, which also differs from 43 and so also logs out.
            int appVersionCode = prefs.getInt("VERSION_CODE", 0);
            Log.d("BraroTroApp", String.valueOf(appVersionCode));

            // A different stored version code forces a new login
            if (appVersionCode != 43) {
                ParseUser.logOut();
            }
            // Written after the check, so the next launch with the same code keeps the session.
            prefs.edit().putInt("VERSION_CODE", 43).apply();

            ParseUser usuari = ParseUser.getCurrentUser();
            if (usuari != null) {
                // fetch is a blocking Parse call that refreshes the cached user; a failure falls
                // into the catch below.
                usuari.fetch();
            }
        } catch (Exception e) {
            Log.e(TAG, "Excepci\ufffd a carregar Dades " + e.getMessage() + " " + e.getStackTrace().toString());
        }
    }

    /**
     * Runs only when external storage is available. It deletes the external core database, then
     * copies the user database to internal storage and deletes the external copy. If the copy
     * throws, the catch skips the delete and the external file stays.
     */
    private void moureFitxersDB() {
        try {


            if (BraroTroUtilities.sdDisponible()) {
                File fCore = new File(FileUtilities.getDirDades(this, FileUtilities.MEM_EXTERNA) + "BraroTroCore.db");
                if (fCore.exists()) {
                    fCore.delete();
                }

                File fUser = new File(FileUtilities.getDirDades(this, FileUtilities.MEM_EXTERNA) + "BraroTroUser.db");
                if (fUser.exists()) {
                    String pathFitxerOrigen = fUser.getAbsolutePath();
                    String pathFitxerDesti = FileUtilities.getDirDades(this, FileUtilities.MEM_INTERNA) + "BraroTroUser.db";
                    FileUtilities.copiaFitxers(pathFitxerOrigen, pathFitxerDesti);
                    fUser.delete();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Excepcio movent fixers BD " + e.toString());
        }
    }

    public static boolean isVersioPro() {
        return versioPro;
    }

    public static void setVersionPro(boolean versioPro) {
        BraroTroApp.versioPro = versioPro;
    }

    public Grup getAmics() {
        return amics;
    }

    public void setAmics(Grup amics) {
        this.amics = amics;
    }
}
