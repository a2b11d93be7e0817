/*
 * Collects a user name, email, password and confirmation, checks them in a fixed order and, when
 * all pass, shows a progress dialog and calls IdentificacioService.registra on a background
 * thread. The integer result goes to mHandler on the main thread, which dismisses the progress
 * dialog and opens a managed dialog whose id is that code; onCreateDialog turns the code into a
 * message. The static fields mProgress and actual are shared by every instance, so a result that
 * arrives after the activity was recreated reaches the instance now on screen. On success the
 * screen returns RESULT_OK to its caller and closes.
 */
package com.brarotro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brarotro.services.IdentificacioService;
import com.brarotro.utilities.BraroTroUtilities;

import java.util.Locale;

/**
 * <code>Activity</code>
 * <p/>
 * Registre d'un usuari del sistema. Es comprova que totes les dades
 * obligatòries hagin entrat; que els continguts siguin correctes
 * i es realitza l'alta de l'usuari.
 * </p>
 *
 */
public class RegistreActivity extends Activity 
											  implements View.OnClickListener, TextView.OnEditorActionListener
{
	private static final String TAG = RegistreActivity.class
			.getName();
	
	/**
	 * Static so that whichever instance receives the result, possibly a newer one after a
	 * rotation, dismisses the same dialog that ferRegistre showed; onDestroy also dismisses it.
	 */
	private static ProgressDialog mProgress = null;
	
	/**
	 * The instance on screen: a rotation while the registration runs hands the result on to the
	 * new one.
	 */
	private static RegistreActivity actual = null;
	
    private EditText editUsuari;        // Camp on s'entra el nom d'usuari
    private EditText editEmail;         // Camp on s'entra el email de l'usuari
    private EditText editPw;            // Camp on s'entra el password
    private EditText editPwSeg;         // Camp on s'entra el password segur
    
    public static final String LOGIN = "login";
    public static final String PASSWORD = "password";
    
    /**
     * Used by the registration thread, because inside the anonymous Thread the word this refers to
     * the thread, not to the activity.
     */
    private final Context context = this;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Recorded before anything else so that a registration already running hands its
			// result to this instance.
			actual = this;
			
			// Título de la finestra
			ActionBarGenerator.setWindowProperties(this);
	         
			setContentView(R.layout.registre);
			// Keeps the keyboard hidden when the screen opens, so it appears only after a field is
			// tapped.
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			
			LinearLayout lin = (LinearLayout) findViewById(R.id.registreLayout);
			lin.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// Amaga keyboard software
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// Returning false leaves the touch unconsumed, so the layout's normal touch
					// handling still runs after the keyboard is hidden.
					return false;
				}
	        });
			
			// Botons de registre i de cancel·lació
			View btnRegistre = findViewById(R.id.btnRegistre);
			btnRegistre.setOnClickListener(this);
			View btnCancelarRegistre = findViewById(R.id.btnCancelarRegistre);
			btnCancelarRegistre.setOnClickListener(this);
			
			// Recupera els editTexts
			editUsuari = (EditText) findViewById(R.id.registreUsuari);
			editEmail = (EditText) findViewById(R.id.registreEmail);
			editPw = (EditText) findViewById(R.id.registrePw);
			editPwSeg = (EditText) findViewById(R.id.registrePwSeguretat);
			
			// Amaga el teclat en acabar l'edició
			editUsuari.setOnEditorActionListener(this);
			editEmail.setOnEditorActionListener(this);
			editPw.setOnEditorActionListener(this);
			editPwSeg.setOnEditorActionListener(this);

		} catch (Exception e) {
			// Any failure while building the screen is only logged; the activity stays open with
			// whatever listeners were attached before the failure.
			Log.e(TAG, "Excepcio onCreate: " + e.getMessage());
		}

	}
	
	@Override
	public void onPostCreate(Bundle savedInstance) {
		try {
			super.onPostCreate(savedInstance);
			
			String titol = getString(R.string.tit_registre);
			
			// Runs after onCreate has set the layout, so the action bar is set up over the
			// inflated views.
			ActionBarGenerator.setActionBar(this, titol, new int[0]);
			
		} catch (Exception e) {
			Log.e(TAG, "Excepcio onPostCreate: " + e.getMessage());
		}

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop, so each visible period counts as
		// one session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop(); 
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onDestroy() {
		// El diàleg de progrés se'n va amb la finestra
		if (mProgress != null) mProgress.dismiss();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) {
		try {
			// Amaga keyboard software
			InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
			// The keyboard is hidden before any button action, so it does not stay over the result
			// toast or dialog.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			
			switch (view.getId()) {
		
			case R.id.btnRegistre:
				ferRegistre();
				break;
			case R.id.btnCancelarRegistre:
				finish();
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "Excepcio onClick: " + e.getMessage());
		}
		
	}
	
	/* (non-Javadoc)
	 * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // IME_NULL arrives for the Enter key and IME_ACTION_DONE for the keyboard's Done key; both
        // close the keyboard.
        if (actionId==EditorInfo.IME_NULL || actionId==EditorInfo.IME_ACTION_DONE) {
        	// Amaga keyboard
        	try {
    			InputMethodManager inputManager = (InputMethodManager)view.getContext().getSystemService(INPUT_METHOD_SERVICE);
    			// toggleSoftInput flips the keyboard's state rather than hiding it outright.
    			inputManager.toggleSoftInput(0, 0);
    		} catch (Exception e) {
    			Log.e(TAG, "Excepcio onEditorAction: " + e.getMessage());
    		}
        }
        // Returning true for every action consumes it, so the framework's default handling, such
        // as moving focus to the next field, does not run.
        return true;

    }

	// Fa el registre de l'usuari
	private void ferRegistre() {
		// Spaces at either end are dropped and the name is lower-cased with a fixed Spanish
		// locale, so the result does not depend on the device language: ' Joan ' becomes 'joan'.
		// The email and passwords are only trimmed.
		final String usuari = editUsuari.getText().toString().trim().toLowerCase((new Locale("es")));
		final String email = editEmail.getText().toString().trim();
		String pw = editPw.getText().toString().trim();
		String pwSeg = editPwSeg.getText().toString().trim();
		
		// Checks run in order and only the first failing one is reported: with an empty email and
		// unequal passwords, only the missing-email message appears.
		if (usuari.equals("")) {
			comunicaError(R.string.registre_err_no_usuari);
		} else if (email.equals("")) {
				comunicaError(R.string.registre_err_no_email);
			} else if (pw.equals("")) {
				comunicaError(R.string.registre_err_no_pw);
			} else if (pw.equals("")) {
				comunicaError(R.string.registre_err_no_pw);
			} else if (pwSeg.equals("")) {
				comunicaError(R.string.registre_err_no_pw);
			} else if (!pwSeg.equals(pw)) {
				comunicaError(R.string.registre_err_no_pw_iguals);
			} else if (!BraroTroUtilities.isEmail(email)) {
				comunicaError(R.string.registre_err_format_email);
			} else {

				// Fa el registre de l'usuari
				mProgress = new ProgressDialog(this, R.style.Theme_Progress);
				mProgress.setMessage(getString(R.string.registre_progress));
				mProgress.show();
				// The service call runs off the main thread; its integer result travels as the
				// Message's what field to mHandler, which was created on the main thread and so
				// handles it there.
				new Thread () {
					// Crida el servei de registre
					public void run () {
						int res = IdentificacioService.registra(usuari, email, pw, context);
						mHandler.sendMessage(mHandler.obtainMessage(res));
					}
				}.start();
			}
	}
	
	// Missatge d'error
	private void comunicaError(int idError) {
		Toast.makeText(this, getString(idError), Toast.LENGTH_LONG).show();
	}
	
	private final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// If a newer instance has replaced this one, as after a rotation, the message is
			// passed to that instance's handler so the dialog appears on the visible screen.
			if (actual != RegistreActivity.this) {
				actual.mHandler.handleMessage(msg);
				return;
			}
			mProgress.dismiss();
			// The screen was left meanwhile: there is no window to show the result on
			if (isFinishing()) return;
			// The result code is used directly as the managed dialog id, so onCreateDialog builds
			// the message for it; the framework keeps that dialog per id and reuses it if the same
			// code comes again.
			showDialog(msg.what);
		}
	};
	
	@Override
	protected Dialog onCreateDialog(int idDialog) {
		// AlertDialog segons el resultat del registre
		int idMissatge;
		DialogInterface.OnClickListener clickListener;
		// Known codes are 1 for success, -5 for a repeated user, -6 for a repeated email and -4
		// for a bad email format; every other code shows the general error.
		switch (idDialog) {
			case 1:
				// Registre correcte
				idMissatge = R.string.registre_ok;
				clickListener = new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   dialog.cancel();
	            	   // Retorna el resultat a l'activity que l'ha cridat
	            	   Intent result = getIntent();
		               // Hands back the intent that launched this screen with RESULT_OK, so the
		               // caller gets its own extras back along with the success result.
		               setResult(Activity.RESULT_OK, result);
		               finish();
	               }
				};
				break;
			case -5:
				// Usuari repetit
                idMissatge = R.string.registre_err_usu_repetit;
                clickListener = new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();

	               }
	        	};
                break;
			case -6:
				// Email repetit
				idMissatge = R.string.registre_err_email_repetit;
                clickListener = new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	               }
	        	};
                break;
			case -4:
				// Format d'email incorrecte
                idMissatge = R.string.registre_err_format_email;
                clickListener = new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();

	               }
	        	};
                break;
			default:
				idMissatge = R.string.registre_err_general;
                clickListener = new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();

	               }
	        	};
                break;
		}

		// Not cancelable: the back key cannot close the alert, so the OK button, and on success
		// its return to the caller, is the only way out.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        	   .setMessage(getString(idMissatge))
               .setCancelable(false)
               .setPositiveButton(android.R.string.ok, clickListener);

        return builder.create();
	}

}
