/*
 * Builds the alert for the chosen dialog type when the fragment creates its dialog. onCreateDialog
 * first restores the type and message text from saved state, if there is any, then picks one of
 * three builders. The five error types share a plain message builder that differs only by string
 * resource, and the test type shows the free text in kk. The no-pro type inflates a custom layout
 * whose image opens the store page for appNamePro. Every variant has one OK button that dismisses
 * the fragment.
 */
package com.brarotro.view.alerts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.brarotro.view.R;

/**
 * Shows one of several alert dialogs, chosen by tipusDialeg. Call setTipusDialeg, and setTipusKk
 * for TEST_PETADA, before the dialog is shown, because onCreateDialog reads both fields only when
 * the dialog is built. Both are saved with the fragment's state for a recreated dialog.
 */
public class SharedDialogs extends DialogFragment {

    /** TIPUS DE MISSATGE CONTROL I ERROR */
    public final static int DIALEG_ERR_NO_PRO = 0;
    public final static int DIALEG_ERR_DESTI_NO_PRO = 1;
    public final static int DIALEG_ERR_DESTI_NO_EXISTEIX = 2;
    public final static int DIALEG_ERROR = 3;
    public final static int DIALEG_ERR_DESTI_REPETIT = 4;
    public final static int DIALEG_APP_USU_NO_SHARE = 5;
    public final static int TEST_PETADA = 6;

    /** TIPUS DE DIALEG VISIBLE */
    int tipusDialeg;
    /**
     * Message text that TEST_PETADA shows as it is; it stays null until setTipusKk is called.
     */
    String kk = null;

    /**
     * Package id appended to both store URIs in getDialogNoPro.
     */
    public final static String appNamePro = "com.mushtoolpro.activities";

    /**
     * Funció que actualitza el tipus de dialeg a mostrar quan es crea el dialeg amb el tipus
     * @param dialegTipus
     */
    public void setTipusDialeg(int dialegTipus){
        tipusDialeg = dialegTipus;
    }

    /** Funcio per indicar quin kk s'esta fent servir */
    public void setTipusKk(String kk){
        this.kk = kk ;
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateDialog.
        outState.putInt("tipusDialeg", tipusDialeg);
        outState.putString("kk", kk);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = null;
        if (savedInstanceState != null) {
            // Saved values win over whatever the setters put in the fields; a missing key reads
            // back as 0, which is DIALEG_ERR_NO_PRO.
            tipusDialeg = savedInstanceState.getInt("tipusDialeg");
            kk = savedInstanceState.getString("kk");
        }
        switch (tipusDialeg) {
            case DIALEG_ERR_NO_PRO:
                builder = getDialogNoPro();
                break;
            case DIALEG_ERR_DESTI_NO_PRO:
                // Each error type below reuses getDialogError and differs only in the string
                // resource it shows.
                builder = getDialogError(R.string.shared_compartint_dest_no_pro);
                break;
            case DIALEG_ERR_DESTI_NO_EXISTEIX:
                builder = getDialogError(R.string.shared_compartint_no_destinatari);
                break;
            case DIALEG_ERROR:
                builder = getDialogError(R.string.shared_compartint_error);
                break;
            case DIALEG_ERR_DESTI_REPETIT:
                builder = getDialogError(R.string.shared_compartint_dest_repetit);
                break;
            case DIALEG_APP_USU_NO_SHARE:
                builder = getDialogError(R.string.shared_compartint_app_usuari_no_share);
                break;
            case TEST_PETADA:
                // The message here is the free text from kk rather than a resource.
                builder = getDialogMiss(kk);
                break;
            default:
                break;
        }
        return builder.create();
    }
    /**
     * Returns a builder that has not been created yet, with the app's dialog theme, the resource
     * text as its message and an OK button; onCreateDialog calls create on it.
     */
    private AlertDialog.Builder getDialogError(final int stringID){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BraroTroAlertDialogTheme);
        builder.setMessage(getString(stringID))
        .setPositiveButton(R.string.shared_compartint_dialeg_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Dismissing the fragment, not just the dialog interface, also removes the
                        // fragment from its manager.
                        dismiss();
                    }
                });
        return builder;
    }
    /**
     * Same shape as getDialogError, but it takes the message text directly; the parameter shadows
     * the kk field.
     */
    private AlertDialog.Builder getDialogMiss(final String kk){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BraroTroAlertDialogTheme);
        builder.setMessage(kk)
                .setPositiveButton(R.string.shared_compartint_dialeg_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dismiss();
                            }
                        });
        return builder;

    }
    private AlertDialog.Builder getDialogNoPro(){
        // Inflated with no parent because the dialog supplies its own container; this needs the
        // fragment to be attached to an activity.
        final View el = getActivity().getLayoutInflater().inflate(R.layout.shared_error_no_pro, null);

        final ImageView im = (ImageView) el.findViewById(R.id.sharedNoProStore);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the market URI scheme first.
                    Intent i =new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appNamePro));
                    startActivity(i);
                } catch (ActivityNotFoundException anfe) {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appNamePro));
                    startActivity(goToMarket);
                } catch (Exception e) {

                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BraroTroAlertDialogTheme);
        // The custom view takes the place of a message, so only the OK button is added.
        builder.setView(el)
            .setPositiveButton(R.string.shared_compartint_dialeg_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dismiss();
                        }
                    });
        return builder;
    }

}
