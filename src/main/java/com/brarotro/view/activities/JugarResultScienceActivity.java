/*
 * Shows the end-of-game screen: it reads the score, level and failed mushroom from the intent
 * extras and builds one HighScore. It then shows the result images, level badges and a random tip,
 * saves the score and, when that save succeeds, offers to publish it. Publishing needs a logged-in
 * Parse user; without one, LoginActivity is started for a result, and onActivityResult stores the
 * user and reopens the dialog. The upload runs on a worker thread and reports back through
 * mHandlerPublicarScore. A toolbar action toggles a popup whose entries open the high-score lists.
 */
package com.brarotro.view.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.ConsellJoc;
import com.brarotro.model.entity.HighScore;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.model.persistence.SQLiteBoletCore;
import com.brarotro.utilities.HighScoreUtilities;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.utilities.StringUtilities;
import com.brarotro.view.R;
import com.brarotro.view.alerts.AlertUtils;
import com.parse.ParseUser;

import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Aquesta classe és responsable de mostrar el resultat del joc.
 * per aquesta pantalla passarem si acabem de correcte o incorrectament.
 * Activity que mostra el resultat del joc.
 *
 */


public class JugarResultScienceActivity extends PubliActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    private static final String TAG = JugarResultScienceActivity.class.getName();

    /**
     * Result codes that the publishing thread sends as Message.what; the handler treats anything
     * other than NO_ERROR as a failure.
     */
    private static final int GENERAL_ERROR = 12;
    private static final int NO_ERROR = 0;


    /**
     * Request code for LoginActivity, matched again in onActivityResult so other results are
     * ignored.
     */
    final private int LOGIN_ACTIVITY = 2;

    /**
     * Placeholders in the scoreFaceBook string that compartir replaces with the level name and the
     * score.
     */
    private final String LEVEL_REPLACE = "#level";
    private final String SCORE_REPLACE = "#score";

    private ImageView resultatJoc;
    private TextView resultat;
    private ImageView boletJoc;
    private TextView nivellBoletaire;
    private TextView queEra;

    /**
     * Built once in onCreate from the extras, then read by the display, sharing and publishing
     * code; its user id is replaced after a successful login.
     */
    private HighScore score;
    private String idSelected;
    private String imageId;
    /**
     * Index into bolet.getFoto() of the photo that was on screen during play, so the same image is
     * shown again here.
     */
    private int posicioImgBolet;

    /**
     * Loaded only when the level is not "7"; on a finished game no mushroom id is sent, so this
     * stays null.
     */
    private BoletCore bolet;

    /**
     * The popup and its open flag let the toolbar item toggle it; onDismiss clears the flag
     * however the popup closes.
     */
    private PopupWindow pw;
    private boolean popupObert;
    /**
     * The activity itself, used inside the anonymous dialog listeners where "this" would be the
     * listener.
     */
    private final Context ctx = this;
    /**
     * Created lazily on the first publish, reused after that, and dismissed by the handler.
     */
    private ProgressDialog mProgress;
    private AlertUtils alertUtils;
    private boolean validarTwitter;
    /**
     * Current Parse user or null; the publish button uploads directly when set and asks for login
     * otherwise.
     */
    private ParseUser usuari;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jugar_resultat);
        pw = null;
        popupObert = false;
        mProgress = null;
        validarTwitter = false;

        alertUtils = new AlertUtils(this);

        resultatJoc = (ImageView)findViewById(R.id.resultatJoc);
        boletJoc = (ImageView)findViewById(R.id.boletJoc);
        nivellBoletaire = (TextView)findViewById(R.id.nivellBoletaire);
        resultat = (TextView)findViewById(R.id.resultText);

        findViewById(R.id.compartir).setOnClickListener(this);
        findViewById(R.id.tornarJugar).setOnClickListener(this);
        findViewById(R.id.sortir).setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            idSelected = extras.getString("idSelected");
            imageId = extras.getString("idImage");

            // The score arrives as a decimal string; parseInt throws if it is missing or not a
            // number.
            int puntuacio = Integer.parseInt(extras.getString("puntuacio"));
            String nivell = extras.getString("nivell");


            // Level "7" marks a game in which every level was cleared; that intent carries no
            // posicioImgBolet or boletId, so they are read only for levels 1 to 6.
            if (!nivell.equals(Integer.valueOf(7).toString())){
                posicioImgBolet = Integer.parseInt(extras.getString("posicioImgBolet"));
                int boletId = Integer.parseInt(extras.getString("boletId"));
                bolet = PersistenceData.getInstance(this).getBoletCoreById(boletId);
            }

            // The timestamp is taken when the screen opens, not when the score is published.
            String timeSistema = StringUtilities.formatDate(new Date());
            String idiomaApp = LanguageUtilities.getIdiomaApp(ctx);
            usuari = ParseUser.getCurrentUser();
            // An anonymous score gets an empty user name; onActivityResult fills it in after a
            // login.
            if (usuari != null){
                score = new HighScore(usuari.getUsername(), 1, puntuacio, timeSistema, nivell, idiomaApp, "android");
            } else {
                score = new HighScore("", 1, puntuacio, timeSistema, nivell, idiomaApp, "android");
            }
        }

        // Runs after the extras are read because it needs score, bolet and posicioImgBolet, and
        // after the views are looked up.
        boletFallat();

        /** guardem la puntuació **/
        if (BraroTroUtilities.isInternetAvailable(this)){
            // The publish dialog is offered only when the local save reports true; without a
            // connection nothing is saved and only a toast is shown.
            if (HighScoreUtilities.guardarHighScore(score, this)){
                mostrarDialogPublicarHighScore();
            }
        } else {
            Toast.makeText(this, getString(R.string.publicar) + " " + getString(R.string.menu_menjar_no_internet), Toast.LENGTH_LONG).show();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.jugar_resultat_toolbar);
        toolbar.setTitle(R.string.resultat_jugar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_jugar_fi, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ic_action_jugar) {
            // The same action item opens the popup or, if it is already open, closes it.
            if (popupObert){
                pw.dismiss();
            } else {
                showPopupJoc();
            }
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.compartir:{
                compartir();
                break;
            }
            case R.id.tornarJugar:{
                startActivity(new Intent(this, JugarScienceActivity.class));
                finish();
                break;
            }
            case R.id.sortir:{
                finish();
                break;
            }
            // All four popup entries share this branch and differ only in the "highscore" extra:
            // Tots, Lang, Dia or Local; "joc" 1 goes along in each case.
            case R.id.id_pop_jugar_high_score:
            case R.id.id_pop_jugar_high_score_idioma:
            case R.id.id_pop_jugar_high_score_dia:
            case R.id.id_pop_jugar_high_score_meves:{
                // The popup is closed first so it does not remain on screen after navigating away
                // or after the no-connection toast.
                pw.dismiss();
                if (BraroTroUtilities.isInternetAvailable(this)){
                    Intent vistaHightScore = new Intent(this, JugarHighScores.class);
                    if (v.getId() == R.id.id_pop_jugar_high_score){
                        vistaHightScore.putExtra("highscore", "Tots");
                    } else if (v.getId() == R.id.id_pop_jugar_high_score_idioma){
                        vistaHightScore.putExtra("highscore", "Lang");
                    } else if (v.getId() == R.id.id_pop_jugar_high_score_dia){
                        vistaHightScore.putExtra("highscore", "Dia");
                    } else if (v.getId() == R.id.id_pop_jugar_high_score_meves){
                        vistaHightScore.putExtra("highscore", "Local");
                    }
                    vistaHightScore.putExtra("joc", 1);
                    startActivity(vistaHightScore);
                } else {
                    Toast.makeText(this, getString(R.string.menu_menjar_no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and a non-null data intent are required; a login that returns
        // RESULT_OK without data does not reopen the dialog.
        if (requestCode == LOGIN_ACTIVITY && data != null){
            if (resultCode == RESULT_OK) {
                usuari = ParseUser.getCurrentUser();
                // The score created anonymously in onCreate takes the new user's name before the
                // publish dialog is shown again.
                if (usuari != null) score.setUsuariId(usuari.getUsername());
                mostrarDialogPublicarHighScore();
            }
        }
    }

    @Override
    public void onDismiss() {
        popupObert = false;
    }

    /**
     * Mètode responsable de mostrar el resultat del joc, el nivell assolit i un consell.
     */
    private void boletFallat() {
        // Vibrates for 750 ms each time the result screen is built, whatever the outcome.
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        v.vibrate(750);

        // The level title comes from HighScoreUtilities for this score and is shown with the final
        // points, for example the title and then a second line with the score 40.
        String nivell = getString(R.string.tipus_boletaire) + " " + HighScoreUtilities.obtenirNivellBoletaire(score, this);
        nivellBoletaire.setText(nivell + "\n" + getString(R.string.puntuacio_final) + " " + score.getPuntuacio());

        try{
            // Three cases: the "Time out" marker shows the timeout text and the mushroom, level
            // "7" shows the finished-game images and hides the answer texts, and anything else
            // shows the correct name and the incorrect icon.
            if (imageId != null && imageId.equals("Time out")){
                ((TextView)findViewById(R.id.incorrecte)).setText(getString(R.string.tempsout));
                resultatJoc.setVisibility(View.GONE);
                resultat.setText(" " + idSelected);
                boletJoc.setImageResource(bolet.getFoto()[posicioImgBolet]);
            } else if (score.getNivell().equals(Integer.valueOf(7).toString())){
                ((TextView)findViewById(R.id.incorrecte)).setText(getString(R.string.joc_finalitzat));
                resultat.setVisibility(View.GONE);
                queEra = (TextView) findViewById(R.id.resultTextEra);
                queEra.setVisibility(View.GONE);
                resultatJoc.setImageResource(R.drawable.correcte);
                boletJoc.setImageResource(R.drawable.comentari_expert);
            }else {
                // imageId holds the scientific name of the missed mushroom, shown as the answer
                // the player should have given.
                if (imageId != null){
                    resultat.setText(imageId);
                }
                resultatJoc.setImageResource(R.drawable.incorrecte);
                // The photo is set only when the mushroom was loaded and has at least one image.
                if (boletJoc != null && bolet != null && bolet.getFoto() != null && bolet.getFoto().length > 0){
                    boletJoc.setImageResource(bolet.getFoto()[posicioImgBolet]);
                }
            }
        } catch (NullPointerException e){

        }
        // Tips are looked up by the numeric level, including 7 on a finished game; an empty or
        // null list leaves the tip text unchanged.
        List<ConsellJoc> consells = obtenirConsell(Integer.parseInt(score.getNivell()));
        if (consells != null && consells.size() > 0){
            // With three tips, for example, nextInt(3) picks index 0, 1 or 2 with equal chance.
            Random rand = new Random();
            int index = rand.nextInt(consells.size());
            ((TextView)findViewById(R.id.consell)).setText(getString(R.string.recorda) + "  " + consells.get(index).getConsell());
        }
        mostrarNivellBolets();
    }

    /**
     * Mètode que mostra insignies del nivell del boletaire responsable del joc.
     */
    private void mostrarNivellBolets(){
        // Badges are cumulative: level 3 fills bol2 and bol3, and levels 5, 6 and 7 fill all four;
        // level 1 leaves the layout's images unchanged.
        int nivell = Integer.parseInt(score.getNivell());

        ImageView boletaire2 = (ImageView) findViewById(R.id.bol2);
        ImageView boletaire3 = (ImageView) findViewById(R.id.bol3);
        ImageView boletaire4 = (ImageView) findViewById(R.id.bol4);
        ImageView boletaire5 = (ImageView) findViewById(R.id.bol5);

        if (nivell == 2){
            boletaire2.setImageResource(R.drawable.boletaire2br);
        } else if (nivell == 3){
            boletaire2.setImageResource(R.drawable.boletaire2br);
            boletaire3.setImageResource(R.drawable.boletaire3br);
        } else if (nivell == 4){
            boletaire2.setImageResource(R.drawable.boletaire2br);
            boletaire3.setImageResource(R.drawable.boletaire3br);
            boletaire4.setImageResource(R.drawable.boletaire4br);
        } else if (nivell >= 5){
            boletaire2.setImageResource(R.drawable.boletaire2br);
            boletaire3.setImageResource(R.drawable.boletaire3br);
            boletaire4.setImageResource(R.drawable.boletaire4br);
            boletaire5.setImageResource(R.drawable.boletaire5br);
        }
    }

    /**
     * Recuperem el consell d'un boletaire segons l'idioma i el nivell
     * del boletaire que realitza el joc
     *
     * @param nivell
     * @return consell
     */
    private List<ConsellJoc> obtenirConsell(int nivell){
        // Stays null if the database read throws, and the caller checks for null before using it.
        List<ConsellJoc> consell = null;
        try{
            SQLiteBoletCore bd = new SQLiteBoletCore(this);
            String idiomaDB = LanguageUtilities.getIdiomaDB(this.getApplicationContext());
            consell = bd.getDitesJoc(idiomaDB, nivell);
        } catch (Exception e){
            Log.e(TAG, "Excepcio a obtenirConsell" + e.toString());
        }
        return consell;
    }

    private void mostrarDialogPublicarHighScore(){
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.jugar_prompt, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.BraroTroAlertDialogTheme);

        alertDialogBuilder.setView(promptsView);

        TextView puntuacio = (TextView) promptsView.findViewById(R.id.textPublicarHighScorePuntuacio);
        TextView nivell = (TextView) promptsView.findViewById(R.id.textPublicarHighScoreNivell);

        // The score and level are appended to the label texts already present in the layout.
        puntuacio.setText(puntuacio.getText() + String.valueOf(score.getPuntuacio()));
        nivell.setText(nivell.getText() + HighScoreUtilities.obtenirNivellBoletaire(score, ctx));

        // The dialog is not cancelable, so the player must press publish or cancel to close it.
        alertDialogBuilder.setCancelable(false).setPositiveButton(getString(R.string.publicar_dialog),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // With no user, login is started for a result, and a successful login
                        // brings this dialog back through onActivityResult.
                        if (usuari != null){
                            publicarHighScore();
                        } else {
                            Intent intent = new Intent(ctx, LoginActivity.class);
                            startActivityForResult(intent, LOGIN_ACTIVITY);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shows the progress dialog before starting the thread, so the handler always has a dialog to
     * dismiss.
     */
    public void publicarHighScore(){
        activarPogressDialog(getString(R.string.publicarHighScore));
        Thread t = new Thread(){
            public void run(){
                // Any exception from the upload becomes GENERAL_ERROR; the thread itself does not
                // touch any view.
                int result = 0;
                try {
                    ParseAPI.addPuntuacio(score);
                    result = NO_ERROR;
                } catch (Exception e) {
                    result = GENERAL_ERROR;
                }
                // The result is posted to the handler, which shows the outcome on the main thread.
                mHandlerPublicarScore.sendMessage(mHandlerPublicarScore.obtainMessage(result));
            }
        };
        t.start();
    }

    private void showPopupJoc() {
        View v = getLayoutInflater().inflate(R.layout.popup_resultat_joc, null);
        v.findViewById(R.id.id_pop_jugar_high_score).setOnClickListener(this);
        v.findViewById(R.id.id_pop_jugar_high_score_meves).setOnClickListener(this);
        v.findViewById(R.id.id_pop_jugar_high_score_idioma).setOnClickListener(this);
        v.findViewById(R.id.id_pop_jugar_high_score_dia).setOnClickListener(this);

        // Created at 0x0 and then sized to the measured width and height of its inflated layout.
        pw = new PopupWindow(v, 0, 0, true);
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        pw.setWidth(v.getMeasuredWidth());
        pw.setHeight(v.getMeasuredHeight());
        // A background is set together with outside-touchable so that a tap outside closes the
        // popup, which calls onDismiss.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.setOnDismissListener(this);
        // Anchored below the toolbar action view that opened it.
        pw.showAsDropDown(findViewById(R.id.ic_action_jugar));
        popupObert = true;
    }

    /**
     * Created while the activity is constructed, so it handles messages on the main thread; it
     * closes the progress dialog and shows a success or failure message.
     */
    private final Handler mHandlerPublicarScore = new Handler(){
        public void handleMessage(Message msg){
            mProgress.dismiss();
            if (msg.what == NO_ERROR){
                alertUtils.showMessageDialog(getString(R.string.highScoreInsertat));
            } else {
                alertUtils.showMessageDialog(getString(R.string.highScoreNoInsertat));
            }
        }
    };

    /**
     * The dialog is created once and reused on later publishes.
     */
    private void activarPogressDialog(String missatge){
        if (mProgress == null){
            mProgress = new ProgressDialog(this);
        }
        mProgress.setMessage(getString(R.string.publicarHighScore));
        mProgress.show();
    }

    private void compartir(){
        try{
            String nivell = HighScoreUtilities.obtenirNivellBoletaire(score, this);

            // Fills the template with the level name and the score, for example "#score" becomes
            // "40", then appends a hashtag for the app language.
            String missatgeTwitter = getString(R.string.scoreFaceBook).replace(LEVEL_REPLACE, nivell).
                    replace(SCORE_REPLACE, String.valueOf(score.getPuntuacio()));
            String idiomaExt = LanguageUtilities.getIdiomaApp(this);
            missatgeTwitter += (" #" + LanguageUtilities.findLanguageDefined(idiomaExt));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, missatgeTwitter);
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.shared_boto_compartir)));
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.twitter_ko), Toast.LENGTH_LONG).show();
        }
    }

}
