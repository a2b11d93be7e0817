package com.brarotro.view.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brarotro.services.IdentificacioService;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;

/**
 * Pantalla per a executar el procés de recuperació de contrasenya.
 *
 */
public class ResetPwActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private static final String TAG = ResetPwActivity.class.getName();

    private static ProgressDialog mProgress = null;

    /**
     * The instance on screen: a rotation while the reset runs hands the result on to the new one.
     */
    private static ResetPwActivity actual = null;

    /**
     * Handler del fil que efectua el reset de la contrasenya.
     * Comprova quin valor ha retornat el servei i ens crea el
     * Toast pertinent.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (actual != ResetPwActivity.this) {
                actual.mHandler.handleMessage(msg);
                return;
            }
            // The dialog is dismissed before the result code is checked, so it closes for every
            // code, including ones that fall through to default.
            mProgress.dismiss();
            switch (msg.what) {
                // Code 2 is success: the message is shown and the screen closes. Error codes keep
                // the screen open so the user can correct the address.
                case 2:
                    comunicaError(R.string.reset_pw_ok);
                    finish();
                    break;

                case -7:
                    // S'ha produit un error recuperant el correu d'usuari
                    comunicaError(R.string.reset_pw_err_general);
                    break;

                case -9:
                    // El correu introduit no correspon a cap usuari
                    comunicaError(R.string.reset_pw_err_credencials);
                    break;

                case -8:
                    // El correu introduit no té format de correu
                    comunicaError(R.string.reset_pw_err_format_email);
                    break;

                // Any other code only closes the progress dialog. No message is shown.
                default:
                    break;
            }
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup exceptions are only logged. The activity stays open with whatever part of the
        // screen was built before the failure.
        try {
            super.onCreate(savedInstanceState);
            actual = this;
            setContentView(R.layout.reset_pw);
            // Controlem el clic sobre el fons de la
            // pantalla per ocultar el teclat
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            LinearLayout rlForm = findViewById(R.id.resetPwLayout);
            rlForm.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Returning false leaves the touch unconsumed, so the layout's normal handling
                    // of the event still runs.
                    return false;
                }
            });

            // Detectem el clic sobre el botó de reseteig
            findViewById(R.id.btnResetPw).setOnClickListener(this);

            // Toolbar i botó enrere
            Toolbar toolbar = findViewById(R.id.reset_password_toolbar);
            toolbar.setTitle(R.string.tit_reset_pw);
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.ic_back);

        } catch (Exception e) {
            Log.e(TAG, "Excepcio onCreate: " + e.getMessage());
        }
    }

    /**{@inheritDoc}*/
    @Override
    protected void onDestroy() {
        // El diàleg de progrés se'n va amb la finestra
        if (mProgress != null) {
            mProgress.dismiss();
        }
        super.onDestroy();
    }

    /**{@inheritDoc}*/
    @Override
    public void onResume() {
        try {
            super.onResume();
            EditText etxtEmail = findViewById(R.id.resetPwEmail);
            // This runs on every resume. Setting the listener replaces the previous one, so
            // repeated resumes never stack listeners.
            etxtEmail.setOnEditorActionListener(this);
        } catch (Exception e) {
            Log.e(TAG, "Excepcio onResume: " + e.getMessage());
        }
    }

    /**
     * {@inheritDoc}
     *
     * Controlem els clics sobre els botons.
     */
    @Override
    public void onClick(View view) {
        try {
            // Amaguem el teclat.
            InputMethodManager imm = (InputMethodManager)view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the id check, so any click routed here closes it.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            if (view.getId() == R.id.btnResetPw) {
                ferReset();
            }
        } catch (Exception e) {
            Log.e(TAG, "Excepcio onClick: " + e.getMessage());
        }
    }

    /**{@inheritDoc}*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**{@inheritDoc}*/
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL is sent for the Enter key of a hardware keyboard. IME_ACTION_DONE is sent for
        // the done key of the soft keyboard.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
            try {
                InputMethodManager imm = (InputMethodManager)v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // This toggles the keyboard rather than hiding it, so the outcome depends on
                // whether it was showing.
                imm.toggleSoftInput(0, 0);
            } catch (Exception e) {
                Log.e(TAG, "Excepcio onEditorAction: " + e.getMessage());
            }
        }
        // Returning true for every action marks it as handled, including actions not matched
        // above.
        return true    ;
    }

    /**
     * Executa el procés d'intentar recuperar la contrasenya.
     * Abans de fer-ho valida que el correu estigui informat i
     * que tingui format de correu.
     */
    private void ferReset() {
        // The text is trimmed, so input made only of spaces counts as empty.
        String email = ((EditText) findViewById(R.id.resetPwEmail)).getText().toString().trim();
        // Comprovem que l'usuari ha informat el correu
        if (email.equals("")) {
            comunicaError(R.string.reset_pw_err_no_email);
        } else {
            // Comprovem si el correu introduit té el format ben format
            if (!BraroTroUtilities.isEmail(email)) {
                comunicaError(R.string.reset_pw_err_format_email);
            } else {
                // A new dialog is created for each attempt and stored in the static field that the
                // handler dismisses.
                mProgress = new ProgressDialog(this);
                mProgress.setMessage(this.getString(R.string.reset_pw_progress));
                mProgress.show();
                // Fem el reset de la contrasenya en un altre fil d'execució
                new Thread() {
                    public void run() {
                        // The service call runs off the main thread. Its int result travels as
                        // msg.what to mHandler, which runs on the thread that created the
                        // activity.
                        int resultat = IdentificacioService.recuperaPw(email);
                        mHandler.sendMessage(mHandler.obtainMessage(resultat));
                    }
                }.start();
            }
        }
    }

    /**
     * Notifica a l'usuari el missatge indicat.
     * @param error Identificador del missatge a comunicar
     */
    private void comunicaError(int error) {
        Toast.makeText(this, this.getString(error), Toast.LENGTH_LONG).show();
    }

}
