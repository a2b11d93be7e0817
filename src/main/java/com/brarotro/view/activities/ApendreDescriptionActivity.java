/*
 * Shows one species' detail sheet: a photo pager, an edibility line, labelled text fields and a
 * horizontal strip of similar species. onCreate loads the species from the "idEspecie" extra, then
 * buildLayout fills the views and records every view it creates in llistaVistesAfegides. Tapping a
 * similar species swaps the bolet and boletsGrans fields, removes the recorded views and runs
 * buildLayout again. The sheet is therefore rebuilt in place rather than in a new activity.
 * onPageSelected tracks the pager position that ferZoom uses to pick the photo to enlarge.
 */
package com.brarotro.view.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.brarotro.view.adapters.GaleriaBoltesGransAdapter;
import com.brarotro.view.custom.ViewPagerHeightAdapt;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ApendreDescriptionActivity extends PubliActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = ApendreDescriptionActivity.class.getName();
    ScrollView scrollView;
    private BoletCore bolet;
    private ImageView zoom;
    private LinearLayout layout = null;
    private LinearLayout layoutTexts;
    /**
     * Every view buildLayout adds at runtime; onClick removes exactly these before rebuilding, so
     * views from the layout XML survive.
     */
    private List<View> llistaVistesAfegides = null;
    private Button contacte;
    private ViewPagerHeightAdapt gaBoletsGran;
    /**
     * Photo resource ids of the species shown; null or empty makes the pager show the no_foto
     * placeholder.
     */
    private Integer[] boletsGrans;
    private CirclePageIndicator indicator;
    private final int CONTACTE = 0;
    /**
     * Selects which name variant getScrollView shows under each similar species; read from the app
     * settings in onCreate.
     */
    private int tipusNom = 0;
    private Toolbar actionBar;
    /**
     * Index of the selected pager page; reset to 0 when another species is loaded so it cannot
     * exceed the new photo array.
     */
    private int selectedImagePosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtenim l'identificador de l'especie i carreguem l'objecte bolet
        int idEspecie = getIntent().getExtras().getInt("idEspecie");
        // bolet and boletsGrans must be set before buildLayout runs below.
        bolet = PersistenceData.getInstance(this).getBoletCoreById(idEspecie);
        boletsGrans = bolet.getFoto();

        setContentView(R.layout.apendre_descripcio);


        scrollView = (ScrollView) findViewById(R.id.scroll);

        // Read before buildLayout because the similar-species captions built there depend on it.
        tipusNom = BraroTroUtilities.getTipusNomsBolets(this);

        buildLayout();

        actionBar = (Toolbar) findViewById(R.id.apendre_descripcio_toolbar);
        setSupportActionBar(actionBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationIcon(R.drawable.ic_back);

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toolbar title comes from the species name once creation has finished; onClick
        // updates it when another species is opened.
        actionBar.setTitle(bolet.getNomEspecie());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Construir el layout per mostrar la informació del bolet
     */
    private void buildLayout() {
        try {
            // The list is emptied rather than replaced on a rebuild, since onClick has already
            // removed its old views from the container.
            if (this.llistaVistesAfegides == null) this.llistaVistesAfegides = new ArrayList<>();
            else this.llistaVistesAfegides.clear();

            zoom = findViewById(R.id.apendre_zoom);
            zoom.setOnClickListener(this);

            ImageView bmAltresFotos = findViewById(R.id.fitxa_img_altres_fotos);
            // The extra-photos button appears only when the species has a non-empty photo URL;
            // otherwise its listener is cleared as well.
            if (bolet.getUrlMushphotos() != null && bolet.getUrlMushphotos().length() > 0) {
                bmAltresFotos.setOnClickListener(this);
                bmAltresFotos.setVisibility(View.VISIBLE);
            } else {
                bmAltresFotos.setOnClickListener(null);
                bmAltresFotos.setVisibility(View.GONE);
            }

            gaBoletsGran = findViewById(R.id.GalleryBoletsGrans);
            indicator = findViewById(R.id.GalleryBoletsGrans_indicators);

            // With clipping off, the 60 px side padding lets neighbouring pages show at the edges,
            // 20 px apart.
            gaBoletsGran.setClipToPadding(false);
            gaBoletsGran.setPadding(60, 0, 60, 0);
            gaBoletsGran.setPageMargin(20);

            if (boletsGrans != null && boletsGrans.length > 0) {
                // A fresh adapter is set on every build, so after switching species the pager
                // shows the new photos starting from page 0.
                gaBoletsGran.setAdapter(new GaleriaBoltesGransAdapter(this, boletsGrans, this));
            } else {
                Integer[] imatgeFalta = {R.drawable.no_foto};
                gaBoletsGran.setAdapter(new GaleriaBoltesGransAdapter(this, imatgeFalta, this));
            }

            indicator.setViewPager(gaBoletsGran);
            gaBoletsGran.addOnPageChangeListener(this);

            layoutTexts = findViewById(R.id.fitxa_texts_container);
            // layout and layoutTexts are the same container; setSimilars appends to it after the
            // text fields.
            layout = layoutTexts;
            setComestibleIcon();

            // Fields appear in this order; setTextField skips any whose value is null, so missing
            // data leaves no empty label.
            setTextField(getString(R.string.nom_cientific), bolet.getNomCientific());
            setTextField(getString(R.string.altres_noms), bolet.getAltresNoms());
            setTextField(getString(R.string.estacio), getTextEstacio());
            setTextField(getString(R.string.diamBarret), getTextDiametre());
            setTextField(getString(R.string.midaPeu), getTextMidaPeu());
            setTextField(getString(R.string.habitat), getTextHabitat());
            setTextField(getString(R.string.comentari_expert), bolet.getComentari());
            setTextField(getString(R.string.altresCaract), bolet.getDescripcio());
            setSimilars();
            findViewById(R.id.fitxa_contacte).setOnClickListener(this);
        } catch (Exception e) {
            Log.e(TAG, "Excepcio buildLayout " + e.toString());
        }
    }

    private void setComestibleIcon() {
        try {
            String comest = "";
            int imagen = 0;
            boolean toxic = false;
            // Code 0 is mortal, 2 insipid, 3 acceptable and 4 exquisite; any other value,
            // including 1, falls to the default and is shown as toxic. Only the mortal and toxic
            // cases set the red text colour.
            switch (bolet.getComestible()) {
                case 0:
                    imagen = R.drawable.bolet_mortal;
                    comest = getString(R.string.mortal);
                    toxic = true;
                    break;
                default:
                    imagen = R.drawable.bolet_toxic;
                    comest = getString(R.string.toxic);
                    toxic = true;
                    break;
                case 2:
                    imagen = R.drawable.bolet_insipid;
                    comest = getString(R.string.insipit);
                    break;
                case 3:
                    imagen = R.drawable.bolet_bo;
                    comest = getString(R.string.accpetable);
                    break;
                case 4:
                    imagen = R.drawable.bolet_excelent;
                    comest = getString(R.string.exquisit);
                    break;
            }
            // A non-empty chef comment is appended: code 3 with comment "X" gives the acceptable
            // text followed by " - X".
            if (bolet.getComentariChef() != null && bolet.getComentariChef().length() != 0) {
                comest = comest.concat(" - " + bolet.getComentariChef());
            }

            ImageView comestibleImg = findViewById(R.id.fitxa_img_comestible);
            comestibleImg.setImageResource(imagen);

            TextView comestibleTxt = findViewById(R.id.fitxa_txt_comestible);
            comestibleTxt.setText(comest);
            if (toxic) {
                comestibleTxt.setTextColor(Color.RED);
            } else {
                comestibleTxt.setTextColor(ContextCompat.getColor(this, R.color.app_text_color));
            }
        } catch (Exception e) {
            Log.e(TAG, "Excepcio setComestibleIcon " + e.toString());
        }
    }

    private void setTextField(String concepte, String valor) {
        // A null value adds nothing; an empty string still adds the bold label with a blank value
        // line.
        if (valor == null) return;
        try {
            TextView concepteTv = new TextView(this);
            concepteTv.setText(concepte);
            concepteTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            concepteTv.setTypeface(null, Typeface.BOLD);
            concepteTv.setPadding(10, 0, 0, 0);
            TextView desctxt = new TextView(this);
            desctxt.setText(valor);
            desctxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            desctxt.setPadding(10, 0, 0, 8);
            // The label and value views are both recorded so onClick can remove them before
            // rebuilding.
            this.layoutTexts.addView(concepteTv);
            this.llistaVistesAfegides.add(concepteTv);
            this.layoutTexts.addView(desctxt);
            this.llistaVistesAfegides.add(desctxt);
        } catch (Exception e) {
            Log.e(TAG, String.format("Excepcio setTextField Concepte %s - Valor %s - Exepcio %s", concepte, valor, e.toString()));
        }
    }

    private String getTextDiametre() {
        String res = null;
        try {
            String diametre = bolet.getDiametre();
            // Returns null when there is no diameter, which hides the field; otherwise " 5-10 "
            // becomes "5-10" followed by the unit string.
            if (diametre != null) {
                diametre = diametre.trim();
                res = String.format("%s %s", diametre, getString(R.string.unitsDiametre));
            }
        } catch (Exception e) {
            Log.e(TAG, "Excepcio getTextDiametre " + e.toString());
        }
        return res;
    }

    private String getTextMidaPeu() {
        String resultat = null;
        try {
            String gruix = bolet.getGruixPeu();
            String llargada = bolet.getLlargadaPeu();

            // Both null returns null, so the field is hidden.
            if (gruix == null && llargada == null) {
                resultat = null;
            } else {

                String midaGruix = "";
                String midaLlargada = "";

                if (gruix != null && !gruix.equalsIgnoreCase("NO")) {
                    midaGruix = gruix.trim();
                    midaGruix = String.format("%s %s", midaGruix, getString(R.string.gruixPeu));
                }

                if (llargada != null && !llargada.equalsIgnoreCase("NO")) {
                    midaLlargada = llargada.trim();
                    midaLlargada = String.format("%s %s", midaLlargada, getString(R.string.llargPeu));
                }

                // "NO" in any letter case counts as absent. If both are absent the result is the
                // noPeu text, if both are present they are joined by a newline, and if one is
                // present it stands alone. For example, thickness "2" with length "no" gives "2"
                // and the thickness label.
                if (midaGruix.equals("") && midaLlargada.equals("")) resultat = getResources().getString(R.string.noPeu);
                else if (!midaGruix.equals("") && !midaLlargada.equals(""))
                    resultat = midaGruix + "\n" + midaLlargada;
                else resultat = midaGruix + midaLlargada;
            }
        } catch (Exception e) {
            Log.e(TAG, "Excepcio getTextMidaPeu " + e.toString());
        }
        return resultat;
    }

    private String getTextEstacio() {
        String resultat = null;
        try {
            String estacions = bolet.getEstacio();
            if (estacions != null) {
                // Season codes are comma-separated; codes 1 to 5 map to entries 0 to 4 of the
                // estacions array, and codes outside that range are skipped. For example, "1, 3"
                // gives the first and third entries joined by ", ".
                String[] temporades = estacions.split(",");
                String res = "";
                for (int i = 0; i < temporades.length; i++) {
                    int tempor = Integer.parseInt(temporades[i].trim());
                    if (tempor < 1 || tempor > 5) continue;
                    String[] estacionsArray = getResources().getStringArray(R.array.estacions);
                    res += estacionsArray[tempor - 1] + ", ";
                }
                // Drops the trailing ", ". If no code was in range, res is empty, this call
                // throws, and the catch leaves the result null so the field is hidden; a
                // non-numeric code ends the same way at parseInt.
                resultat = res.substring(0, res.length() - 2);
            }
        } catch (Exception e) {
            Log.e(TAG, "Excepcio getTextEstacio " + e.toString());
        }
        return resultat;
    }

    private String getTextHabitat() {
        String resultat = null;
        try {
            List<String> habitats = bolet.getHabitats();
            // Only the first habitat is shown; an empty list throws in get, and the catch turns
            // that into null.
            if (habitats != null)
                resultat = habitats.get(0);
        } catch (Exception e) {
            Log.e(TAG, "Excepcio getTextHabitat " + e.toString());
        }
        return resultat;
    }


    private void setSimilars() {
        try {
            List<BoletCore> similars = PersistenceData.getInstance(this).getSimilars(this.bolet);

            // Nothing is added when there are no similar species.
            if (similars != null && similars.size() != 0) {

                TextView txtsimilar = new TextView(this);
                txtsimilar.setText(getString(R.string.boletsRelacionats));
                txtsimilar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                txtsimilar.setTypeface(null, Typeface.BOLD);
                txtsimilar.setGravity(Gravity.CENTER_HORIZONTAL);
                txtsimilar.setPadding(10, 0, 0, 0);
                this.layout.addView(txtsimilar);
                // The header and the whole strip are recorded as two views, so removing them on
                // rebuild also discards every thumbnail inside.
                this.llistaVistesAfegides.add(txtsimilar);

                LinearLayout parent = new LinearLayout(this);
                HorizontalScrollView ll = new HorizontalScrollView(this);
                LinearLayout ll2 = new LinearLayout(this);
                ll2.setPadding(25, 10, 25, 30);
                // The loop variable shadows the bolet field; each similar species becomes one
                // thumbnail whose tag onClick reads.
                for (BoletCore bolet : similars) {
                    ll2.addView(getScrollView(bolet));
                }
                ll.addView(ll2);
                parent.addView(ll);
                parent.setGravity(Gravity.CENTER_HORIZONTAL);
                parent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                this.layout.addView(parent);
                this.llistaVistesAfegides.add(parent);
            }
        } catch (Exception e) {
            Log.e(TAG, "Excepcio setSimilars " + e.toString());
        }
    }

    /**
     * One thumbnail built from the species' first photo, or the placeholder when it has none. The
     * image is tagged with the species so onClick can open it. The caption is fixed at two lines so
     * captions stay aligned. Only codes 0 and 1 are drawn red here.
     */
    private View getScrollView(BoletCore bolet) {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(5, 5, 5, 5);
        ImageView img = new ImageView(this);
        img.setTag(bolet);
        img.setOnClickListener(this);
        img.setImageResource(bolet.getFoto() != null && bolet.getFoto().length > 0 ? bolet.getFoto()[0] : R.drawable.no_foto);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The size is in raw pixels, 360 by 240, not in density-independent units.
        img.setLayoutParams(new ViewGroup.LayoutParams(360, 240));
        ll.addView(img);
        TextView txt = new TextView(this);
        txt.setGravity(Gravity.CENTER_HORIZONTAL);
        txt.setMaxLines(2);
        txt.setMinLines(2);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // tipusNom picks which of the species' names is used as the caption.
        txt.setText(bolet.getNomByTipus(tipusNom));
        if (bolet.getComestible() == 1 || bolet.getComestible() == 0) {
            txt.setTextColor(Color.RED);
        }
        ll.addView(txt);
        return ll;
    }

    @Override
    public void onClick(View v) {
        try {
            // Dispatch is by view id; any view without one of these ids falls to the last branch,
            // which expects a BoletCore tag.
            if (v.getId() == R.id.apendre_zoom) {
                ferZoom();
            } else if (v.getId() == R.id.fitxa_img_altres_fotos) {
                if (!BraroTroUtilities.isInternetAvailable(this)) {
                    Toast.makeText(this, getString(R.string.menu_menjar_no_internet), Toast.LENGTH_LONG).show();
                } else {
                    Intent i = new Intent();
                    i.setClass(this, WebActivity.class);
                    String url = bolet.getUrlMushphotos();
                    // Opens the URL's parent path, everything before the last "/": "a/b/c" becomes
                    // "a/b".
                    url = url.substring(0, url.lastIndexOf("/"));
                    i.putExtra("url", url);
                    startActivity(i);
                }
            } else if (v.getId() == R.id.fitxa_contacte) {
                // Opens a mail chooser addressed to the fixed contact address, with no subject or
                // body.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@contact.example", null));
                startActivity(Intent.createChooser(email, ""));
            } else if (v.getId() == R.id.que_es_image_item_image) {
                ferZoom();
            } else {
                try {
                    // A tag of another type makes the cast fail and the click is ignored; the
                    // fields change only after the cast succeeds.
                    bolet = (BoletCore) v.getTag();
                    actionBar.setTitle(bolet.getNomEspecie());
                    boletsGrans = bolet.getFoto();
                    selectedImagePosition = 0;
                } catch (ClassCastException e) {
                    return;
                }

                // treure tots els elements de la vista i tornar a construir-lo
                for (View view : this.llistaVistesAfegides) {
                    this.layout.removeView(view);
                }
                // Only the views recorded by the previous build were removed. buildLayout now
                // re-adds everything for the new species, and the scroll view returns to the top.
                buildLayout();
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        } catch (Exception e) {
            // Any other failure, such as a missing view, is only logged.
            Log.e(TAG, "Error al fer click a la imatge del bolet " + e.toString());
        }
    }

    /**
     * Opens the pager's current photo, the placeholder when the species has none. Its resource id
     * is passed as a string in "nomFoto".
     */
    private void ferZoom() {
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), ZoomImageActivity.class);
        intent.putExtra("nomFoto", String.valueOf(boletsGrans != null && boletsGrans.length > 0 ? boletsGrans[selectedImagePosition] : R.drawable.no_foto));
        startActivity(intent);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the index ferZoom uses in step with the pager; onClick resets it to 0 when the
        // photos change.
        selectedImagePosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) { }
}
