/*
 * Shows the settings screen loaded from R.xml.settings and acts on each tapped preference by its
 * key: it opens another activity, shows a dialog, launches an email or browser intent, or logs out
 * and closes the host activity. The name-type choice is written straight to the default shared
 * preferences. The language choice comes back through canviIdioma, because the fragment passes
 * itself as the listener to SelIdiomaDialog. alertUtils is built in onActivityCreated, so
 * showAbout relies on that callback having run before any tap.
 */
package com.brarotro.view.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.brarotro.services.IdentificacioService;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.brarotro.view.activities.SettingsGestioActivity;
import com.brarotro.view.alerts.AlertUtils;
import com.brarotro.view.alerts.SelIdiomaDialog;
import com.brarotro.view.listeners.CanviIdiomaListener;

public class SettingsFragment extends PreferenceFragmentCompat implements CanviIdiomaListener {
    /**
     * Built in onActivityCreated rather than at construction, because it needs the host activity.
     */
    private AlertUtils alertUtils;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        alertUtils = new AlertUtils(getActivity());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings);
    }


    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        try {
            // Cases must match the preference keys in the settings XML; any other key goes to the
            // framework's default handling. A preference with no key makes the switch throw, and
            // the catch below then gives the same default handling.
            switch (preference.getKey()) {
                case "gestioMeusBolets":
                    BraroTroUtilities.arrancaActivity(getActivity(), SettingsGestioActivity.class);
                    return true;
                case "tipusNoms":
                    showTipusBolets();
                    return true;
                case "idiomaApp":
                    showIdioma();
                    return true;
                case "about":
                    showAbout();
                    return true;
                case "contact":
                    // ACTION_SENDTO with a mailto URI reaches only apps that handle email; the
                    // chooser, with an empty title, lets the user pick one.
                    startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", "contact@app-site.example", null)), ""));
                    return true;
                case "politicaPrivacitat":
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://app-site.example/privacy/about.html")));
                    return true;
                case "Logout":
                    // Logs out before finishing the host activity, so the user leaves the settings
                    // screen once signed out.
                    IdentificacioService.logout();
                    getActivity().finish();
                    return true;
                default:
                    return super.onPreferenceTreeClick(preference);
            }
        } catch (Exception e) {
            // Any exception here falls back to the framework's default handling instead of ending
            // the click.
            return super.onPreferenceTreeClick(preference);
        }
    }

    private void showTipusBolets() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.BraroTroAlertDialogTheme);
        CharSequence[] items = new CharSequence[2];
        items[0] = getResources().getString(R.string.tipus_nom_popular);
        items[1] = getResources().getString(R.string.tipus_nom_cientific);
        builder.setTitle(R.string.set_tipus_noms)
                .setItems(items, (dialog, which) -> {
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor sharedPrefEdit = sharedPref.edit();
                    sharedPrefEdit.putInt("TIPUS_NOM_BOLETS", which);
                    // apply updates the in-memory preferences at once and writes them to disk in
                    // the background.
                    sharedPrefEdit.apply();
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showIdioma() {
        try {
            SelIdiomaDialog dialog;
            dialog = new SelIdiomaDialog(getActivity(), this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    private void showAbout() {
        // The dialog text is the about label, a space, then the app's versionName from its package
        // info.
        alertUtils.showAboutDialog(getString(R.string.about_vers) + " " + BraroTroUtilities.getPackageInfo(getActivity()).versionName).show();
    }

    @Override
    public void canviIdioma(String codiIdioma) {
        // Stores the chosen code first, then finishes the host activity.
        LanguageUtilities.setIdiomaApp(getActivity(), codiIdioma);
        getActivity().finish();
    }
}
