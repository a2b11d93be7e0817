package com.brarotro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.brarotro.services.SyncService;

/**
 * Broadcast receiver de la BraroTro
 */
public class SyncReceiver extends BroadcastReceiver {


    private static final String TAG = SyncReceiver.class.getName();

    public final static String ARRANC_APP="ARRANC_APP";
    public final static String NOU_BOLET_USUARI="NOU_BOLET_USUARI";



    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            // The service is addressed by its class (an explicit intent), and MOTIU_ARRANC tells it
            // why it was started. Any other action still starts it with no extra, which the
            // service reads as -1.
            Intent i=new Intent(context, SyncService.class);
            String accio=intent.getAction();

            if (accio.equals(ARRANC_APP)){
                i.putExtra(SyncService.MOTIU_ARRANC,SyncService.ARRANC_APP);
            }
            else if (accio.equals(NOU_BOLET_USUARI)){
                i.putExtra(SyncService.MOTIU_ARRANC,SyncService.DADES_NOVES);
            }
            else if (accio.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Canvi en la connectivitat: indiquem si hi ha o no connexio de dades
                if (intent.getExtras().containsKey(ConnectivityManager.EXTRA_NO_CONNECTIVITY)){
                    i.putExtra(SyncService.MOTIU_ARRANC,SyncService.CONNEXIO_DADES_OFF);
                }
                else{
                    i.putExtra(SyncService.MOTIU_ARRANC,SyncService.CONNEXIO_DADES_ON);
                }
            }

            context.startService(i);

        } catch (Exception e) {
            // Any failure is only logged, so the receiver never crashes.
            Log.e(TAG, "Excepcio al tractar sync broadcast " + e.getMessage());
        }

    }

}
