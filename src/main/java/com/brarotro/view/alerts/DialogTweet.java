/*
 * Shows a prompt where the user writes a message linked to linkId, with a counter of the
 * characters left. On OK the message is saved in the background as a Parse "Tweet" object. On
 * success the linked reply count is raised, a matching TweetMsg is added to the calling
 * LlistaMissatges and its list is refreshed; on failure a toast explains the error. getDialog must
 * run before any click, since it sets the fields that onClick reads, and the parent activity must
 * be a LlistaMissatges.
 */
package com.brarotro.view.alerts;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.model.entity.TweetMsg;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.StringUtilities;
import com.brarotro.view.R;
import com.brarotro.view.activities.LlistaMissatges;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.Date;


public class DialogTweet implements View.OnClickListener{
	
	private final String linkId;
	private final String login;
	private Activity parentActivity =  null;
	private TextView userLogin=null;
	private EditText msgInput = null;
	private TextView n_caracteres = null;
	private AlertDialog alert = null;
	
	public DialogTweet(Activity parentActivity, String linkId, String login) {
		this.parentActivity = parentActivity;
		this.linkId = linkId;
		this.login = login;
	}
	
	public AlertDialog getDialog(){				
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity,R.style.BraroTroAlertDialogTheme);
		
		View embeddedView = LayoutInflater.from(parentActivity).inflate(R.layout.publicar_prompt, null);	
		
		this.userLogin = (TextView)embeddedView.findViewById(R.id.publicar_msg_login);		
		this.msgInput = ((EditText) embeddedView.findViewById(R.id.editTextDialogMsgInput));
		this.n_caracteres = ((TextView)embeddedView.findViewById(R.id.n_caracteres));
		
	    embeddedView.findViewById(R.id.ok).setOnClickListener(this); 
	    embeddedView.findViewById(R.id.cancel).setOnClickListener(this); 
	    
		
		builder.setView(embeddedView);
		userLogin.setText(this.login);
		
		this.msgInput.addTextChangedListener( new TextWatcher() {
	        public void afterTextChanged(Editable sequence) {	        	            
	        } 

	        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {	        	            
	        } 

	        // Shows 120 minus the typed length, so 30 characters show 90; when the text becomes
	        // empty the last count stays, because the update is skipped at length 0.
	        public void onTextChanged(CharSequence sequence, int start, int before, int count) {	            
	            try{
	                if (msgInput.getText().length() > 0)	              
	                	 n_caracteres.setText(Integer.valueOf(120 - msgInput.getText().length()).toString());
	            } catch (NumberFormatException e) {	                
	            } 
	        } 
	    });
		
		this.alert = builder.create();	
		
		return this.alert;
	}	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ok) {
				// Disabled at once so a second tap can't save the same message twice while the
				// save is running.
				v.setEnabled(false);
				String msg = this.msgInput.getText().toString(); 
				// Read once here so the saved object and the reply-count update use the same
				// language.
				final String language = LanguageUtilities.getIdiomaApp(parentActivity);
				
				if (msg.length() == 0) {
					Toast.makeText(parentActivity,parentActivity.getString(R.string.IntrodueixMsg),Toast.LENGTH_LONG).show();
					// let the user send again once a message has been typed
					v.setEnabled(true);
				} else {	
					ParseObject tweet = new ParseObject("Tweet");
					ParseUser user = ParseUser.getCurrentUser();
	
					// The user pointer is only stored when someone is logged in.
					if (user != null)
						tweet.put("usuari",user);
					
					tweet.put("dia", new Date());
					tweet.put("missatge",msg);
					tweet.put("idioma",language);
					tweet.put("nom",this.login);
					tweet.put("linkId",this.linkId);
					tweet.put("dispositiu","android");
					
					if (BraroTroApp.isVersioPro()) 
						tweet.put("versio","pro");
					else
						tweet.put("versio","free");
					
	
					tweet.saveInBackground(new SaveCallback() {
						@Override
						public void done(ParseException e) {
							if (e == null) {
								try {
									// A failure raising the reply count is swallowed, so the local
									// list is still updated.
									ParseAPI.doIncreaseReplies(linkId,language);
								} catch (ParseException exc) {
								}
								
								TweetGuardatOK();
							} else {
								TweetGuardarError(e);
							}
							// Closes the prompt after both outcomes, which is why the OK button is
							// never re-enabled after a save.
							alert.dismiss();
						}
					});			
				}
		} else if (id == R.id.cancel) {
				alert.dismiss();
		}		
	}
	
	
	private void TweetGuardarError(ParseException e){
		// A server error whose message is exactly "Error: PRO" gets the pro-only toast; any other
		// error gets the generic failure toast.
		if (e.getMessage().equals("Error: PRO")){
			Toast.makeText(parentActivity,parentActivity.getString(R.string.onlyPro),Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(parentActivity,parentActivity.getString(R.string.missatge_nok), Toast.LENGTH_LONG).show();
		}		
	}
	
	private void TweetGuardatOK(){		
		// Rebuilds the message from the input, which is still open at this point, rather than from
		// the saved object, and formats the current time as the display date.
		String msg = this.msgInput.getText().toString();
		String mIdiomaUse = LanguageUtilities.getIdiomaApp(parentActivity);		
		TweetMsg TweetMessage = new TweetMsg("",this.login,msg,
											 StringUtilities.formatDate(new Date()),mIdiomaUse,"android",0,0,0);
		
		((LlistaMissatges)parentActivity).afegeixTwee(TweetMessage);
		((LlistaMissatges)parentActivity).refreshLlista();					
	}
}
