package com.brarotro.view.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.receiver.SyncReceiver;
import com.brarotro.utilities.BraroTroUtilities;

/**
 * Arrencada de l'aplicacio: carrega les dades fora del fil de la UI i obre l'EULA si la versio
 * actual no s'ha acceptat, o el menu principal.
 */
public class ArrencadaActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final BraroTroApp app = (BraroTroApp) getApplication();
		new Thread() {
			public void run() {
				app.carregarDades();
				runOnUiThread(new Runnable() {
					public void run() {
						sendBroadcast(new Intent(SyncReceiver.ARRANC_APP).setPackage(getPackageName()));
						if (EULAActivity.isEulaAccepted(ArrencadaActivity.this)) {
							BraroTroUtilities.arrancaActivity(ArrencadaActivity.this, MainMenuActivity.class);
						} else {
							BraroTroUtilities.arrancaActivity(ArrencadaActivity.this, EULAActivity.class);
						}
						finish();
					}
				});
			}
		}.start();
	}
}
