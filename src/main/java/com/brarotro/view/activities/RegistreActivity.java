/*
 * Registration form with user, email, password and confirmation fields. ferRegistre checks the
 * fields in a fixed order and shows the first failure as a toast. When all checks pass it shows a
 * progress dialog and runs IdentificacioService.registra on a background thread, which posts its
 * int result to mHandler. The handler shows a success dialog that returns RESULT_OK and finishes,
 * or an error dialog chosen by the code. The static fields actual and mProgress let a result that
 * arrives after the activity was recreated reach the instance on screen.
 */
package com.brarotro.view.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.brarotro.view.alerts.AlertUtils;

import java.util.Locale;

public class RegistreActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener  {

	private static final String TAG = RegistreActivity.class.getName();

	private EditText editUsuari;
	private EditText editEmail;
	private EditText editPw;
	private EditText editPwSeg;

	/**
	 * Static, so every instance shares it: ferRegistre sets it, the handler dismisses it and
	 * onDestroy dismisses it along with the window.
	 */
	private static ProgressDialog mProgress = null;

	/**
	 * The instance on screen: a rotation while the registration runs hands the result on to the
	 * new one.
	 */
	private static RegistreActivity actual = null;

	/**
	 * Captures the activity so the background thread can pass it to registra.
	 */
	private final Context context = this;

	private AlertUtils alertUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Set first, so a result still pending from an earlier instance is delivered to this
			// one.
			actual = this;
			this.setContentView(R.layout.registre);
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			LinearLayout mainScreen = (LinearLayout) findViewById(R.id.registreLayout);
			// A touch on the form's background hides the keyboard. Returning false lets the touch
			// go on to any other handling.
			mainScreen.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return false;
				}
			});

			findViewById(R.id.btnRegistre).setOnClickListener(this);
			findViewById(R.id.btnCancelarRegistre).setOnClickListener(this);
			editUsuari = (EditText) findViewById(R.id.registreUsuari);
			editEmail = (EditText) findViewById(R.id.registreEmail);
			editPw = (EditText) findViewById(R.id.registrePw);
			editPwSeg = (EditText) findViewById(R.id.registrePwSeguretat);

			editUsuari.setOnEditorActionListener(this);
			editEmail.setOnEditorActionListener(this);
			editPw.setOnEditorActionListener(this);
			editPwSeg.setOnEditorActionListener(this);

		} catch (Exception e) {
			Log.e(TAG, "Excepcio onCreate: " + e.getMessage());
		}

        // Runs outside the try, so the toolbar is set up even when the form setup failed.
        Toolbar toolbar = (Toolbar)findViewById(R.id.registre_toolbar);
        toolbar.setTitle(R.string.tit_registre);
        
        this.setSupportActionBar( toolbar );
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        
		
		// Created last; the handler's error branches depend on it.
		alertUtils = new AlertUtils(RegistreActivity.this);
	}

	@Override
	protected void onDestroy() {
		// El dialeg de progres se'n va amb la finestra
		if (mProgress != null) {
			mProgress.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try {
			// The keyboard is hidden before any button action.
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			switch (v.getId()) {
			case R.id.btnCancelarRegistre:
				finish();
				break;
			case R.id.btnRegistre:
				ferRegistre();
				break;
			default:
				break;
			}

		} catch (Exception e) {
			Log.e(TAG, "Excepcio onClick: " + e.getMessage());
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  if (item.getItemId()==android.R.id.home){
		  onBackPressed();
		  return true;
	  }
	  return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Alternamos el teclado si se ha pulsado la tecla enter.
		try {
			if (actionId == EditorInfo.IME_NULL
					|| actionId == EditorInfo.IME_ACTION_DONE) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, 0);
			}
		} catch (Exception e) {
			Log.e(TAG, "Excepcio onEditorAction: " + e.getMessage());
		}
		// Returning true marks every editor action as handled, not only enter and done.
		return true;
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// When a newer instance is on screen, for example after a rotation, the message is
			// handed straight to its handler, which dismisses the dialog and shows the result
			// there.
			if (actual != RegistreActivity.this) {
				actual.mHandler.handleMessage(msg);
				return;
			}
			mProgress.dismiss();
			// The screen was left meanwhile: there is no window to show the result on
			if (isFinishing()) {
				return;
			}
			// Code 1 is success; -6, -5 and -4 each have their own message, and any other code
			// gets the general error.
			switch (msg.what) {
			case 1:
				new AlertDialog.Builder(RegistreActivity.this, R.style.BraroTroAlertDialogTheme)
					.setTitle(R.string.app_name)
	 			   .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			           @Override
			           public void onClick(DialogInterface dialog, int which) {
		      			  dialog.dismiss();
		      			  // Returns the intent that started this activity as result data with
		      			  // RESULT_OK, then closes the screen.
		      			  final Intent intent = getIntent();
		      			  setResult(RESULT_OK, intent);
		      			  finish();
			           }
			       })
			       .setMessage( getString(R.string.registre_ok) )
			       .show();
				break;
			case -6:
				alertUtils.showMessageDialog( getString(R.string.registre_err_email_repetit));
				break;
			case -5:
				alertUtils.showMessageDialog( getString(R.string.registre_err_usu_repetit));
				break;
			case -4:
				alertUtils.showMessageDialog( getString(R.string.registre_err_format_email));
				break;
			default:
				alertUtils.showMessageDialog(getString(R.string.registre_err_general));
				break;
			}
		}
	};

	private void ferRegistre() {

		// The user name is trimmed and lower-cased with Spanish locale rules, so "  Pere " becomes
		// "pere". Email and passwords are only trimmed, which keeps their case but drops
		// surrounding spaces.
		final String usuari = editUsuari.getText().toString().trim()
				.toLowerCase(new Locale("es"));

		final String email = editEmail.getText().toString().trim();
		final String pw = editPw.getText().toString().trim();
		final String pwSeg = editPwSeg.getText().toString().trim();

		// Checks run in order and stop at the first failure: user, email, password, confirmation,
		// match, then email format. Nothing is sent until all of them pass.
		if (usuari.equals("")) {
			comunicaError(R.string.registre_err_no_usuari);
			return;
		}

		if (email.equals("")) {
			comunicaError(R.string.registre_err_no_email);
			return;
		}

		if (pw.equals("")) {
			comunicaError(R.string.registre_err_no_pw);
			return;
		}

		if (pw.equals("")) {
			comunicaError(R.string.registre_err_no_pw);
			return;
		}

		if (pwSeg.equals("")) {
			comunicaError(R.string.registre_err_no_pw);
			return;
		}

		// Compares the trimmed values, so "abc " and "abc" count as equal.
		if (!pwSeg.equals(pw)) {
			comunicaError(R.string.registre_err_no_pw_iguals);
			return;
		}

		if (!BraroTroUtilities.isEmail(email)) {
			comunicaError(R.string.registre_err_format_email);
			return;
		}

		// Shown on the main thread before the thread starts, so the dialog already exists when the
		// handler dismisses it.
		mProgress = new ProgressDialog(this);
		mProgress.setMessage(getString(R.string.registre_progress));
		mProgress.show();

		// Only the network call runs off the main thread. Its int result returns as msg.what
		// through obtainMessage(res), and the handler then runs on the main thread.
		Thread thread = new Thread() {
			@Override
			public void run() {
				int res = IdentificacioService.registra(usuari, email, pw,
						context);
				mHandler.sendMessage(mHandler.obtainMessage(res));
			}
		};

		thread.start();
	}

	/**
	 * Each failed check is reported in a long toast, and the form stays open for correction.
	 */
	private void comunicaError(int resIdError) {
		Toast.makeText(this, getString(resIdError), Toast.LENGTH_LONG).show();
	}
}
