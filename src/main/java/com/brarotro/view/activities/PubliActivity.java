/*
 * Base activity that, after creation, fills a container with id publiContainer with either an ad
 * banner or a clickable house image, and destroys the banner when the activity is destroyed. A
 * static flag shared by all instances decides whether anything is shown. When that flag has never
 * been set, reloadPubli first asks the application object to run checkFreePro and only then reads
 * it. Subclasses get the banner by default, or the house image through the two-argument
 * onPostCreate or a direct reloadPubli(true) call. A layout without the container shows nothing.
 */
package com.brarotro.view.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brarotro.model.entity.Idioma;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.view.R;

import java.util.Calendar;

/**
 * Gestió de la publicitat, per afegir publicitat a una activity, les seves subclasses han d'extendre d'aquesta classe
 */
public class PubliActivity extends AppCompatActivity {

    private AdView adView = null;
    /**
     * Holds "S", "N" or null; null means undecided, which makes reloadPubli call checkFreePro.
     */
    private static String publiOn = null;

    private static final String AD_MOB_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Package id appended to the store links opened from the house image.
     */
    public static final String appNamePro = "com.mushtoolpro.activities";

    public static void setPubliOn(boolean isOn) {
        // isPubliOn treats any value other than "S", including null, as off.
        publiOn = isOn ? "S" : "N";
    }

    public static boolean isPubliOn() {
        return publiOn != null && publiOn.equals("S");
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        reloadPubli(false);

    }

    /**
     * An overload the framework does not call. A subclass calls it to load the house image instead
     * of the banner. Because it calls the framework onPostCreate directly, the one-argument
     * version of this class does not run.
     */
    public void onPostCreate(Bundle savedInstanceState, boolean carregaPropia) {
        super.onPostCreate(savedInstanceState);
        reloadPubli(carregaPropia);

    }

    @Override
    public void onDestroy() {
        // The banner is released before the activity's own teardown.
        clearPubliView();

        super.onDestroy();
    }

    /**
     * Metode per carregar la publicitat
     */
    public void reloadPubli(boolean carregaPropia) {
        // If the flag was never set, the application object runs checkFreePro before the flag is
        // read below.
        if (publiOn == null) {
            BraroTroApp app = (BraroTroApp) getApplication();
            app.checkFreePro();
        }

        if (isPubliOn()) {
            if (carregaPropia)
                carregaPubliPropia();
            else
                loadPubli();
        }
    }

    /**
     * Allibera el banner de AdMob, es crida al onDestroy
     */
    private void clearPubliView() {
        // adView is set only by loadPubli, so when the house image or no ads were shown this does
        // nothing.
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Metode que carrega una imatge promocionant la versió PRO o, en castella i catala, alternativament
     * segons el minut, la imatge del llibre
     */
    private void carregaPubliPropia() {
        try {
            ViewGroup publiContainer = findViewById(R.id.publiContainer);
            if (publiContainer != null) {

                // Listener para carregar la aplicacio PRO
                View.OnClickListener clickProListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Tries the store app first and falls back to the web store page when
                            // nothing handles the market scheme; any other exception is ignored.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appNamePro)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appNamePro)));
                        } catch (Exception ex) {
                        }
                    }
                };
                // Listener per carregar el marquet book espanyol
                View.OnClickListener clickLlibreListenerCAST = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://books.google.es/books?id=gylyBAAAQBAJ")));
                        } catch (ActivityNotFoundException anfe) {
                            Log.e("PUBLI", "Error intent marquet book");
                        } catch (Exception ex) {
                        }
                    }
                };
                // Listener per carregar el marquet book catala
                View.OnClickListener clickLlibreListenerCAT = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://books.google.es/books?id=p-hwBAAAQBAJ")));
                        } catch (ActivityNotFoundException anfe) {
                            Log.e("PUBLI", "Error intent marquet book");
                        } catch (Exception ex) {
                        }
                    }
                };

                // Clears earlier content so repeated loads do not stack views.
                publiContainer.removeAllViews();
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                ImageView imageViewPropia = new ImageView(this);
                layoutParam.gravity = Gravity.CENTER;
                imageViewPropia.setLayoutParams(layoutParam);
                imageViewPropia.setBackgroundColor(Color.BLACK);
                // The default click opens the store listing for appNamePro; it is replaced below
                // when the book image is chosen.
                imageViewPropia.setOnClickListener(clickProListener);
                imageViewPropia.setScaleType(ImageView.ScaleType.CENTER_CROP);

                String lang = LanguageUtilities.getIdiomaApp(this);
                // S'activa el banner o be el marquet book
                if (!(lang.equals(Idioma.CASTELLA) || lang.equals(Idioma.CATALA))) {
                    imageViewPropia.setImageResource(R.drawable.banner_pro);
                } else {
                    // For those two languages the image alternates by clock minute. Minute 14
                    // gives the pro banner; minute 15 gives the book banner, with the listener
                    // matching the language.
                    if (Calendar.getInstance().get(Calendar.MINUTE) % 2 == 0)
                        imageViewPropia.setImageResource(R.drawable.banner_pro);
                    else {
                        imageViewPropia.setImageResource(R.drawable.banner_llibre);
                        if (lang.equals(Idioma.CATALA)) {
                            imageViewPropia.setOnClickListener(clickLlibreListenerCAT);
                        } else {
                            imageViewPropia.setOnClickListener(clickLlibreListenerCAST);
                        }
                    }
                }

                publiContainer.addView(imageViewPropia);
            }

        } catch (Exception e) {
            // Any failure is logged, and the container keeps whatever it held at that point.
            Log.e("PUBLI VIEW PROPIA", e.toString());
        }
    }

	/* ************
     * Metodes per carregar i gestionar la publicitat
	 * ************
	 */

    /**
     * Creem el banner i carregem la inserció publicitaria
     */
    protected void loadPubli() {

        try {
            ViewGroup publiContainer = findViewById(R.id.publiContainer);
            if (publiContainer != null) {
                // Previous content is removed before the new banner is added.
                publiContainer.removeAllViews();

                // Crear la vista Ad
                adView = new AdView(this);
                // Standard banner size, full width with wrap-content height and centred
                // horizontally.
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(AD_MOB_ID);
                LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                adParams.gravity = Gravity.CENTER_HORIZONTAL;
                adView.setLayoutParams(adParams);
                publiContainer.addView(adView);

                // Iniciem la carrega de la publicitat
                AdRequest adRequest = new AdRequest.Builder().build();
                // The request is made only after the view is attached to the container.
                adView.loadAd(adRequest);

            }
        } catch (Exception e) {
            Log.e("PUBLI VIEW", e.toString());
        }

    }

}
