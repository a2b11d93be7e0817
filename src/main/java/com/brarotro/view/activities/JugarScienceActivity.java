/*
 * Runs the game: it shows a random photo of a random mushroom from the current level's pool, and
 * the player types its scientific name. A match, ignoring case, adds 10 points and draws another
 * mushroom without repeats. A miss opens the result screen with the level, score and missed
 * mushroom. Levels 1 to 5 draw mushrooms whose dificultat equals the level, level 6 draws from
 * every species, and emptying level 6 ends the game with level "7". onStart resets the game each
 * time the activity becomes visible.
 */
package com.brarotro.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.view.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * La gestió de la pantalla del jugar l'anem a fer amb dos pantalles
 * Aquesta pantalla és la responsable del joc.
 * <p/>
 * Aquesta activity mostra la imatge d'un bolet i el jugador n'ha d'escriure
 * el nom científic. Cada encert suma punts i, quan s'acaben els bolets d'un
 * nivell, es passa al següent.
 * <p/>
 * Paràmetres entre IntentS cap a JugarResultScienceActivity
 * idImage (String) nom científic del bolet fallat
 * nivell (String) intent.putExtra("nivell", nivell);
 * puntuació (String) intent.putExtra("puntuacio", puntuacioTotal);
 * posicioImgBolet (String) posició de la imatge mostrada
 * boletId - (String) intent.putExtra("boletId", idBolet);
 */
public class JugarScienceActivity extends PubliActivity implements View.OnClickListener {

    private static final String TAG = JugarScienceActivity.class.getName();

    private EditText scienceTextView;
    /**
     * The current level's pool; escollirBolet removes each mushroom it draws, so no mushroom
     * repeats within a level.
     */
    private List<BoletCore> boletsNivell;
    /**
     * Every mushroom, loaded once in onCreate; the level pools are built from it.
     */
    private List<BoletCore> boletsTots;
    private ImageView boletImatge;
    private BoletCore bolet;
    private TextView puntuacio;
    private int puntuacioTotal;
    private int nivell = 1;

    private ImageView toolbarLevelImgBar;
    private TextView toolbarLevelTextBar;
    private TextView toolbarNumBoletsLevel;

    /**
     * Index of the photo on screen, passed to the result screen so it shows the same image.
     */
    private int posicio;
    /**
     * Correct answers in the current level; it goes back to 0 when the level changes.
     */
    private int num_bolets_particial_nivell;

    private static Random rand = new Random();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is only logged, so the views and boletsTots can stay null.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.jugar_science);

            scienceTextView = ((EditText) findViewById(R.id.scienceName));
            scienceTextView.setText("");
            findViewById(R.id.bJugar).setOnClickListener(this);

            puntuacio = (TextView) findViewById(R.id.puntuacio);
            boletImatge = (ImageView) findViewById(R.id.imatgeBolet);

            Toolbar toolbar = (Toolbar) findViewById(R.id.jugar_science_toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.ic_back);

            toolbarLevelImgBar = (ImageView) findViewById(R.id.jugar_science_toolbar_icon_level);
            toolbarLevelTextBar = (TextView) findViewById(R.id.jugar_science_toolbar_text_level);
            toolbarNumBoletsLevel = (TextView) findViewById(R.id.jugar_science_toolbar_bolets_level);

            boletsTots = PersistenceData.getInstance(this).getBoletsCore();
        } catch (Exception e) {
            Log.e(TAG, "Error al carregar el joc dels bolets" + e.getMessage());
        }
    }

    /**
     * The whole game restarts on every start: score 0, level 1, a fresh level 1 pool and a new
     * mushroom.
     */
    @Override
    public void onStart() {
        super.onStart();
        puntuacioTotal = 0;
        puntuacio.setText("0");
        nivell = 1;
        boletsNivell = getBoletsByDificultat(nivell);
        num_bolets_particial_nivell = 0;
        // Total for the level is remaining plus answered; at the start that is the pool size, so a
        // pool of 8 shows "0/8".
        setNivellJoc(nivell, num_bolets_particial_nivell, boletsNivell.size() + num_bolets_particial_nivell);
        escollirBolets();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.bJugar) {
            String nomCientific = bolet.getNomCientific();
            String playerAnswer = scienceTextView.getText().toString();
            // The answer is lowercased with a Spanish locale and the name with the default locale,
            // then compared exactly, so extra spaces count as a miss.
            if (playerAnswer.toLowerCase(new Locale("es")).equals(nomCientific.toLowerCase())) {
                boletEncertat();
            } else {
                boletFallat(nomCientific);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Trobem el bolet del torn i en mostrem una de les imatges a l'atzar.
     */
    private void escollirBolets() {

        bolet = escollirBolet();
        posicio = 0;
        // With a single photo the index stays 0; otherwise any index is picked with equal chance.
        if (bolet.getFoto().length > 1)
            posicio = rand.nextInt(bolet.getFoto().length);
        boletImatge.setImageResource(bolet.getFoto()[posicio]);

        Button enviar = (Button) findViewById(R.id.bJugar);
        enviar.setText(getString(R.string.enviar));
    }

    /**
     * Passa al nivell següent quan s'acaben els bolets del nivell actual.
     *
     * @return true si s'ha acabat el joc.
     */
    private boolean controlarNivell() {
        boolean fiPartida = true;

        // A new level is entered only when the pool is empty; until then the game stays on the
        // same level.
        if (boletsNivell.size() == 0) {
            if (nivell == 6) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(this, JugarResultScienceActivity.class);
                // "7" tells the result screen that all six levels were cleared; no mushroom extras
                // are sent.
                intent.putExtra("nivell", Integer.valueOf(7).toString());
                intent.putExtra("puntuacio", Integer.valueOf(puntuacioTotal).toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                this.finish();
            } else {
                num_bolets_particial_nivell = 0;
                // Level 6 gets a copy of boletsTots so that removing drawn mushrooms does not
                // shrink the full list.
                nivell++;
                // Level 6 has no difficulty of its own: it is played with every species.
                boletsNivell = nivell == 6 ? new ArrayList<BoletCore>(boletsTots) : getBoletsByDificultat(nivell);
                fiPartida = false;
            }
        } else {
            fiPartida = false;
        }
        // With 3 answered and 5 left the toolbar shows "3/8"; right after a level change it shows
        // "0/n".
        setNivellJoc(nivell, num_bolets_particial_nivell, boletsNivell.size() + num_bolets_particial_nivell);
        return fiPartida;
    }

    /**
     * Returns a new list each time, so removing from a level pool never changes boletsTots.
     */
    private List<BoletCore> getBoletsByDificultat(int dificultat) {
        List<BoletCore> boletsNivell = new ArrayList<BoletCore>();
        for (BoletCore boletCore : boletsTots) {
            if (boletCore.getDificultat() == dificultat) {
                boletsNivell.add(boletCore);
            }
        }
        return boletsNivell;
    }

    /**
     * Only levels 1 to 6 change the title and icon, and level 6 reuses the level 5 icon.
     */
    private void setNivellJoc(int nivell, int numBoletsRealizats, int numBoletsPerRealitzar) {
        switch (nivell) {
            case 1:
                toolbarLevelTextBar.setText(R.string.dominguero);
                toolbarLevelImgBar.setImageResource(R.drawable.boletaire1);
                break;
            case 2:
                toolbarLevelTextBar.setText(R.string.iniciat);
                toolbarLevelImgBar.setImageResource(R.drawable.boletaire2);
                break;
            case 3:
                toolbarLevelTextBar.setText(R.string.amateur);
                toolbarLevelImgBar.setImageResource(R.drawable.boletaire3);
                break;
            case 4:
                toolbarLevelTextBar.setText(R.string.entes);
                toolbarLevelImgBar.setImageResource(R.drawable.boletaire4);
                break;
            case 5:
                toolbarLevelTextBar.setText(R.string.expert);
                toolbarLevelImgBar.setImageResource(R.drawable.boletaire5);
                break;
            case 6:
                toolbarLevelTextBar.setText(R.string.molt_expert);
                toolbarLevelImgBar.setImageResource(R.drawable.boletaire5);
                break;
        }
        toolbarNumBoletsLevel.setText("     " + numBoletsRealizats + "/" + numBoletsPerRealitzar + "  ");
    }

    /**
     * Mètode que treu un bolet de la llista de boletsNivell.
     *
     * @return Bolet.
     */
    private BoletCore escollirBolet() {
        scienceTextView.setText("");
        int random = 0;
        // The pool must not be empty; with one entry nextInt is skipped and index 0 is used.
        if (boletsNivell.size() > 1) {
            random = rand.nextInt(boletsNivell.size());
        }
        BoletCore bc = boletsNivell.get(random);
        boletsNivell.remove(random);
        return bc;
    }

    /**
     * Suma la puntuació d'un encert i passa al bolet següent.
     */
    private void boletEncertat() {
        Toast toast = Toast.makeText(this, getString(R.string.correcte) + " " + bolet.getNomCientific(), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
        // Each correct answer is worth 10 points, whatever the level.
        puntuacioTotal = puntuacioTotal + 10;
        num_bolets_particial_nivell++;
        // The answer is counted before the level check so the toolbar shows the updated count; no
        // new mushroom is drawn when the game has ended.
        boolean jocAcabat = controlarNivell();
        puntuacio.setText(String.valueOf(puntuacioTotal));
        if (!jocAcabat) {
            escollirBolets();
        }
    }

    /**
     * Controlem l'error del joc i obrim la pantalla de resultat.
     *
     * @param nomCorrecte nom científic del bolet a encertar
     */
    private void boletFallat(String nomCorrecte) {
        // Every value goes as a String because the result screen parses them with parseInt.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, JugarResultScienceActivity.class);
        intent.putExtra("idImage", bolet.getNomCientific());
        intent.putExtra("nivell", Integer.valueOf(nivell).toString());
        intent.putExtra("puntuacio", Integer.valueOf(puntuacioTotal).toString());
        intent.putExtra("posicioImgBolet", Integer.valueOf(posicio).toString());
        intent.putExtra("boletId", Integer.valueOf(bolet.getIdBolet()).toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

}
