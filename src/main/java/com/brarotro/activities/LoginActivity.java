/*
 * Collects a user name and password and runs the login on a worker thread. On LOGIN_OK it sets
 * RESULT_OK and closes the screen; the two failure codes show a toast. Each field's first touch
 * clears and restyles it, and fields never touched count as empty. The registration and
 * password-reset links start their screens for a result and close this one when they succeed.
 * Static mProgress, actual and primerTouch carry login state across a rotation, and mHandler
 * forwards each result to the instance in actual.
 */
package com.brarotro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brarotro.services.IdentificacioService;

public class LoginActivity extends Activity implements OnClickListener, OnTouchListener, OnEditorActionListener
{
	private static final String TAG = LoginActivity.class.getName();

	/**
	 * Request codes for startActivityForResult; onActivityResult tells the two child screens apart
	 * by them.
	 */
	private final int PARAM_REGISTRE =1;
	private final int PARAM_RESET =2;

    private static ProgressDialog mProgress = null;
    
    /**
     * The instance on screen: a rotation while the login runs hands the result on to the new one.
     */
    private static LoginActivity actual = null;
    
    // ELEMENTS GRAFICS
    
    EditText editUsuari;
	EditText editPw;

	// ALTRES
	
	private static boolean[] primerTouch={true, true};
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		try
		{
	    	super.onCreate(savedInstanceState);
	    	actual = this;
	    	// primerTouch holds one flag per field, index 0 for the user and 1 for the password,
	    	// true until that field is first touched. Only a fresh start resets it, so after a
	    	// rotation the next touch does not clear typed text.
	    	if(savedInstanceState == null) primerTouch = new boolean[]{true, true};
	        
	    	ActionBarGenerator.setWindowProperties(this);
	        setContentView(R.layout.login);
	        
		    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        
	        LinearLayout lin = (LinearLayout)findViewById(R.id.loginLayout);
	        // Touching the background hides the keyboard; returning false lets the touch carry on
	        // to the layout.
	        lin.setOnTouchListener(new View.OnTouchListener()
	        {
                public boolean onTouch(View v, MotionEvent event)
        		{
                	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                	
                	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                	
        		    return false;
                }
            });

	        
	        View linkRegistre = findViewById(R.id.linkRegistre);
	        linkRegistre.setOnClickListener(this);
	        
	        View linkRecuperaPw = findViewById(R.id.linkRecuperaPw);
	        linkRecuperaPw.setOnClickListener(this);

	        View btnLogin = findViewById(R.id.btnLogin);
			btnLogin.setOnClickListener(this);

	        View btnCancel = findViewById(R.id.btnLoginCancel);
	        btnCancel.setOnClickListener(this);
	        
	        editUsuari = (EditText)findViewById(R.id.loginUsuari);
	        editPw = (EditText)findViewById(R.id.loginPw);
	        
	    	editUsuari.setOnTouchListener(this);
	    	editUsuari.setOnEditorActionListener(this);
	        
	        editPw.setOnTouchListener(this);
	        editPw.setOnEditorActionListener(this);
		}
		catch (Exception e)
		{
			Log.e(TAG, "Excepcio onCreate: " + e.getMessage());
		}
    }

	@Override
	public void onPostCreate(Bundle savedInstance)
	{
		try
    	{
    		super.onPostCreate(savedInstance);
            
    		String titol = getString(R.string.tit_login);
            ActionBarGenerator.setActionBar(this, titol);
    	}
    	catch (Exception e)
    	{
    		Log.e(TAG, "Excepcio onPostCreate: " + e.getMessage());
    	}
    }
	
	@Override
	protected void onStart() {
		super.onStart();

		// Submissió d'una sessió a Flurry Analytics
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		// Finalització de la sessió a Flurry Analytics
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onDestroy() {
		// El diàleg de progrés se'n va amb la finestra
		if(mProgress != null) mProgress.dismiss();
		super.onDestroy();
	}

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	if(requestCode == PARAM_REGISTRE)
    	{
	        // A successful registration is passed up as RESULT_OK, so the starter of this screen
	        // gets the same result as after a login. A password reset finishes without setting a
	        // result.
	        if(data != null && resultCode == RESULT_OK)
	       	{
	        	// Registre correcte
                Intent result = new Intent();    	
        		setResult(RESULT_OK, result);
        		
	    		finish();
	        }
    	}
    	else 	if(requestCode == PARAM_RESET)
    	{
	        if(data != null && resultCode == RESULT_OK)
	       	{
	        	// Enviat correus d'esborrat de password correctament
                
	    		finish();
	        }
    	}
    }
	
    public void onClick(View view)
    {
    	try
    	{
	        // The keyboard is hidden before any action, so it does not linger over the next screen
	        // or the toast.
	        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    	
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  
	        
	    	Intent i;
	    	
		    switch (view.getId())
		    {
		    	case R.id.linkRegistre:
		    	i = new Intent(this, RegistreActivity.class);
		    	startActivityForResult(i, PARAM_REGISTRE);
		    	break;
		    	
		    	case R.id.linkRecuperaPw:
		    	i = new Intent(this, ResetPwActivity.class);
		    	startActivityForResult(i, PARAM_RESET);
		    	break;
		    	
				case R.id.btnLogin:
				ferLogin();
				break;
	
				case R.id.btnLoginCancel:
				finish();
				break;
		    }
    	}
    	catch (Exception e)
    	{
    		Log.e(TAG, "Excepcio onClick: " + e.getMessage());
    	}
    }

    /**
     * Gives a field its initial look, which iniEditEntrada undoes: the text of idText, italic, in
     * edit_login_text_color.
     */
    public static void iniEditInicial(EditText edit, int idText, Resources resources)
    {
        edit.setText(resources.getString(idText));
        edit.setTextColor(resources.getColor(R.color.edit_login_text_color));
     	edit.setTypeface(Typeface.DEFAULT,Typeface.ITALIC);
    }
    
    public static void iniEditEntrada(EditText edit, boolean netejaCamp, boolean isPw, Resources resources)
    {
    	if(netejaCamp)
    	{
        	edit.setText("");
        }
    	
    	// Only the password field switches to a masked input type; the user field keeps the type
    	// it had.
    	if(isPw)	edit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        
    	edit.setTextColor(resources.getColor(R.color.app_text_color));
      	edit.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
    }
    
    public boolean onTouch(View v, MotionEvent event)
    {
    	try
    	{
    		switch (v.getId())
    	    {
    	    	case R.id.loginUsuari:
	            if(primerTouch[0])
	            {
	            	primerTouch[0]=false;
	            	
	            	// The first touch clears and restyles the field, and the cleared flag makes
	            	// later touches leave typed text alone. Returning false below lets the field
	            	// still take focus.
	            	iniEditEntrada((EditText)v, true, false, getResources());
	            }
	            break;
	            
    	    	case R.id.loginPw:
	            if(primerTouch[1])
	            {
	            	primerTouch[1]=false;
	            	
	            	iniEditEntrada((EditText)v, true, true, getResources());
	            }
	            break;
	
    	    }
    	}
    	catch (Exception e)
    	{
    		Log.e(TAG, "Excepcio onTouch: " + e.getMessage());
    	}
	    return false;
    }
 
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
	    // IME_NULL comes with the Enter key and IME_ACTION_DONE with the keyboard's done action.
	    // toggleSoftInput flips the keyboard's state rather than forcing it hidden.
	    if(actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE)
	    {
	    	// Ocultació del teclat
	    	try
			{
	    		InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    		imm.toggleSoftInput(0, 0);
			}
	    	catch (Exception e)
	    	{
	    		Log.e(TAG, "Excepcio onEditorAction: " + e.getMessage());
	    	}
	    }
	    
	    // Returning true for every action consumes it, so the editor's own handling never runs.
	    return true;
    }
 

    // HANDLERS
    
	private final Handler mHandler = new Handler() 
    {		
		@Override public void handleMessage(Message msg)
        {
			// After a rotation, this handler belongs to the old instance that the worker thread
			// captured. The result is passed to the current instance so its window shows the
			// outcome.
			if(actual != LoginActivity.this)
			{
				actual.mHandler.handleMessage(msg);
				return;
			}
			if(mProgress != null) mProgress.dismiss();
			
        	// Any other code only closes the progress dialog, since the switch has no default.
        	switch(msg.what)
    		{
        		case(IdentificacioService.LOGIN_OK):
        			// Login correcte
                    Intent result = new Intent();    	
            		setResult(RESULT_OK, result);
            		
            		finish();               
            		break;
        		
        		case(IdentificacioService.LOGIN_NOK_GRAL):
        			// Error general
        			comunicaError(R.string.login_err_general);
        			break;
        		
        		case(IdentificacioService.LOGIN_NOK_ERROR_CREDENCIALS):
        			// Usuari i/o password incorrecte
        			comunicaError(R.string.login_err_credencials);
        			break;
    		}
        }
    };
    
    private void ferLogin()
	{
    	// The fields are looked up again here rather than read from the instance fields of the
    	// same name.
    	EditText editUsuari = (EditText)findViewById(R.id.loginUsuari);
        EditText editPw = (EditText)findViewById(R.id.loginPw);
    	// Both values are trimmed, so "  abc  " is sent as "abc" and a field of only spaces counts
    	// as empty.
    	final String usuari = editUsuari.getText().toString().trim();
    	final String pw = editPw.getText().toString().trim();

		// A field never touched counts as empty. The user check comes first, so with both fields
		// missing only the user error is shown.
		if(!primerTouch[0])
    	{
	        if(!usuari.equals(""))
	        {
	        	if(!primerTouch[1])
	        	{
	        		if(!pw.equals(""))
	        		{   				
	    	            // Crida a comprovacio de usuari
	        			mProgress = new ProgressDialog(LoginActivity.this, R.style.Theme_Progress);

	    	 	        // The dialog is built for each attempt and held in the static field, so
	    	 	        // onDestroy and the handler of the current instance can dismiss it.
	    	 	        mProgress.setMessage(getString(R.string.login_progress));
	    	 	       
	    	 	        mProgress.show();

	    	            new Thread()
	    	        	{
    		                public void run()
    		                {
    		                    // login runs off the UI thread, and its int code becomes msg.what
    		                    // unchanged.
    		                    int res = IdentificacioService.login(usuari, pw);
    		                        
    		                    mHandler.sendMessage(mHandler.obtainMessage(res));
    		                }
	    	            }.start();
	        		}
	        		else
	        		{
	        			// Error, no s'ha introduït contrasenya
	        			comunicaError(R.string.login_err_no_pw);
	        		}
	        	}
	        	else
	        	{
	        		// Error, no s'ha introduït contrasenya
	    			comunicaError(R.string.login_err_no_pw);
	        	}
	        }
	        else
	        {
	        	// Error, no s'ha introduït usuari
	        	comunicaError(R.string.login_err_no_usuari);
	        }
    	}
    	else
    	{
    		// Error, no s'ha introduït usuari
        	comunicaError(R.string.login_err_no_usuari);
    	}
	}
    
    private void comunicaError(int idError)
	{
		// Errors go to a long toast rather than a dialog, so the form stays editable.
		Toast.makeText(this, getString(idError), Toast.LENGTH_LONG).show();
	}
}
