package com.brarotro.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.persistence.SQLiteBoletUsuari;
import com.brarotro.utilities.BraroTroUtilities;

/**
 * {@link SyncService}
 * 
 *
 *  Es un servei que es segueix executant totalment en background i el qual es
 *  responsable de sincronitzar els boletus del dispositiu del usuari al servidor
 */
public class SyncService extends Service {

    // Motius de les trucades al servei
    public static final String MOTIU_ARRANC="MOTIU_ARRANC";
    /**
     * Values carried in MOTIU_ARRANC. An intent without the extra reads as -1 and reaches the
     * default branch.
     */
    public static final int DADES_NOVES=0;
    public static final int CONNEXIO_DADES_ON=1;
    public static final int CONNEXIO_DADES_OFF=2;
    public static final int ARRANC_APP=3;

    private static final String TAG = SyncService.class.getName();

    /**
     * Punter a SQLite per recuperar dades
     */
    private static SQLiteBoletUsuari sqliteBolets=null;

    /**
     * Thread de sincronitzacio
     */
    private static ProcesSync procesSync=null;

    private static boolean versionPro=false;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        try {
            super.onCreate();

            // While versionPro is false, every lifecycle method returns at its check. The later
            // steps rely on onCreate having built procesSync.
            versionPro=false;

            // Si no som versio pro no fem execucions del onCreate
            if (!versionPro) return;

            Log.d(TAG,"OnCreate del servei");

            // La classe no es singleton pero per compartir connexio ho fem un singleton
            if (sqliteBolets==null)
                sqliteBolets = new SQLiteBoletUsuari(getApplicationContext());

            procesSync = new ProcesSync();
            procesSync.start();

        } catch (Exception e) {
            Log.e(TAG, "Excepcio al onCreate del servei " + e.getMessage());
        }
    }



    @Override
    public void onStart(Intent intent, int startId) {
        try {
            super.onStart(intent, startId);

            // Si no som versio pro no fem execucions del onStart
            if (!versionPro) return;

            Log.d(TAG,"Onstart del servei");

            switch (intent.getIntExtra(MOTIU_ARRANC,-1)){

                case ARRANC_APP:
                    try {
                        // onStart runs on the main thread, so this pause holds it for 2000 ms
                        // before the sync thread is woken.
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        // Res
                    }
                    procesSync.iniciaSync();
                    break;

                case DADES_NOVES:
                    procesSync.iniciaSync();
                    break;

                case CONNEXIO_DADES_ON:
                    // Must come before iniciaSync(), which only wakes the thread while hiHaLinia
                    // is true.
                    procesSync.setLinia(true);
                    procesSync.iniciaSync();
                    break;

                case CONNEXIO_DADES_OFF:
                    // Only clears the flag. A running batch stops after its current bolet.
                    procesSync.setLinia(false);
                    break;

                default:
                    Log.e(TAG,"Error parametre crida al onStart");
            }

        } catch (Exception e) {
            Log.e(TAG, "Excepcio al onStart del servei "+e.getMessage());
        }
    }




    @Override
    public void onDestroy() {
        try {
            super.onDestroy();

            // Si no som versio pro no fem execucions del onDestroy
            if (!versionPro) return;

            // Sets continuar to false and wakes the thread, so wait() returns and the loop exits.
            procesSync.acabar();

            Log.d(TAG,"OnDestroy del servei");

        } catch (Exception e) {
            Log.e(TAG, "Excepcio al onDestroy del servei " + e.getMessage());
        }

    }




    /**
     * Worker that uploads unsynced bolets and then waits on its own monitor until woken.
     */
    private class ProcesSync extends Thread {

        /**
         * Initial state comes from connectivity at construction time. Later changes arrive through
         * setLinia().
         */
        private boolean hiHaLinia=BraroTroUtilities.isInternetAvailable(getApplicationContext());
        private boolean continuar=true;

        public ProcesSync() {
            super();
        }

        /**
         * Fa despertar el proces per sincronitzar les dades al servidor
         */
        public void iniciaSync(){

            // Without a line nothing is woken. Pending bolets wait for a later CONNEXIO_DADES_ON
            // or DADES_NOVES.
            if (hiHaLinia)
                despertaProces();

        }


        /**
         * Indiquem si hi ha linia o no
         * @param linia Estat de la linia
         */
        public void setLinia(boolean linia){
            hiHaLinia=linia;
        }


        /**
         * Acaba el thread de sincro
         */
        public void acabar(){
            continuar=false;
            despertaProces();
        }


        /**
         * Fa despertar el proces de sincronitzacio
         */
        private void despertaProces(){
            // notify() needs this monitor held, and it wakes only a thread already blocked in
            // wait().
            synchronized (this) {
                notify();
            }
        }


        /**
         * Thread que executa la sincronitzacio de les dades
         */
        @Override
        public void run() {

            // Gives this thread a Looper. loop() is never called.
            Looper.prepare();

            while (continuar) {

                if (hiHaLinia) {

                    // Sincronitzem totes les dades
                    for (BoletUsuari b : sqliteBolets.getBoletsUsuariNoSync()) {
                        try {
                            Log.d(TAG, "Inici salvat a servidor bolet "+b.getIdBoletUsuari());
                            ParseAPI.saveBoletUsuari(b);
                            b.setSincronitzat(true);
                            sqliteBolets.update(b);
                            Log.d(TAG, "Final salvat a servidor bolet "+b.getIdBoletUsuari());
                        } catch (Exception e) {
                            Log.e(TAG, "Excepcio al sincronitzar bolet " + b.getIdBoletUsuari() + " al servidor " + e.getMessage());
                        }

                        // Lets CONNEXIO_DADES_OFF cut a batch short. The remaining bolets stay
                        // unsynced.
                        if (!hiHaLinia) break;

                    }

                    Log.d(TAG, "BUCLE !!!!!!");
                }

                // Adormo el thread
                try {
                    synchronized (this) {
                        Log.d(TAG, "ADORMO !!!!!!");
                        // wait() releases the monitor. After waking, the loop re-checks continuar
                        // and hiHaLinia.
                        wait();
                        Log.d(TAG, "DESPERTO !!!!!!");
                    }
                } catch (InterruptedException e) {
                    // An interrupt only sends the loop round again.
                    Log.e(TAG, "Excepcio al sincronitzar bolet al servidor " + e.getMessage());
                }

            }

        }

    }

}
