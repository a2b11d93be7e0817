/*
 * Collects a username and password, checks that neither is empty after trimming, and runs
 * IdentificacioService.login on a background thread. The result code goes to mHandler, which
 * closes the progress dialog and either returns RESULT_OK to the caller or shows an error toast.
 * The static actual field tracks the newest instance, so a result posted to a replaced instance's
 * handler is forwarded to it. Registration and password reset screens are started for result; a
 * successful registration also ends login with RESULT_OK.
 */
package com.brarotro.view.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import androidx.core.content.ContextCompat;

import com.brarotro.services.IdentificacioService;
import com.brarotro.view.R;

public class LoginActivity extends AppCompatActivity 
	implements TextView.OnEditorActionListener, View.OnClickListener{
	
	private static final String TAG = LoginActivity.class.getName();
	
	// Parametres per al intent de resultat
	private final int PARAM_REGISTRE = 1;
	/**
	 * Request codes used by onClick and matched again in onActivityResult.
	 */
	private final int PARAM_RESET = 2;
	
	// Controls
	private static ProgressDialog mProgress = null;
	/**
	 * The instance on screen: a rotation while the login runs hands the result on to the new one.
	 */
	private static LoginActivity actual = null;
	EditText editUsuari;
	EditText editPw;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			// Set before anything else so mHandler in older instances forwards results here even
			// if the rest of onCreate fails.
			actual = this;
			setContentView(R.layout.login);
			// Amaga el teclat al carregar la activitat
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// Get root view
			LinearLayout linear = (LinearLayout) findViewById(R.id.loginLayout);
			
			// Permet amagar el teclat al canviar de control 
			linear.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View view, MotionEvent ev) {
					final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(),0);
					// Returning false leaves the touch unconsumed, so the layout still handles it
					// normally.
					return false;
				}});
			
			// Defineix els listeners
			
			findViewById(R.id.linkRegistre).setOnClickListener(this);
			findViewById(R.id.linkRecuperaPw).setOnClickListener(this);
			findViewById(R.id.btnLogin).setOnClickListener(this);
			findViewById(R.id.btnLoginCancel).setOnClickListener(this);
			
			// Recupera els controls d'usuari/pw
			editUsuari = (EditText)findViewById(R.id.loginUsuari);
			editPw = (EditText)findViewById(R.id.loginPw);
			
			// Establir listeners
			editUsuari.setOnEditorActionListener(this);
			editPw.setOnEditorActionListener(this);
			
			// Defineix la barra d'eines
			Toolbar toolbar = (Toolbar)findViewById(R.id.login_toolbar);
			toolbar.setTitle(R.string.tit_login);
			setSupportActionBar(toolbar);
	    	
	    	// Defineix el boto de tornar
	    	getSupportActionBar().setHomeButtonEnabled(true);
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        toolbar.setNavigationIcon(R.drawable.ic_back);
		}catch(Exception e){
			Log.e(TAG, "Excepcio onCreate: " + e.getMessage());
		}
	}
	
	@Override
	protected void onDestroy() {
		// El dialeg de progres se'n va amb la finestra
		if (mProgress!=null){
			// The static dialog may belong to this window; dismissing it here avoids leaving it
			// attached to a destroyed activity.
			mProgress.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PARAM_REGISTRE) {
			// A registration result counts only with RESULT_OK and non-null data; the login is
			// then reported as successful too.
			if (data != null && resultCode == RESULT_OK) {
				// Envia codi resultat a la activitat invocant
				Intent output = new Intent();
				setResult(RESULT_OK, output);
				finish();
			}
		}else if (requestCode == PARAM_RESET) {
			if (data != null && resultCode == RESULT_OK) {
				// After a reset the screen closes without setResult, so the caller receives
				// RESULT_CANCELED.
				finish();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		try{
		
			final InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(INPUT_METHOD_SERVICE);
			// The keyboard is hidden before any button or link action runs.
			imm.hideSoftInputFromWindow(v.getWindowToken(),0);
			
			Intent intent = null;
			switch (v.getId()) {
				case R.id.btnLogin:
					ferLogin();
					break;
				case R.id.btnLoginCancel:
					finish();
					break;
				case R.id.linkRecuperaPw:
					intent = new Intent(this, ResetPwActivity.class);
					startActivityForResult(intent, PARAM_RESET);
					break;
				case R.id.linkRegistre:
					intent = new Intent(this, RegistreActivity.class);
					startActivityForResult(intent, PARAM_REGISTRE);
					break;
				default:
					break;
			}
		}catch(Exception e){
			Log.e(TAG, "Excepcio onClick: " + e.getMessage());
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if( item.getItemId() == android.R.id.home ){
            onBackPressed();
            return true;
        }
		
        switch (item.getItemId()) {
        default:
            return super.onOptionsItemSelected(item);
        }
    }
	
	/**
	 * Shows a prompt in the field: the text from stringId in the login text color and italic.
	 */
	public void iniEditInicial(EditText edit, int stringId, Resources res){
		edit.setText(res.getString(stringId));
		edit.setTextColor(ContextCompat.getColor(this, R.color.edit_login_text_color));
		edit.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
	}
	
	/**
	 * Prepares a field for typing: clears it when initEdit is true, masks input when isPw is true,
	 * and sets normal text color and style.
	 */
	public static void iniEditEntrada(EditText edit, boolean initEdit, boolean isPw, Resources res){
		if (initEdit) edit.setText("");
		if (isPw) edit.setInputType(InputType.TYPE_CLASS_TEXT	| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edit.setTextColor(res.getColor(R.color.app_text_color));
		edit.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
	}
	

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		// IME_NULL covers the hardware Enter key and IME_ACTION_DONE the keyboard's Done key; both
		// toggle the keyboard, and true is returned for every action so none falls through to
		// default handling.
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE){
			try{
				final InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, 0);
			}catch(Exception e){
				Log.e(TAG, "Excepcio onEditorAction: " + e.getMessage());
			}
		}
		return true;
	}
	
	private void ferLogin(){
		
		// Both values are trimmed, so input made only of spaces counts as empty.
		final String usuari = ((EditText)findViewById(R.id.loginUsuari)).getText().toString().trim();
		final String pw = ((EditText)findViewById(R.id.loginPw)).getText().toString().trim();
		
		// Comprova si s'ha emplenat el camp d'usuari
		if (usuari.equals("")){
			comunicaError(R.string.login_err_no_usuari);
			return;
		}
		
		// Comprova si s'ha emplenat el camp de password
		if (pw.equals("")){
			comunicaError(R.string.login_err_no_pw);
			return;
		}
		
		// Crea el dialeg de progres
		mProgress = new ProgressDialog(this);
		mProgress.setMessage(getString(R.string.login_progress));
		
		// Mostra el dialeg
		mProgress.show();
		
		// Crea un fil d'execucio
		Thread thread = new Thread() {
            public void run() {       
            	// Intenta identificar a l'usuari
            	int codiResultat = IdentificacioService.login(usuari, pw, LoginActivity.this);
            	// Retorna el resultat
            	mHandler.sendMessage(mHandler.obtainMessage(codiResultat));
            }
        };
        
        // Executa el fil
        thread.start();
	}
	
	private void comunicaError(int missatge){
		Toast.makeText(this, 
				getString(missatge), 
				Toast.LENGTH_LONG).show();
	}
	
	// Manejador de missatges
	private final Handler mHandler = new Handler(){   
		
    	@Override
		public void handleMessage(Message msg) {
    		// When a newer instance exists the message is handed to its handler, so the dialog
    		// dismissal and result apply to the screen that is showing.
    		if (actual!=LoginActivity.this){
    			actual.mHandler.handleMessage(msg);
    			return;
    		}
    		
    		// Amaga el dialog de progres
    		if (mProgress!=null){
    			mProgress.dismiss();
    		}
    		
    		switch(msg.what){
	    		case IdentificacioService.LOGIN_OK:
	    			Intent intentOK = new Intent();
	    			setResult(RESULT_OK, intentOK);
	    			finish();
	    			break;
	    		case IdentificacioService.LOGIN_NOK_ERROR_CREDENCIALS:
	    			comunicaError(R.string.login_err_credencials);
	    			break;
	    		case IdentificacioService.LOGIN_NOK_GRAL:
	    			comunicaError(R.string.login_err_general);
	    			break;
	    		// Unknown codes only close the progress dialog and leave the form as it is.
	    		default:
	    			break;
    		}
		}
    };
}
