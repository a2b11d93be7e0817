package com.brarotro.view.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.widget.Toast;

import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.model.persistence.SQLiteBoletUsuari;
import com.brarotro.model.persistence.SQLiteHelper;
import com.brarotro.utilities.FileUtilities;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity amb les preferencies de gestio de les dades de l'usuari (backup, carrega i importacio)
 */
public class SettingsGestioActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {


    /**
     * Identificadors dels missatges del handler
     */
    private static final int MISS_INI_BACK = 0;
    private static final int MISS_INI_LOAD = 1;
    private static final int MISS_BACK_OK = 2;
    private static final int MISS_BACK_ERR = 3;
    private static final int MISS_LOAD_OK = 4;
    private static final int MISS_LOAD_ERR = 5;
    private static final int MISS_INI_CONFIRM = 6;
    private static final int MISS_IMPORT_OK = 7;
    private static final int MISS_IMPORT_ERR = 8;

    /**
     * Log tag
     */
    private static final String TAG = SettingsGestioActivity.class.getName();


    /**
     * Nom del fitxer de backup
     */
    private static final String FILE_BACK = "BraroTro.zip";

    /**
     * Backup, load and import all share this one progress dialog. The handler dismisses whichever
     * dialog was assigned last, so only one of these operations should run at a time.
     */
    private static ProgressDialog progress = null; //Barra de progres

    //Identificadors dialegs
    private static final int DIALOG_BACKUP_NO_SD = 0;
    private static final int DIALOG_BACKUP_ERR = 1;
    private static final int DIALOG_BACKUP_OK = 2;
    private static final int DIALOG_BACKUP_NO_DADES = 3;
    private static final int DIALOG_BACKUP_SUBSTITUIR_FITXER = 4;
    private static final int DIALOG_LOAD_NO_SD = 5;
    private static final int DIALOG_LOAD_ERR = 6;
    private static final int DIALOG_LOAD_OK = 7;
    private static final int DIALOG_LOAD_NO_FITXER = 8;
    private static final int DIALOG_LOAD_SUBSTITUIR_DADES = 9;
    private static final int DIALOG_IMPORT_CONFIRM = 10;
    private static final int DIALOG_IMPORT_OK = 11;
    private static final int DIALOG_IMPORT_ERR = 12;

    private static String nomFitxerBackup = null; //Nom del fitxer de backup

    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // potImportarBolets always returns false. So the non-pro layout is always loaded and
        // "importaMeus" never gets this listener.
        if (potImportarBolets(getApplicationContext())) {
            // Carregam el layout del pro
            addPreferencesFromResource(R.layout.settings_gestio_pro);
            // Assignam el listener a l'importar
            findPreference("importaMeus").setOnPreferenceClickListener(this);
        }
        else {
            // Carregam el layout del no pro
            addPreferencesFromResource(R.layout.settings_gestio);
        }

        // Assignam els listeners
        findPreference("backupMeus").setOnPreferenceClickListener(this);
        // The result of findPreference is used without a null check. Both keys must exist in
        // whichever layout was loaded.
        findPreference("restauraMeus").setOnPreferenceClickListener(this);

    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onPreferenceClick(Preference preference) {

        // Every preference click resets the file name before any work starts. backupProcess and
        // loadProcess read this static field from their background threads. With the current
        // constant it is always "BraroTro.zip".
        nomFitxerBackup = FILE_BACK;


        // Keys not listed here do nothing, but the click is still reported as handled.
        switch (preference.getKey()) {
            case "backupMeus":
                backupMeusBolets();
                break;

            case "importaMeus":
                // Import always goes through a confirmation dialog first, and its OK button posts
                // MISS_INI_CONFIRM.
                showDialog(DIALOG_IMPORT_CONFIRM);
                break;

            case "restauraMeus":
                loadMeusBolets();
                break;

        }


        return true;
    }

    /**
     * Retorna el directori on s'ha de fer i buscar el backup
     * @return Directori on fer el backup
     */
    private String getDirBackup() {
        // The backup goes under the app's own external files directory, which needs no storage
        // permission. Both backup and load build the zip path from here.
        return getExternalFilesDir(null).getAbsolutePath() + File.separator + "BraroTro";
    }

    /**
     * Inici del backup dels meus bolets:
     *  - Comprova si tenim accés a la SD
     *  - Comprova que hi hagi bolets i que no existeixi el fitxer de backup
     *  - Crida a ferBackup() si tot ok
     *  - Excepcio crida a dialog DIALOG_BACKUP_ERR
     * @return Sempre true
     */
    @SuppressWarnings("deprecation")
    private boolean backupMeusBolets() {

        try {

            //Comprovem que tenim accés a la SD
            if (!BraroTroUtilities.sdDisponible()) {

                showDialog(DIALOG_BACKUP_NO_SD);
                return true;

            }

            //Comprovem que hi ha bolets de l'usuari a fer la copia
            List<BoletUsuari> meusBolets = PersistenceData.getInstance(this).getBoletsUsuari();
            // A null or empty list means there is nothing to back up, so no file is created.
            if (meusBolets == null || meusBolets.size() == 0) {

                showDialog(DIALOG_BACKUP_NO_DADES);
                return true;

            }

            //Comprovem que existeixi el directori de backup
            String dir_backup = getDirBackup();
            File dir_f = new File(dir_backup);
            // mkdir creates only the last level and its result is not checked. A failure shows up
            // later when the zip is written.
            if (!dir_f.exists()) dir_f.mkdir();

            //Comprovam que no existeixi el fitxer de backup
            String nomFitxer = dir_backup + File.separator + nomFitxerBackup;
            File fitxer_f = new File(nomFitxer);
            // An existing backup is never overwritten without asking. Confirming posts
            // MISS_INI_BACK, which goes straight to ferBackup without repeating the SD and data
            // checks.
            if (fitxer_f.exists()) {

                showDialog(DIALOG_BACKUP_SUBSTITUIR_FITXER);
                return true;

            }

            //Tot correcte, procedim amb el backup
            ferBackup();
            return true;

        }
        catch (Exception e) {

            Log.e(TAG, "Excepcio a backup els meus bolets " + e.toString());
            showDialog(DIALOG_BACKUP_ERR);
            return true;

        }
    }

    /**
     * Barra de progrés i thread backup meus bolets
     */
    @SuppressWarnings("deprecation")
	private void ferBackup() {
        try {

            //Preparam la barra de progrés
            progress = new ProgressDialog(this);
            progress.setMessage(getString(R.string.set_back_progress));
            // The dialog can't be cancelled by back or an outside touch. Only a result message
            // from the worker closes it.
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();

            //Preparat el thread i el iniciam
            final Thread thread = new Thread() {
                // The file work runs off the UI thread. Its only output is the OK or ERR message,
                // which is what dismisses the progress dialog.
                @Override
                public void run() {
                    if (backupProcess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(MISS_BACK_OK));
                    }
                    else {
                        mHandler.sendMessage(mHandler.obtainMessage(MISS_BACK_ERR));
                    }
                }
            };
            thread.start();


        }
        catch (Exception e) {

            showDialog(DIALOG_BACKUP_ERR);

        }
    }

    /**
     * Procés de fer el backup, es copia el fitxer de la base de dades al directori de les fotos i
     * posteriorment es genera el fitxer .zip.
     */
    private boolean backupProcess() {
        try {

            // --- Llevam el fitxer de backup
            // --------------------------------------------
            String nomFitxerZIP = getDirBackup() + File.separator + nomFitxerBackup;
            File fitxerZIP = new File (nomFitxerZIP);
            // Reaching this point means the user has either confirmed the overwrite or no file
            // existed. The old archive is deleted so the new zip is written from scratch.
            if (fitxerZIP.exists()) fitxerZIP.delete();


            //--------------------------------------------------

            // ------ Guardam el fitxer de dades SQLite les fotos --------------------
            //--------------------------------------------------------------------------------------------------------

            // - Directori amb les imatges i fotos
            //--------------------------------------------------------------------------------------------------------
            String dirAmbFotos = this.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) +
                    File.separator + FileUtilities.getFotosDir();

            // - Directori on es guarda la BD
            //--------------------------------------------------------------------------------------------------------
            String dirOrigen =  FileUtilities.getDirDades(getApplicationContext(), 0) + SQLiteHelper.getNomBd();

            // - Directori desti de la BB
            //--------------------------------------------------------------------------------------------------------
            String dirDesti = dirAmbFotos + File.separator + SQLiteHelper.getNomBd();

            //--------------------------------------------------------------------------------------------------------

            //- Comprovam que existeixi el directori de les fotos
            File dirFotosFile = new File(dirAmbFotos);
            // The photos directory is created if missing, so the database copy below has a target.
            if (!dirFotosFile.exists()) dirFotosFile.mkdir();


            //Copiem el fitxer SQLite al directori de les fotos, per a fer el .zip
            FileUtilities.copiaFitxers(dirOrigen, dirDesti);

            //------------------------------------------------------------------------------------------------------

            //Obtenim un llistat amb tots els fitxers
            String[] noms = dirFotosFile.list();

            //Canviam la ruta
            for (int i = 0; i < noms.length;  i++) {
                noms[i] = dirAmbFotos + File.separator + noms[i];
            }

            //Comprimim amb .zip el backup
            FileUtilities.compressFiles(noms, nomFitxerZIP);

            //Llevam el fitxer de la BD del directori de les fotos
            fitxerZIP = new File(dirDesti);
            // The database copy is removed only after the zip is written, so the photos directory
            // again holds just the pictures.
            fitxerZIP.delete();

            //Ha anat tot correcte
            return true;


        }
        catch (Exception e) {

            Log.e(TAG, "Excepcio a backupProcess " + e.toString());
            return false;

        }
    }

    /**
     * Inici del load dels meus bolets:
     * - Comprova si tenim accés a la SD
     * - Comprova que existeixi el fitxer de load
     * - Crida a ferLoad() si tot ok
     * - Excepcio crida a dialog DIALOG_LOAD_ERR
     */
    @SuppressWarnings("deprecation")
    private boolean loadMeusBolets() {

        try {

            //Comprovem que tenim accés a la SD
            if (!BraroTroUtilities.sdDisponible()) {

                showDialog(DIALOG_LOAD_NO_SD);
                return true;

            }

            //Comprovem que existeixi el fitxer de backup
            String nomFitxer = getDirBackup() + File.separator + nomFitxerBackup;
            File fitxer_f = new File(nomFitxer);
            if (!fitxer_f.exists()) {

                showDialog(DIALOG_LOAD_NO_FITXER);
                return true;

            }

            //Si ja hi ha bolets a la app, demanam confirmacio per substituir-los
            List<BoletUsuari> meusBolets = PersistenceData.getInstance(this).getBoletsUsuari();
            // Confirmation is asked only when the app already has mushrooms, because loading
            // replaces them. Confirming posts MISS_INI_LOAD, which calls ferLoad without
            // re-checking the SD or the backup file.
            if (meusBolets != null && meusBolets.size() != 0) {

                showDialog(DIALOG_LOAD_SUBSTITUIR_DADES);
                return true;

            }

            //Tot correcte, procedim amb la carrega
            ferLoad();

            return true;

        }
        catch (Exception e) {

            Log.e(TAG, "Excepcio a load els meus bolets " + e.toString());
            showDialog(DIALOG_LOAD_ERR);
            return true;

        }

    }


    /**
     * Barra de progrés i thread per a la carrega dels meus bolets
     */
    @SuppressWarnings("deprecation")
	private void ferLoad() {
        try {

            //Preparam la barra de progrés
            progress = new ProgressDialog(this);
            progress.setMessage(getString(R.string.set_load_progress));
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();

            //Preparat el thread i el iniciam
            final Thread thread = new Thread() {
                @Override
                public void run() {
                    if (loadProcess()) {
                        mHandler.sendMessage(mHandler.obtainMessage(MISS_LOAD_OK));
                    }
                    else {
                        mHandler.sendMessage(mHandler.obtainMessage(MISS_LOAD_ERR));
                    }
                }
            };
            thread.start();

        }
        catch (Exception e) {

            showDialog(DIALOG_LOAD_ERR);

        }
    }

    /**
     * Procés de fer el load dels bolets, s'eliminen els bolets existents, es descomprimeix el fitxer
     * de backup i es guarda la base de dades a la ubicació correcta
     */
    private boolean loadProcess() {

        try {

            //Provam de descomprimir el fitxer de backup a la cache abans d'eliminar res: si no es pot,
            //o no du la BD, les dades actuals es queden com estan
            File dirProva = new File(getCacheDir(), "BraroTro");
            FileUtilities.deleteDir(dirProva);
            dirProva.mkdir();
            FileUtilities.uncompressFile(getDirBackup() + File.separator + nomFitxerBackup, dirProva + File.separator);
            boolean ambBd = new File(dirProva, SQLiteHelper.getNomBd()).exists();
            FileUtilities.deleteDir(dirProva);
            if (!ambBd) return false;

            //---Eliminam la info de la BD
            //-------------------------------------------------------------------------------------

            //Reiniciam bolets i informacio associada
            List<BoletUsuari> boletsEliminar = PersistenceData.getInstance(this).getBoletsUsuari();
            for (BoletUsuari boletEliminar : boletsEliminar.toArray(new BoletUsuari[boletsEliminar.size()])) {
                PersistenceData.getInstance(this).borrarBoletUsuari(boletEliminar);
            }

            //Obrim el fitxer .zip per llegir les dades i les fotos
            //--------------------------------------------------------------------------------------
            //Directori de on es llegeixen les fotos i la BD
            String nomFitxerZIP = getDirBackup() + File.separator + nomFitxerBackup;

            //Directori on es guarden les dades
            String dirAmbFotos = this.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) +
                    File.separator + FileUtilities.getFotosDir() + File.separator;
            File dirAmbFotosFitxer = new File(dirAmbFotos);
            if (!dirAmbFotosFitxer.exists()) dirAmbFotosFitxer.mkdir();

            //Descomprimim el fitxer, i el guardam al directori amb fotos temporal
            FileUtilities.uncompressFile(nomFitxerZIP, dirAmbFotos);

            //--------------------------------------------------------------------------------------

            //- Desti de la nova BD
            //--------------------------------------------------------------------------------------------------------
            String dirDesti = FileUtilities.getDirDades(getApplicationContext(), 0) + SQLiteHelper.getNomBd();

            //- Origen de la nova BD
            //--------------------------------------------------------------------------------------------------------
            String dirOrigen = dirAmbFotos + SQLiteHelper.getNomBd();

            //Llevam la BD i copiam la nova BD
            File dirDestiFile = new File(dirDesti);
            dirDestiFile.delete();
            FileUtilities.copiaFitxers(dirOrigen, dirDesti);

            //Llevam fitxer de la BD
            File fitxerMTBdFile = new File(dirOrigen);
            fitxerMTBdFile.delete();

            //Scan en background
            //Obtenim un llistat amb tots els fitxers i fem l'scan de les fotos a la galeria
            String[] noms = dirAmbFotosFitxer.list();
            // list() returns null when the directory can't be read. In that case the gallery scan
            // is skipped, but the load still counts as successful.
            if (noms != null) {

                //Canviam el directori complet
                for (int i = 0; i < noms.length;  i++) {
                    noms[i] = dirAmbFotos + noms[i];
                }

                // Every file in the photos directory is queued for scanning, not just the restored
                // ones. No MIME types and no callback are passed, so the result is not awaited.
                MediaScannerConnection.scanFile(this, noms, null, null);

            }

            // This is called only after the restored database file is in place. A new instance
            // reopens the shared connection over the restored file.
            SQLiteBoletUsuari.closeDB();
            new SQLiteBoletUsuari(getApplicationContext());

            return true;
        }

        catch (Exception e) {

            Log.e(TAG, "Excepcio a loadProcess " + e.toString());
            return false;

        }
    }

    /**
     * Barra de progrés i thread per a la import dels meus bolets
     */
    @SuppressWarnings("deprecation")
	private void ferImport() {
        try {

            //Preparam la barra de progrés
            progress = new ProgressDialog(this);
            progress.setMessage(getString(R.string.set_import_progress));
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();

            //Preparat el thread i el iniciam
            final Thread thread = new Thread() {
                @Override
                public void run() {
                    // The database is closed only after a successful import. On failure it is left
                    // as it was.
                    if (importProcess(getApplicationContext())) {
                        SQLiteBoletUsuari.closeDB();
                        new SQLiteBoletUsuari(getApplicationContext());
                        mHandler.sendMessage(mHandler.obtainMessage(MISS_IMPORT_OK));
                    }
                    else {
                        mHandler.sendMessage(mHandler.obtainMessage(MISS_IMPORT_ERR));
                    }
                }
            };
            thread.start();

        }
        catch (Exception e) {

            // If starting the import fails, the error is sent through the handler like a worker
            // result rather than shown directly.
            mHandler.sendMessage(mHandler.obtainMessage(MISS_IMPORT_ERR));

        }
    }


    /**
     * Procés d'importar els bolets de l'altra app
     */
    public static boolean importProcess(Context context) {

        try {

            //Nom del fitxer de dades
            String nomFitxerBDdades =  FileUtilities.changePath(FileUtilities.getDirDades(context, 0) +
                    SQLiteHelper.getNomBd(), 0);

            //Importam la base de dades
            List<BoletUsuari> boletsUsuariImportats = new SQLiteBoletUsuari(context).importBoletsUsuari(
                    nomFitxerBDdades, LanguageUtilities.getIdiomaDB(context));

            //Si hi ha hagut algún problema
            if (boletsUsuariImportats == null)
                return false;

            //Guard en background les fotos a la gallery
            if (boletsUsuariImportats.size() > 0 && BraroTroUtilities.sdDisponible()) {

                // Carpeta on es guarden les fotos
                String carpetaFotos =  context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator +
                        FileUtilities.getFotosDir() + File.separator;

                //Comprovam que existeixi el carpeta de la fotos
                File dirFotosFile = new File(carpetaFotos);
                if (!dirFotosFile.exists()) dirFotosFile.mkdir();

                // copiam les imatges de l'altra app al nostre directori de fotos
                List<String> imatgesAmbScan = new ArrayList<>();
                for (BoletUsuari boletUsuari : boletsUsuariImportats) {

                    // Entries without a photo, or whose source image doesn't exist, are skipped.
                    // They are also left out of the gallery scan.
                    if (boletUsuari.getNomFoto() == null) {
                        continue;
                    }

                    String nomImatgeOrigen = FileUtilities.changePath(boletUsuari.getNomFoto(), 0);
                    File imatgeFile = new File(nomImatgeOrigen);
                    if (!imatgeFile.exists()) {
                        continue;
                    }

                    // The image is copied from the changePath-derived location to the path stored
                    // in the entity, which is also the path that gets scanned.
                    FileUtilities.copiaFitxers(nomImatgeOrigen, boletUsuari.getNomFoto());
                    imatgesAmbScan.add(boletUsuari.getNomFoto());
                }

                // Enviam a encuar a insertar les imatges a la gallery
                try {

                    // scanFile takes an array, so the collected paths are copied into one of the
                    // same size.
                    String[] noms = new String[imatgesAmbScan.size()];
                    int index = 0;

                    for (String nomImatge : imatgesAmbScan) {
                        noms[index++] = nomImatge;
                    }

                    MediaScannerConnection.scanFile(context, noms, null, null);

                } catch (Exception e) {

                    Log.e(TAG, "Excepcio a import a la gallery " + e.toString());

                }
            }

            // Importat el backup ok
            return true;

        }
        catch (Exception e) {

            Log.e(TAG, "Excepcio a importMeusBolets " + e.toString());
            return false;

        }

    }

    /**
     * Crea els dialegs de resultat i de confirmacio de la gestio de dades
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        String mensaje = null;
        String boton1 = getString(R.string.set_gestio_tancar);
        // Result dialogs get a single button that just closes them. The confirmation cases replace
        // it.
        DialogInterface.OnClickListener accio1 = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        };
        String boton2 = null;
        DialogInterface.OnClickListener accio2 = null;

        switch(id) {

            //Error a l'hora de fer el backup
            case DIALOG_BACKUP_ERR:
                mensaje = getString(R.string.set_back_nok);
                break;

            //Backup OK
            case DIALOG_BACKUP_OK:
                mensaje = getString(R.string.set_back_ok);
                break;

            //No hi ha targetes SD accessibles
            case DIALOG_BACKUP_NO_SD:
                mensaje = getString(R.string.set_back_no_sd);
                break;

            //No hi ha dades que fer backup
            case DIALOG_BACKUP_NO_DADES:
                mensaje = getString(R.string.set_back_no_dades);
                break;

            //El fitxer de backup ja existeix
            case DIALOG_BACKUP_SUBSTITUIR_FITXER:
                mensaje = getString(R.string.set_back_susbt_fitx);
                boton1 = getString(R.string.set_back_subst_fitx_si);
                accio1 = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mHandler.sendMessage(mHandler.obtainMessage(MISS_INI_BACK));
                    }
                };
                boton2 = getString(R.string.set_back_subst_fitx_no);
                accio2 = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                };
                break;

            //Error a l'hora de fer el load
            case DIALOG_LOAD_ERR:
                mensaje = getString(R.string.set_load_nok);
                break;

            //Load correcte
            case DIALOG_LOAD_OK:
                mensaje = getString(R.string.set_load_ok);
                break;

            //No existeix fitxer de backup
            case DIALOG_LOAD_NO_FITXER:
                mensaje = getString(R.string.set_load_no_fitxer);
                break;

            //No hi ha targetes SD accessibles
            case DIALOG_LOAD_NO_SD:
                mensaje = getString(R.string.set_load_no_sd);
                break;

            case DIALOG_LOAD_SUBSTITUIR_DADES:
                mensaje = getString(R.string.set_load_subst_dades);
                boton1 = getString(R.string.set_load_subst_fitx_si);
                accio1 = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mHandler.sendMessage(mHandler.obtainMessage(MISS_INI_LOAD));
                    }
                };
                boton2 = getString(R.string.set_load_subst_fitx_no);
                accio2 = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                };
                break;

            case DIALOG_IMPORT_CONFIRM:
                mensaje = getString(R.string.set_import_confirm);
                boton1 = getString(R.string.set_import_confirm_si);
                accio1 = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mHandler.sendMessage(mHandler.obtainMessage(MISS_INI_CONFIRM));
                    }
                };
                boton2 = getString(R.string.set_import_confirm_no);
                accio2 = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                };
                break;

            case DIALOG_IMPORT_OK:
                mensaje = getString(R.string.set_import_ok);
                break;

            case DIALOG_IMPORT_ERR:
                mensaje = getString(R.string.set_import_nok);
                break;

            default:
                mensaje = null;

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BraroTroAlertDialogTheme);

        builder
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(mensaje)
                .setCancelable(false)
                .setPositiveButton(boton1, accio1);

        // Only the three confirmation dialogs set a second button.
        if (accio2 != null) {
            builder.setNegativeButton(boton2, accio2);
        }

        return builder.create();

    }

    /**
     * Indica si es poden importar els bolets de l'altra app
     */
    public static boolean potImportarBolets(Context context) {
        return false;
    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there.
     * The worker threads post their results through it, because showDialog and progress.dismiss
     * must run on the UI thread.
     */
    private final Handler mHandler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MISS_INI_BACK:
                    ferBackup();
                    break;

                case MISS_INI_LOAD:
                    ferLoad();
                    break;

                case MISS_INI_CONFIRM:
                    ferImport();
                    break;

                //Resultats dels threads
                case MISS_BACK_OK:
                    progress.dismiss();
                    showDialog(DIALOG_BACKUP_OK);
                    break;

                case MISS_BACK_ERR:
                    progress.dismiss();
                    showDialog(DIALOG_BACKUP_ERR);
                    break;

                // A successful load shows a toast and closes the activity instead of opening a
                // dialog.
                case MISS_LOAD_OK:
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.set_load_ok),Toast.LENGTH_LONG).show();
                    finish();
                    break;

                case MISS_LOAD_ERR:
                    progress.dismiss();
                    showDialog(DIALOG_LOAD_ERR);
                    break;

                // A successful import also ends with a toast and closes the activity.
                case MISS_IMPORT_OK:
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.set_import_ok),Toast.LENGTH_LONG).show();
                    finish();
                    break;

                case MISS_IMPORT_ERR:
                    progress.dismiss();
                    showDialog(DIALOG_IMPORT_ERR);
                    break;

            }
        }
    };

}
