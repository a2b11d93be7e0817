/*
 * Builds a themed dialog for writing a message under the given login, counts the characters left
 * out of 120 as the user types, and on OK saves the message in the background as a Parse Tweet
 * object. getDialog must run before any click, because it sets the input, counter and alert fields
 * that onClick and the save callback use. After a successful save the message is rebuilt locally
 * and added to the parent's list, so the parent must be a LlistaMissatges. After a failure a toast
 * explains why, and the dialog closes either way.
 */
package com.brarotro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.model.entity.TweetMsg;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.StringUtilities;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.Date;

public class DialogTweet implements View.OnClickListener {
	private Activity parentActivity = null;
	private TextView userLogin = null;
	private EditText msgInput = null;
	private TextView n_caracteres = null;
	private AlertDialog alert = null;
	
	/**
	 * Both values are stored in every saved Tweet, linkId under "linkId" and login under "nom";
	 * login is also shown at the top of the dialog.
	 */
	private final String linkId;
	private final String login;

	public DialogTweet(Activity parent, String idParent, String usuari) {
		super();
		parentActivity = parent;
		linkId = idParent;
		login = usuari;
	}

	/*
	 * Construeix i retorna el dialog que entra un tweet
	 */
	public AlertDialog getDialog() {
				
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(parentActivity, R.style.BraroTroDialogTheme));
		View dialogView = LayoutInflater.from(parentActivity).inflate(R.layout.publicar_prompt, null);
		
		userLogin = (TextView) dialogView.findViewById(R.id.publicar_msg_login);
		msgInput = (EditText) dialogView.findViewById(R.id.editTextDialogMsgInput);
		n_caracteres = (TextView)dialogView.findViewById(R.id.n_caracteres);
		((Button)dialogView.findViewById(R.id.ok)).setOnClickListener(this);
		((Button)dialogView.findViewById(R.id.cancel)).setOnClickListener(this);

		builder.setView(dialogView);
		
		userLogin.setText(login);
		
		// This is used to determine the number of caracters left for a tweet. Not filtering links length => Number of caracters could be Negative !!
		msgInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// For example, 100 typed characters show 20. The label updates only while the
					// field is not empty.
					if (msgInput.getText().length()>0) n_caracteres.setText(Integer.valueOf(120-msgInput.getText().length()).toString());
				}
				catch (NumberFormatException e) {}
			}
		});
		
		alert = builder.create();
		return alert;
    }
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ok:
			v.setEnabled(false); //This to prevent multiple calls
			final String message = msgInput.getText().toString();
			final String language = LanguageUtilities.getIdiomaApp(parentActivity);
			// An empty message shows a toast and turns the button back on so the user can try
			// again.
			if (message.length()==0) {
				Toast.makeText(parentActivity, parentActivity.getString(R.string.IntrodueixMsg), Toast.LENGTH_LONG).show();
				v.setEnabled(true);
			}
			else {
				ParseObject tweet = new ParseObject("Tweet");
				// Parse is initialized with the API keys here, before the current user is read and
				// the object is saved.
				Parse.initialize(parentActivity, ParseAPI.getParseIdKey(), ParseAPI.getParseClientKey());
				ParseUser usuari = ParseUser.getCurrentUser();
				// With no logged-in Parse user, the object is saved without a usuari field.
				if (usuari!=null) tweet.put("usuari", usuari );
				tweet.put("dia", (new Date()));
				tweet.put("missatge", message);
				tweet.put("idioma", language);
				tweet.put("nom", login);
				tweet.put("linkId", linkId);
				tweet.put("dispositiu", "android");
				if (BraroTroApp.isVersioPro()) tweet.put("versio", "pro"); else tweet.put("versio", "free");
				
				// The callback runs when the save finishes. Both outcomes dismiss the dialog,
				// which is why the OK button is not turned back on here.
				tweet.saveInBackground(new SaveCallback() {
					public void done(ParseException e) {
						if (e==null) TweetGuardatOK(); else TweetGuardarError(e);
						alert.dismiss();
					}
				});
			}
			break;
		case R.id.cancel:
			alert.dismiss();
			break;
		}
	}

	private void TweetGuardarError(ParseException e) {
		// A server error whose message is exactly "Error: PRO" shows the pro-only text; any other
		// failure shows the generic one.
		if (e.getMessage().equals("Error: PRO")) 
			Toast.makeText(parentActivity, parentActivity.getString(R.string.onlyPro), Toast.LENGTH_LONG).show();
		else
			Toast.makeText(parentActivity, parentActivity.getString(R.string.missatge_nok), Toast.LENGTH_LONG).show();
	}

	private void TweetGuardatOK() {
		// Builds the local entry from the input text read again now, an empty id, the current
		// formatted date and zero counters, without using data from the server.
		String message = msgInput.getText().toString();
		final String language = LanguageUtilities.getIdiomaApp(parentActivity);
		TweetMsg tweetMsg = new TweetMsg("", login, message, StringUtilities.formatDate(new Date()), language, "android", 0,0,0);

		((LlistaMissatges)parentActivity).afegeixTwee(tweetMsg);
		((LlistaMissatges)parentActivity).refreshLlista();
	}	
	
	
}
