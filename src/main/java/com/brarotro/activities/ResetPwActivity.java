/*
 * Asks for an email address and requests a password reset for it through
 * IdentificacioService.recuperaPw on a background thread. The email field shows hint text styled
 * by LoginActivity until the user first touches it, tracked by the static flag primerTouch, which
 * onResume, onTouch and ferReset all read. The result code reaches mHandler on the main thread,
 * which dismisses the shared progress dialog and shows a toast for the known codes, closing the
 * screen on success. As in registration, the static actual lets a result that arrives after a
 * rotation reach the instance on screen.
 */
package com.brarotro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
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

/**
 * <code>Activity</code>
 * <p/>
 * Recuperació del  password.
 * </p>
 *
 */
public class ResetPwActivity extends Activity 
							 implements View.OnClickListener, 
							 			View.OnTouchListener,
							 			TextView.OnEditorActionListener
{
	private static final String TAG = ResetPwActivity.class.getName();
	
	/**
	 * Static so a recreated instance dismisses the same progress dialog that ferReset showed.
	 */
	private static ProgressDialog mProgress = null;
	
	/**
	 * The instance on screen: a rotation while the reset runs hands the result on to the new one.
	 */
	private static ResetPwActivity actual = null;
	
	/**
	 * Static one-element array, so the flag survives a rotation and is shared by every instance;
	 * true means the field still shows its hint text from iniEditInicial rather than user input.
	 */
	private static boolean[] primerTouch = {true};  // Identifica si és la primera vegada que es fa el touch
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Set first so a reset already running delivers its result here.
			actual = this;

			// Título de la finestra
			ActionBarGenerator.setWindowProperties(this);

			setContentView(R.layout.reset_pw);
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			
			LinearLayout lin = (LinearLayout) findViewById(R.id.resetPwLayout);
			lin.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// Amaga keyboard software
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return false;
				}
	        });
			
			// Botó de reset
			View btnReset = findViewById(R.id.btnResetPw);
			btnReset.setOnClickListener(this);

		} catch (Exception e) {
			Log.e(TAG, "Excepcio onCreate: " + e.getMessage());
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstance) {
		try {
			super.onPostCreate(savedInstance);

			String titol = getString(R.string.tit_reset_pw);
			ActionBarGenerator.setActionBar(this, titol, new int[0]);
			
		} catch (Exception e) {
			Log.e(TAG, "Excepcio onPostCreate: " + e.getMessage());
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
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
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		try {
			super.onResume();
        	
        	// Listeners are attached on every resume; setting them again on the same view replaces
        	// the previous ones.
        	final EditText editEmail = (EditText) findViewById(R.id.resetPwEmail);
        	editEmail.setOnTouchListener(this);
        	// Amaga el teclat en acabar l'edició
        	editEmail.setOnEditorActionListener(this);
        	
			// Si el texte és buit, es considera primera vegada
        	if (editEmail.getText().toString().trim().equals("")) {
        		// An empty field is put back in its first-touch state, so the hint is shown again.
        		primerTouch[0] = true;
        	}
        
        	if (primerTouch[0]) {	
        		LoginActivity.iniEditInicial(editEmail, R.string.reset_pw_email, this.getResources());
        	} else {
    			// Pinta els editText de la manera normal
    			LoginActivity.iniEditEntrada(editEmail, false, false, this.getResources());
    		}
        	
		} catch (Exception e) {
			Log.e(TAG, "Excepcio onResume: " + e.getMessage());
		}
	}
	
	@Override
	public void onClick(View view) {
		try {
			// Amaga keyboard software
			InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			
			switch (view.getId()) {
		
			case R.id.btnResetPw:
				ferReset();
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "Excepcio onClick: " + e.getMessage());
		}

	}
	
	 public boolean onTouch(View view, MotionEvent motionEvent) {
		 try {
			 switch (view.getId()) {
			 	case R.id.resetPwEmail:
			 		if (primerTouch[0]) {
			 			// Esborra el contingut i posa format entrada
			 			primerTouch[0] = false;
			 			// The flag is cleared before restyling, so later touches and resumes keep
			 			// the user's text in normal entry style.
			 			LoginActivity.iniEditEntrada((EditText) view, true, false, this.getResources());
			 		}
			 	break;
			}
		} catch (Exception e) {
			Log.e(TAG, "Excepcio onTouch: " + e.getMessage());
		}
		// Returning false lets the EditText handle the touch itself, so it still receives focus
		// and the cursor.
		return false;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId==EditorInfo.IME_NULL || actionId==EditorInfo.IME_ACTION_DONE) {
        	// Amaga keyboard
        	try {
    			InputMethodManager inputManager = (InputMethodManager)view.getContext().getSystemService(INPUT_METHOD_SERVICE);
    			inputManager.toggleSoftInput(0, 0);
    		} catch (Exception e) {
    			Log.e(TAG, "Excepcio onEditorAction: " + e.getMessage());
    		}
        }
        // Every editor action is consumed, so pressing Done or Enter only closes the keyboard and
        // never starts the reset.
        return true;

    }

	private void ferReset() {
		
		EditText editEmail = (EditText) findViewById(R.id.resetPwEmail);
		final String email = editEmail.getText().toString().trim();
		
		// While primerTouch is set the field holds only the hint, not an email the user typed, so
		// it is reported as missing even though the text is not empty.
		if (primerTouch[0] || email.equals("")) {
			comunicaError(R.string.reset_pw_err_no_email);
		} else if (!BraroTroUtilities.isEmail(email)) {
			comunicaError(R.string.reset_pw_err_format_email);
		} else {

			// Demana la recuperació del password
			mProgress = new ProgressDialog(this, R.style.Theme_Progress);
			mProgress.setMessage(getString(R.string.reset_pw_progress));
			mProgress.show();
			// The network call runs on its own thread and returns its code to mHandler on the main
			// thread.
			new Thread () {
				public void run () {
					// Crida el servei de consulta
					int res = IdentificacioService.recuperaPw(email);
					mHandler.sendMessage(mHandler.obtainMessage(res));
				}
			}.start();
		}
	}
	
	private final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// If a newer instance has replaced this one, the message is passed on so the toast
			// comes from the screen now visible.
			if (actual != ResetPwActivity.this) {
				actual.mHandler.handleMessage(msg);
				return;
			}
			mProgress.dismiss();
			// 2 is success, -9 wrong credentials, -7 a general error and -8 a bad email format;
			// any other code only dismisses the progress dialog and shows nothing.
			switch (msg.what) {
			case 2:
				// Reset correcte
				comunicaError(R.string.reset_pw_ok);
				// The toast is shown before finish and stays visible after the screen closes.
				finish();
				break;
			case -9:
				// Credencials incorrectes
				comunicaError(R.string.reset_pw_err_credencials);
				break;
			case -7:
				// Error general
				comunicaError(R.string.reset_pw_err_general);
				break;
			case -8:
				// Format d'email incorrecte
				comunicaError(R.string.reset_pw_err_format_email);
				break;
				}
		}
	};
	
	// Missatge d'error
	private void comunicaError(int idError) {
		// Used for the success message too, not only for errors.
		Toast.makeText(this, getString(idError), Toast.LENGTH_LONG).show();
	}
}
