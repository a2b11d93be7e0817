package com.brarotro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.entity.GPS;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.utilities.BitmapUtilities;
import com.brarotro.utilities.FileUtilities;
import com.brarotro.utilities.BraroTroUtilities;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Activitat que permet guardar els bolets trobats per l'usuari.
 * 
 */
public class TrobatActivity extends Activity implements View.OnClickListener,
        DialogInterface.OnClickListener {

    /**
     * Error, la SD no esta disponible.
     */
    private final static int DIALOG_ERR_NO_SD = 1;
    
    /**
     * Error al intentar obrir la càmara de fotos.
     */
    private final static int DIALOG_ERR_NO_CAMERA = 2;
    
    /**
     * Error al intentar comptartir.
     */
    private final static int DIALOG_ERR_NO_FOTO = 3;
    
    /**
     * Compartir.
     */
    private final static int DIALOG_COMPARTIR = 4;
    
    /**
     * Error al intentar guardar el bolet per falta de GPS o no va
     * suficientment ben centrat.
     */
    private final static int GUARDAR_BOLET_GPS_ERR = 5;
    
    /**
     * TAG.
     */
    private static final String TAG = TrobatActivity.class.getName();
    
    /**
     * Activity per la captura d'imatges.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    
    /**
     * Activity per la seleccio d'imatges.
     */
    private static final int ACTIVITY_SELECT_IMAGE = 300;
    
    /**
     * Open activitat per seleccionar els tipus de bolet.
     */
    private static final int EDIT_TIPUS_ACTIVITY_REQUEST_CODE = 200;
    
    /**
     * Codi de peticio de l'activitat QueEs.
     */
    protected static final int QUE_ES_REQUEST_CODE = 10;
    
    /**
     * Amplada de la foto.
     */
    private static final int FOTO_WIDTH = 356;
    
    /**
     * Altura de la foto.
     */
    private static final int FOTO_HEIGHT = 220;

    /**
     * Objecte de la classe BraroTroApp.
     */
    private BraroTroApp braroTroApp;

    /**
     * Boto per seleccionar el tipus de bolet.
     */
    private ImageView boletTipus;

    /**
     * Camp comentari del bolet.
     */
    private EditText comentari;

    /**
     * Foto del bolet.
     */
    private ImageView imatge;

    /**
     * Uri de la imatge en curs.
     */
    private Uri fileUri = null;

    /**
     * Uri de la imatge triada abans, recuperada si la nova es cancel·la o falla.
     */
    private Uri fileUriAnt = null;

    /**
     * Coordenades del bolet.
     */
    private Location coordenadesBolet = null;


    /**
     * Literal superior de tipus de bolet.
     */
    private TextView textBoletTipus;

    /**
     * Literal indicacio captura imatge.
     */
    private TextView textImatge;

    /**
     * Tipus de nom.
     */
    private int tipusNom = 0;

    /**
     * Path de la ultima foto.
     */
    private String ctrlFotos;

    /**
     * Indica si s'esta editant un bolet.
     */
    private boolean editar = false;

    /**
     * Bolet a editar. Posat a null ***NOMES*** si no s'edita cap bolet, sino
     * contindra el bolet a editar.
     */
    private BoletUsuari bolEditar = null;

    /**
     * Especie a buscar.
     */
    private BoletCore especie;

    /**
     * Intent inicial de l'activitat.
     */
    Intent intentInicial ;

    /**
     * Camp longitud del bolet.
     */
    private EditText trobatLongitud;

    /**
     * Camp latitud del bolet.
     */
    private EditText trobatLatitud;

    /**
     * Camp precisio del bolet.
     */
    private EditText trobatPresicio;

    /**
     * Literal de longitud.
     */
    private TextView trobatLongitudLit;

    /**
     * Literal de latitud.
     */
    private TextView trobatLatitudLit;

    /**
     * Literal de presicio.
     */
    private TextView trobatPresicioLit;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarGenerator.setWindowProperties(this);
        setContentView(R.layout.trobat);

        // Agafem referencia de la classe principal
        braroTroApp = (BraroTroApp) this.getApplication();

        // All views must be looked up before CarregaDadesInicial, which writes to them.
        boletTipus = (ImageView) this.findViewById(R.id.trobatTipus);
        textBoletTipus = (TextView) this.findViewById(R.id.trobatTipusTextImg);
        comentari = (EditText) this.findViewById(R.id.trobatComentari); 
        imatge = (ImageView) this.findViewById(R.id.trobatFoto);
        textImatge = (TextView) this.findViewById(R.id.trobatTextImg);
        
        trobatLongitud = (EditText) this.findViewById(R.id.trobatLongitud);
        trobatLatitud = (EditText) this.findViewById(R.id.trobatLatitud);
        trobatPresicio = (EditText) this.findViewById(R.id.trobatPresicio); 
        
        trobatLongitudLit =  (TextView) this.findViewById(R.id.trobatLongitudLit);
        trobatLatitudLit =  (TextView) this.findViewById(R.id.trobatLatitudLit);
        trobatPresicioLit =  (TextView) this.findViewById(R.id.trobatPresicioLit);
        
        // Listener es crea programaticament
        imatge.setOnClickListener(this);
        boletTipus.setOnClickListener(this);

        // Listener del boto guardar
        Button guardar = (Button) findViewById(R.id.trobatGuardar);
        guardar.setOnClickListener(this);

        // This is read before CarregaDadesInicial, which uses it to pick the species name.
        tipusNom = BraroTroUtilities.getTipusNomsBolets(this);

        // Aqui recuperem intent (recreacio o creacio de activitat)
        Intent intent = getIntent();

        // Recreacio de l'activity, hem de recuperar els estats desats
        if (savedInstanceState != null) {
            // Com que desde la crida externa pot haver modificants del
            // onNewIntent, farem:
            intent.putExtra("edit",
                    savedInstanceState.getBoolean("edit", false));
            // -1 is the absent marker, so only ids that were really saved are copied back into the
            // intent.
            int idBolet = savedInstanceState.getInt("idBolet", -1);
            if (idBolet != -1) {
                intent.putExtra("idBolet", idBolet);
            }
            int idEspecie = savedInstanceState.getInt("IdEspecie", -1);
            if (idEspecie != -1) {
                intent.putExtra("IdEspecie", idEspecie);
            }
            
        } else {
            // Es crida l'onCreate fresc d'una altre activitat
            // es desa l'intent
            intentInicial = intent;
        }

        CarregaDadesInicial(intent);

    }

    @Override
    public void onNewIntent(Intent intent) {

        // Once a bolet is being edited, any later intent is forced into edit mode. An intent
        // without "edit" would otherwise hide the position fields, turn the location on and treat
        // the screen as a new find.
        if (bolEditar != null) {
            // Com que l'activitat ja s'ha iniciat fem:
            intent.putExtra("edit", true);
        }
        
        // Es desa l'intent i es redibuixa l'activitat
        intentInicial=intent;
        CarregaDadesInicial(intent);
    }

    /**
     * Carrega les dades inicials necesaries per l'activitat, les rebem de
     * l'intent que provoca el crear o reiniciar l'activitat.
     * 
     * @param intent
     *            Intent de l'activitat.
     */
    private void CarregaDadesInicial(Intent intent) {

        try {

            editar = intent.getBooleanExtra("edit", false);

            if (editar) {

                int idBolet = intent.getIntExtra("idBolet", -1);

                // Without a valid id nothing is loaded, and bolEditar keeps its previous value.
                if (idBolet != -1) {

                    // Carreguem el bolet a editar
                    try {
                        if (braroTroApp != null) {
                            bolEditar = braroTroApp.getBoletUsuari(idBolet);
                        }
                    } catch (Exception e) {
                        Log.e(TAG,
                                "Error al carregar el bolet del usuari "
                                        + String.valueOf(idBolet));
                    }

                    if (bolEditar != null) {

                        // An IdEspecie in the intent, such as one picked in QueEsGrid, takes
                        // precedence over the species stored in the bolet.
                        int idEspecie = intent.getIntExtra("IdEspecie", -1);
                        if (idEspecie != -1) {
                            especie = braroTroApp.getBoletCore(idEspecie);
                            textBoletTipus.setText(getString(R.string.boletTrobat)
                                    + " " + especie.getNomByTipus(tipusNom));
                        } else {
                            if (bolEditar.getEspecie() != null) {
                                textBoletTipus.setText(getString(R.string.boletTrobat)
                                        + " "
                                        + bolEditar.getEspecie().getNomByTipus(
                                                tipusNom));
                                especie = bolEditar.getEspecie();
                            }
                        }

                        // Posem el valor del comentari
                        if (bolEditar.getComentari() != null) {
                            comentari.setText(bolEditar.getComentari());
                        }

                        // Dades geografiques
                        trobatLongitud.setText(String.valueOf(bolEditar
                                .getPosicio().getLongitud()));
                        trobatLatitud.setText(String.valueOf(bolEditar
                                .getPosicio().getLatitud()));
                        // -1 means the precision is unknown, so both its label and its field are
                        // hidden.
                        if (bolEditar.getPosicio().getPresicio() != -1) {
                            trobatPresicio.setText(String.valueOf(bolEditar
                                    .getPosicio().getPresicio()));
                        } else {
                            // No tenim el valor del precisio
                            trobatPresicioLit.setVisibility(View.GONE);
                            trobatPresicio.setVisibility(View.GONE);
                        }

                        // Foto del bolet
                        Bitmap bmpFoto = null;
                        String pathFoto = bolEditar.getNomFoto();
                        // A missing or deleted photo file falls back to the default image, and the
                        // capture hint is shown again.
                        if (pathFoto != null) {
                            File fileFoto = new File(pathFoto);
                            if (fileFoto.exists()) {
                                bmpFoto = BitmapUtilities
                                        .decodeSampledBitmapFromFile(pathFoto,
                                                FOTO_WIDTH, FOTO_HEIGHT);
                            }

                        }

                        // Dibuixem la foto, si s'ha tret la foto o no tenim la
                        // foto, marquem l'imatge per defecte
                        if (bmpFoto != null) {
                            imatge.setImageBitmap(bmpFoto);
                            textImatge.setVisibility(View.INVISIBLE);
                        } else {
                            imatge.setImageResource(R.drawable.no_foto);
                            textImatge.setVisibility(View.VISIBLE);
                        }

                    }
                }

            } else {

                // Amaguem els camps de posicio, nomes es mostren en edicio
                trobatLongitudLit.setVisibility(View.GONE);
                trobatLatitudLit.setVisibility(View.GONE);
                trobatPresicioLit.setVisibility(View.GONE);
                trobatLongitud.setVisibility(View.GONE);
                trobatLatitud.setVisibility(View.GONE);
                trobatPresicio.setVisibility(View.GONE);

                // A failure here only resets the species label. Location is still turned on below.
                try {
                    // Posem els valors dels botons dels tipus.
                    
                        if (intent.getIntExtra("IdEspecie", -1) != -1) {
                            especie = braroTroApp.getBoletCore(intent
                                    
                                    .getIntExtra("IdEspecie", -1));
                            textBoletTipus
                                    .setText(getString(R.string.boletTrobat)
                                            + " "
                                            + especie.getNomByTipus(tipusNom));
                        }
                    

                } catch (Exception e) {
                    Log.e(TAG,
                            "Error al carregar el tipus de bolet "
                                    + e.getMessage());
                    textBoletTipus.setText(getString(R.string.boletTrobat));
                }

                // Engeguem el GPS, parametres per defecte
                braroTroApp.turnOnLocation(this);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error al carregar les dades " + e.getMessage());

            textBoletTipus.setText(getString(R.string.boletTrobat));
        }
    }
 
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String titol = getString(R.string.tit_trobat);
        ActionBarGenerator.setActionBar(this, titol,
                new int[]{ R.menu.actionbar_trobat});
    }


    @Override 
    public void onStop(){
        super.onStop();
        // Only a new find uses location, so the high precision requested from the GPS dialog is
        // dropped when the screen is no longer visible.
        if (!editar){
            braroTroApp.maxPositionsLocation(false);
        }
        
        FlurryAgent.onEndSession(this);
    }
    
    
    @Override
    public void onDestroy() {
        
        super.onDestroy();
        // This pairs with turnOnLocation in CarregaDadesInicial.
        braroTroApp.turnOffLocation();
    }
    
  
    

    @Override 
    public void onResume(){
        
      super.onResume();

    }

    @Override 
    public void onStart(){
      super.onStart();
      // This pairs with onEndSession in onStop.
      FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Guardem la uri de la foto
        super.onSaveInstanceState(outState);
        // The photo paths must survive recreation, because the camera can cause this activity to
        // be destroyed while it is in front. The keys "pathFotoEnCurs" and "pathFotoAnt" are read
        // back in onRestoreInstanceState.
        if (fileUri != null) {
            outState.putString("pathFotoEnCurs", fileUri.getPath());
        }
        if (ctrlFotos != null) {
            outState.putString("pathFotoAnt", ctrlFotos);
        }

        // Si tenim intent, es guarda el idbolet que cal editar
        if (intentInicial != null) {
            outState.putBoolean("edit", editar);
            if (bolEditar != null) {
                outState.putInt("idBolet", bolEditar.getIdBoletUsuari());
            }

            // Es guerda la especia si n'hi ha
            if (especie != null) {
                // The keys "edit", "idBolet" and "IdEspecie" must match those read in onCreate and
                // onRestoreInstanceState. The value -1 means absent there, so it must never be a
                // real id.
                outState.putInt("IdEspecie", especie.getIdBolet());
            }
        }

    }

    /**
     * This runs after onCreate and before onActivityResult, so fileUri is back in place when a
     * camera or gallery result arrives after the activity was recreated. It rebuilds the intent
     * from the same saved keys as onCreate, so CarregaDadesInicial runs a second time with the
     * same data, before the saved views and photo are restored over it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Es revisa l'intent on esta la inforacio del bolet a editar i se
        // n'extreu la informacio.
        Intent intent = getIntent();

        // Com que desde la crida externa pot haver modificants del onNewIntent,
        // farem:
        intent.putExtra("edit", savedInstanceState.getBoolean("edit", false));
        int idBolet = savedInstanceState.getInt("idBolet", -1);
        if (idBolet != -1) {
            intent.putExtra("idBolet", idBolet);
        }
        int idEspecie = savedInstanceState.getInt("IdEspecie", -1);
        if (idEspecie != -1) {
            intent.putExtra("IdEspecie", idEspecie);
        }
        this.intentInicial = intent;

        // Ara es carreguen les dades de nou
        CarregaDadesInicial(intent);

        // Recuperem la uri de la foto
        super.onRestoreInstanceState(savedInstanceState);
        String pathFotoCurs = savedInstanceState.getString("pathFotoEnCurs");
        if (pathFotoCurs != null) {
            this.fileUri = Uri.fromFile(new File(pathFotoCurs));
            carregaImatge(fileUri.getPath());
        }
        String ctrl = savedInstanceState.getString("pathFotoAnt");
        if (ctrl != null) {
            ctrlFotos = ctrl;
        }
    }

    // ///////////////////////////////////////////////////////////////////
    // / CLICK
    // ///////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        Map<String, String> articleParams= new HashMap<String, String>();
        
        switch (v.getId()) {

        case R.id.trobatFoto:
            // Agafem la foto
            ferFoto();
            break;
        case R.id.trobatTipus:
            // Canviem els valors del tipus de bolet
            Intent i = new Intent();
            if (bolEditar != null) {
                i.putExtra("idBolet", bolEditar.getIdBoletUsuari());
            }
            i.setClass(this, QueEsGridActivity.class);
            // With SINGLE_TOP, an existing instance receives the intent in onNewIntent instead of
            // a new one being created.
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            break;
        case R.id.trobatGuardar:
            GuardarBolet();
            // This runs after GuardarBolet, so it reflects fileUri as that method left it.
            articleParams.put("Foto", (fileUri!=null)?"S":"N" ); 
            FlurryAgent.logEvent("BoletGuardat",articleParams);
            break;
       
        case R.id.ic_trobat_share:
            articleParams.put("Foto", (fileUri!=null)?"S":"N" ); 
            FlurryAgent.logEvent("PopupShare",articleParams);

            // Sharing needs a photo. Without one, the error dialog is shown.
            if (fileUri!=null){            
                removeDialog(DIALOG_COMPARTIR);
                showDialog(DIALOG_COMPARTIR);
            }else{
                showDialog(DIALOG_ERR_NO_FOTO);
            }
            break;
        default:
            break;
        }
    }

    // ///////////////////////////////////////////////////////////////////
    // / GESTIO FOTOS
    // ///////////////////////////////////////////////////////////////////

    /**
     * Fem una foto del bolet, o en edicio es pot triar una imatge existent.
     */
    public void ferFoto() {

        // Mira si la SD esta disponible
        if (BraroTroUtilities.sdDisponible()) {

            // create Intent to take a picture and return control to the calling
            // application
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // create a file to save the image
            File path = FileUtilities.getOutputMediaFile(
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    FileUtilities.getFotosDir(), "");
            // fileUri is set before the camera or chooser starts, because the result handlers read
            // the file the camera wrote from it. It is also set when the camera is missing or the
            // gallery is picked later, and it stays unchanged only when the SD is not available.
            // fileUriAnt keeps the photo chosen before, for a cancelled or failed pick.
            fileUriAnt = fileUri;
            fileUri = FileUtilities.getOutputMediaFileUri(path); // create a
                                                                 // file to save
            // the image
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image
                                                               // file name
            intent.putExtra("pathFoto", fileUri);
            // A new find uses only the camera. In edit mode a chooser offers the gallery, with the
            // camera as an extra option.
            if (!editar) {
                // Mirem si el dispostiu te camera amb foto
                if (!getApplicationContext().getPackageManager().hasSystemFeature(
                                PackageManager.FEATURE_CAMERA)) {
                    // Missatge de error desde la recreacio de la activitat
                    showDialog(DIALOG_ERR_NO_CAMERA);
                } else {
                    // Delegem la foto a la camara
                    startActivityForResult(intent,
                            CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                }
            } else {
                // Fem la selecció de la foto
                Intent gallerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                gallerIntent.setType("image/*");
                // Only images stored on the device are offered, so the pick can be resolved to a
                // file.
                gallerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

                // Crea l'intent chooser amb la galeria i la camera com a
                // opcions.
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, gallerIntent);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        new Intent[] { intent });
                // Both the gallery and the camera results arrive under ACTIVITY_SELECT_IMAGE.
                startActivityForResult(chooserIntent,
                        ACTIVITY_SELECT_IMAGE);
            }

        } else {
            // Missatge de error
            showDialog(DIALOG_ERR_NO_SD);
        }
    }

    /**
     * Rebem els intents amb les imatges.
     * 
     * @param requestCode
     *            Codi de l'action.
     * @param resultCode
     *            Codi de la resposta de l'action.
     * @param data
     *            Data retornada de l'action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
        case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
            // Foto feta
            this.tractaImatgeCapturada(resultCode, data);
            break;

        case ACTIVITY_SELECT_IMAGE:
            this.tractaImatgeTriada(resultCode, data);
            break;
        default:
            break;
        }

    }

    /**
     * Tracta la imatge capturada.
     * 
     * @param resultCode
     *            Codi de la resposta de l'action.
     * @param data
     *            Data retornada de l'action.
     */
    private void tractaImatgeCapturada(int resultCode, Intent data) {
        switch (resultCode) {
        case Activity.RESULT_OK:
            // Imatge feta
            try {
                String path = null;
                // Image captured and saved to fileUri specified in the Intent
                if (fileUri != null) {
                    path = fileUri.getPath();
                    // The previous capture, tracked in ctrlFotos, is deleted so repeated shots do
                    // not leave unused files. ctrlFotos then points to the new shot.
                    if (path != null && ctrlFotos != null) {
                        File fotoAnt = new File(ctrlFotos);
                        if (fotoAnt.exists()) {
                            fotoAnt.delete();
                        }
                    }
                    ctrlFotos = path;
                }
                // If fileUri is null, path stays null, and new File(null) throws. The catch then
                // reports it as a photo error.
                carregaImatge(path);

            } catch (Exception e) {
                Toast.makeText(this,
                        getString(R.string.trobatErrorFoto),
                        Toast.LENGTH_SHORT).show();
                Log.e(TAG, e.getMessage());
            }
            break;

        // Going back to the photo chosen before means the unused target file is not saved or
        // shared.
        case Activity.RESULT_CANCELED:
            // User cancelled the image capture
            this.fileUri = fileUriAnt;
            Toast.makeText(this, getString(R.string.trobatCancelFoto),
                    Toast.LENGTH_SHORT).show();
            break;
        default:
            // Image capture failed, advise user
            this.fileUri = fileUriAnt;
            Toast.makeText(this, getString(R.string.trobatErrorFoto),
                    Toast.LENGTH_SHORT).show();
            break;
        }
    }

    /**
     * Tracta la imatge triada.
     * 
     * @param resultCode
     *            Codi de la resposta de l'action.
     * @param data
     *            Data retornada de l'action.
     */
    private void tractaImatgeTriada(int resultCode, Intent data) {
        switch (resultCode) {
        case Activity.RESULT_OK:
            // Imatge triada
            try {

                File file = null;
                // A null data is treated as a capture through the camera option of the chooser,
                // written to the pre-created fileUri. A non-null data is taken as a gallery pick.
                if (data == null) {
                    String path = null;
                    // Image captured and saved to fileUri specified in the
                    // Intent
                    if (fileUri != null) {
                        path = fileUri.getPath();
                        if (path != null && ctrlFotos != null) {
                            File fotoAnt = new File(ctrlFotos);
                            if (fotoAnt.exists()) {
                                fotoAnt.delete();
                            }
                        }
                        ctrlFotos = path;
                    }
                    carregaImatge(path);

                } else {
                    // A pick that resolves to no file keeps the photo chosen before.
                    this.fileUri = fileUriAnt;
                    // Comprovem si el fitxer exiteix
                    String filemanagerstring = FileUtilities
                            .getRealPathFromURI(this, data.getData());
                    file = new File(filemanagerstring);
                    if (file != null && file.exists()) {
                        // Fem servir la foto triada
                        this.fileUri = Uri.fromFile(file);
                        // i carrega la imatge
                        carregaImatge(file.getAbsolutePath());
                    }
                }

            } catch (Exception e) {
                Toast.makeText(this,
                        getString(R.string.trobatErrorFoto),
                        Toast.LENGTH_SHORT).show();
                Log.e(TAG, "Error: " + e.getMessage());
            }
            break;

        case Activity.RESULT_CANCELED:
            // User cancelled the image capture
            this.fileUri = fileUriAnt;
            Toast.makeText(this, getString(R.string.trobatCancelFoto),
                    Toast.LENGTH_SHORT).show();
            break;
        default:
            // Image capture failed, advise user
            this.fileUri = fileUriAnt;
            Toast.makeText(this, getString(R.string.trobatErrorFoto),
                    Toast.LENGTH_SHORT).show();
            break;
        }
    }

    /**
     * Carrega la imatge a la view.
     * 
     * @param path
     *            Nom de la imatge.
     */
    private void carregaImatge(String path) {
        // A missing file leaves the view as it is. The image is decoded downsampled to about
        // FOTO_WIDTH x FOTO_HEIGHT to limit memory.
        File file = new File(path);
        if (file.exists()) {

            // Carreguem la imatge reduida a la mida de la view
            Bitmap img = BitmapUtilities.decodeSampledBitmapFromFile(path,
                    FOTO_WIDTH, FOTO_HEIGHT);
            imatge.setImageBitmap(img);
            textImatge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Guarda o actualitza el bolet. Un bolet nou nomes es guarda si te
     * comentari, especie o foto.
     */
    private void GuardarBolet() {

        // Actualizar si editem un bolet, sino inserir
        String nomFoto = null;

        // Si tenim una imatge es mou a la carpeta i es guarda
        // la ubicació
        if (fileUri != null) {

            // Es mou la imatge capturada a la carpeta de fotos
            if (fileUri != null) {
                nomFoto = fileUri.getPath();
            }
            File foto = new File(nomFoto);
            File path = FileUtilities.getOutputMediaFile(
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    FileUtilities.getFotosDir(), "");
            if (foto.exists()) {
                // A new find moves the capture, since it only lives for this screen. In edit mode
                // the file may be an existing gallery image, so it is copied and the source is
                // left in place.
                if (!editar) {
                    // Moure la imatge a la carpeta de fotos
                    FileUtilities.moveFile(foto, path);
                } else {
                    try {
                        // es copia el fitxer triat a la carpeta de fotos
                        FileUtilities.copiaFitxers(foto.getAbsolutePath(),
                                path.getAbsolutePath());
                    } catch (Exception e) {
                    }
                }

            }

            // Fem afegim la foto a la galeria
            MediaScannerConnection.scanFile(this,
                    new String[] { path.getAbsolutePath() }, null, null);

            // Recuperem el nom del fitxer creat
            nomFoto = path.getPath();
            // From here fileUri points to the destination file, which InsertarBolet stores and the
            // share dialog uses.
            fileUri = Uri.fromFile(path);

        }

        if (editar) {

            // Sense bolet carregat no hi ha res a actualitzar
            if (bolEditar == null) {
                Toast.makeText(this, getString(R.string.trobatErrorGuardarBD),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Assignem la nova foto
            String nomFotoAntiga = bolEditar.getNomFoto();
            if (nomFoto != null) {
                // S'assigna el path nou
                bolEditar.setNomFoto(nomFoto);

            }
            String coment = comentari.getText().toString();
            bolEditar.setComentari(coment);
            bolEditar.setEspecie(especie);
            String slat = trobatLatitud.getText().toString();
            String slong = trobatLongitud.getText().toString();
            String sPresi = trobatPresicio.getText().toString();

            // Agafem valors geografics
            double latitud = 0;
            double longitud = 0;
            float presicio = -1;

            // Text that cannot be parsed shows the GPS error and saves nothing. The comment,
            // species and photo were already set on bolEditar before the parsing.
            try {
                if (slat.length() > 0) {
                    latitud = Double.parseDouble(slat);
                }
                if (slong.length() > 0) {
                    longitud = Double.parseDouble(slong);
                }
                if (sPresi.length() > 0) {
                    presicio = Float.parseFloat(sPresi);
                }

                GPS pos = new GPS(latitud, longitud, presicio);
                bolEditar.setPosicio(pos);

                // I es guarden la dades
                if (!braroTroApp.actualitzarBoletUsuari(bolEditar)) {
                    Toast.makeText(this,
                            getString(R.string.trobatErrorGuardarBD),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Esborrem la foto antiga, un cop el bolet desat ja apunta a la nova
                    if (nomFoto != null && nomFotoAntiga != null) {
                        File fotoAntiga = new File(nomFotoAntiga);
                        // Si existeix s'ha de borrar
                        if (fotoAntiga.exists()) {
                            fotoAntiga.delete();
                        }
                    }
                    // The screen closes only when the database update succeeds.
                    this.finish();
                }

            } catch (NumberFormatException e) {
                Toast.makeText(this, R.string.trobatErrorGPS,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // Treiem la posicio
            if (comentari.getText().length() > 0 || especie != null
                    || fileUri != null) {

                coordenadesBolet = braroTroApp.getMyLocation();
                if (coordenadesBolet != null) {
                    // Location accuracy is in metres. A fix worse than GPS.LLINDAR_GPS, or no fix
                    // at all, asks the user through the GPS dialog instead of inserting.
                    if (coordenadesBolet.getAccuracy() > GPS.LLINDAR_GPS) {
                        showDialog(GUARDAR_BOLET_GPS_ERR);
                    } else {
                        InsertarBolet();
                    }
                } else {
                    showDialog(GUARDAR_BOLET_GPS_ERR);
                }
            }
        }
    }

    /**
     * Insereix un bolet nou amb les coordenades obtingudes.
     */
    public void InsertarBolet() {
        // Afegir nou bolet
        String coment = comentari.getText().toString();
        String nomFoto = null;

        if (fileUri != null) {
            nomFoto = fileUri.getPath();
        }

        GPS posicio = null;
        if (coordenadesBolet != null) {
            posicio = new GPS(coordenadesBolet.getLatitude(),
                    coordenadesBolet.getLongitude(),
                    coordenadesBolet.getAccuracy());
        }

        // -1 is the id for a bolet not yet stored, and the date is the time of saving. The
        // position may be null when the user chooses to save from the GPS dialog with no fix.
        BoletUsuari boletTrobat = new BoletUsuari(-1, new Date(),
                especie, posicio, nomFoto, coment);
        // El bolet es insereix
        if (!braroTroApp.afegirBoletUsuari(boletTrobat)) {
            Toast.makeText(this, getString(R.string.trobatErrorGuardarBD),
                    Toast.LENGTH_SHORT).show();
        } else {
            TrobatActivity.this.finish();
        }

    }

    /**
     * Crea el dialeg que avisa de la manca de precisio del GPS.
     * @return Dialog.
     */
    private Dialog getGPSDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper( this, R.style.BraroTroDialogTitle));

        // The item order must match the cases in onClick(DialogInterface, int): 0 saves, 1 waits,
        // 2 opens the location settings. The third item is offered only while GPS location is
        // disabled.
        if (braroTroApp.isEnabledGPSLocation()) {
            String[] titols = { getString(R.string.botoGuardar),
                    getString(R.string.botoEsperar) };
            builder.setItems(titols, this);
        } else {
            String[] titols = { getString(R.string.botoGuardar),
                    getString(R.string.botoEsperar),
                    getString(R.string.botoActivarGPS) };
            builder.setItems(titols, this);
        }
        // Not cancelable, so the user must choose one of the items.
        builder.setCancelable(false);

        String titol;
        if (coordenadesBolet != null) {
            // The accuracy is truncated to whole metres, for example 37.8 shows as 37.
            titol = getString(R.string.dialogGPSNoAccurancy1)
                    + " "
                    + (int) coordenadesBolet.getAccuracy()
                    + " "
                    + getString(R.string.dialogGPSNoAccurancy2);
        } else {
            titol = getString(R.string.dialogGPSError);
        }

        builder.setTitle(titol);

        return builder.create();
    }

    /**
     * Actualitza el dialeg del GPS.
     * @param dialog Dialog.
     */
    public void updateGPSDialog(Dialog dialog) {

        String titol;
        if (coordenadesBolet != null) {
            titol = getString(R.string.dialogGPSNoAccurancy1)
                    + " "
                    + (int) coordenadesBolet.getAccuracy()
                    + " "
                    + getString(R.string.dialogGPSNoAccurancy2);
        } else {
            titol = getString(R.string.dialogGPSError);
        }
        (dialog).setTitle(titol);
    }

    /**
     * Mostre el dialeg amb els missatges d'error i el titol de l'error.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        AlertDialog.Builder builder = null;
        String miss = "";
        switch (id) {

        case DIALOG_ERR_NO_SD:
            miss = getString(R.string.trobatErrNoSd);
            break;
        case DIALOG_ERR_NO_CAMERA:
            miss = getString(R.string.trobatErrNoCamera);
            break;
        case DIALOG_ERR_NO_FOTO:
            miss = getString(R.string.msg_compartir_err_no_foto);
            break;
        case GUARDAR_BOLET_GPS_ERR:
            return getGPSDialog();
            
        // Built with the current photo and comment. The share action removes it before each
        // show, so it is built anew.
        case DIALOG_COMPARTIR:
            
            String comentariText = (comentari!=null)?comentari.getText().toString():"";
            
            DialogCompartir diaComp = new DialogCompartir(this, fileUri, comentariText);
            return diaComp.getDialog();


        default:
            // Unknown ids create no dialog.
            return null;

        }

        builder = new AlertDialog.Builder(new ContextThemeWrapper( this, R.style.BraroTroDialogTitle) );
        builder.setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.trobatError))
                .setMessage(miss)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        return builder.create();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        // Managed dialogs are built once per id and then reused, so the GPS title is refreshed
        // here on every show. The accuracy changes between attempts to save.
        switch (id) {
        case (GUARDAR_BOLET_GPS_ERR):
            // Posarem la precisión
            updateGPSDialog(dialog);
            break;
        default:
            break;
        }

    }

    // Mirem cada boto del popup
    @Override
    public void onClick(DialogInterface dialog, int id) {

        switch (id) {
        // This saves with whatever coordenadesBolet holds, even if it is imprecise or null.
        case 0:
            // Guardem amb la posicio actual
            InsertarBolet();

            break;
        // This only raises the location precision. The user has to press save again so a fresh fix
        // is read.
        case 1:
            // Engegem el GPS en alta precisio i esperem
            braroTroApp.maxPositionsLocation(true);
            break;
        case 2:
            // Go to device settings panel.
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
            // List item clicks already close the dialog, so this dismiss only makes the close
            // explicit before leaving for the settings.
            dialog.dismiss();
            break;
        default:
            break;
        }

    }
    
}
