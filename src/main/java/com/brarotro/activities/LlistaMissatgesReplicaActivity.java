/*
 * Shows one message and its replies, and lets the user vote on the message once, toggle it as a
 * favourite and post a reply. onCreate reads the message from the Intent extras and fills in its
 * text and vote counts, then loads the replies on a background thread. mHandler, on the main
 * thread, dismisses the progress dialog and binds llistaMsg to the list. Votes and reply counts
 * are written into the same tweet object and into the local favourites table. onBackPressed
 * returns that tweet so the calling screen can update its copy.
 */
package com.brarotro.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brarotro.adaptor.ReplicaMissatgesListViewAdapter;
import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.model.entity.TweetMsg;
import com.brarotro.model.persistence.SQLiteTweetPreferit;
import com.brarotro.services.IdentificacioService;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.BraroTroUtilities;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class LlistaMissatgesReplicaActivity extends PubliActivity implements View.OnClickListener, LlistaMissatges {

	/**
	 * Replies shown in the list; the background load replaces the whole list, and afegeixTwee
	 * inserts new replies at the front.
	 */
	private List<TweetMsg> llistaMsg = new ArrayList<TweetMsg>(); 

	/**
	 * Static, so it is shared by every instance of this activity; it is built in mHandler after
	 * the load, and refreshLlista reuses it.
	 */
	private static ReplicaMissatgesListViewAdapter missatgeAdapter = null;
    private ImageButton agrada;
    private ImageButton noagrada;
    private TextView agradatv;
    private TextView noagradatv;
    private TweetMsg tweet;
    private ProgressDialog mProgress;
    private SQLiteTweetPreferit sqlPreferit;
    private Dialog alert;
    /**
     * Whether the shown message is in the local favourites table; set in onPostCreate and flipped
     * by each favourites click.
     */
    private Boolean preferit;
    BraroTroApp braroTroApp;
    
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	mProgress.dismiss();
        	
            // what is 0 when the load returned and 1 when it threw; on an empty result a single
            // placeholder row with the "first reply" text is added, which afegeixTwee later
            // recognises by that text and removes.
            if (msg.what == 0) {
            	if (llistaMsg.size() == 0){
            		TweetMsg t = new TweetMsg("","",getString(R.string.primer_replica),"","","no_phone",0,0,0);
            		llistaMsg.add(t );
            	}
            	
            	ListView llista = (ListView)findViewById(R.id.listViewMissatges);
        		missatgeAdapter = new ReplicaMissatgesListViewAdapter(LlistaMissatgesReplicaActivity.this, llistaMsg);

            	llista.setAdapter(missatgeAdapter);
            }else{
            	Toast.makeText(LlistaMissatgesReplicaActivity.this, getString(R.string.tweet_problemes), Toast.LENGTH_LONG).show();
            }
           
            
        }
}; 
    
    
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		ActionBarGenerator.setWindowProperties(this);

		setContentView(R.layout.llista_replica_missatges);

		agrada = (ImageButton) findViewById(R.id.agradaButton);
		noagrada = (ImageButton) findViewById(R.id.noagradaButton);   
        agrada.setOnClickListener(this);
        noagrada.setOnClickListener(this);		
		
		Bundle bundle = getIntent().getExtras();
		// The caller stores the message under the class name string as key, and onBackPressed
		// returns it under the same key.
		tweet = bundle.getParcelable(TweetMsg.class.toString());

		sqlPreferit = new SQLiteTweetPreferit(this);
		
        TextView pregunta = (TextView)findViewById(R.id.userTextView);    
        
        pregunta.setText(tweet.getMessage());
          
        agradatv = (TextView)findViewById(R.id.agrada);
        agradatv.setText(String.valueOf(tweet.getLikes()));
        
        noagradatv = (TextView)findViewById(R.id.noagrada);
        noagradatv.setText(String.valueOf(tweet.getNotlikes()));
        
		
		
		// The progress dialog stays up until mHandler dismisses it, whichever way the load ends.
		mProgress = new ProgressDialog(this, R.style.Theme_Progress);
		mProgress.setMessage(getString(R.string.carregant)+"   " +getString(R.string.publicar_msg));
		mProgress.show();
		
		new Thread() {
            @Override
            public void run() {
                int what = 0;

                try {
                	// Replies are fetched by passing this message's objectId as the link id,
                	// filtered by the app language; the new list is assigned here off the main
                	// thread and only read by the handler afterwards.
                	llistaMsg = ParseAPI.getMissatges(tweet.getObjectId(), LanguageUtilities.getIdiomaApp(getApplicationContext()));
                    
                } catch (ParseException ex) {
                } catch (Exception ex) {
                    what = 1;
                } 
                // Hands the outcome to the main thread, where the list view may be touched.
                mHandler.sendMessage(mHandler.obtainMessage(what));
            }
        }.start();
        
		
        
		
		
	}
	
	@Override
	public void onPostCreate(Bundle icicle) {
		super.onPostCreate(icicle);

		

		String titol = getString(R.string.contestacio);

		ActionBarGenerator.setActionBar(this, titol, new int[]{R.menu.actionbar_replica_missatges_llista});

		// The favourites icon belongs to the action bar built just above, so it can only be looked
		// up after setActionBar; the null check covers a menu without that view.
		if (sqlPreferit.Exists(tweet.getObjectId())){
			preferit = true;
			ImageButton iconPref = (ImageButton)findViewById(R.id.ic_preferits);
			if (iconPref != null)
				iconPref.setImageResource(R.drawable.ic_preferits_sel);
		}else
			preferit = false;
		
	}
	@Override 
	public void onBackPressed() {
       // Returns the tweet with any changed likes, dislikes or reply count; the list screen copies
       // these three counts into its matching row.
       Intent result = new Intent();
       result.putExtra(TweetMsg.class.toString(), tweet);
       setResult(RESULT_OK, result);
	   super.onBackPressed();
	}
	
	@Override 
    protected void onStart() { 
		super.onStart();
		// Analytics session, ended in onStop.
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");         
    } 
     
	
    @Override 
    protected void onStop() { 
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
   
	public void onClick(View v) {	        
        switch (v.getId()) {
        case R.id.agradaButton:    
        	// Both vote buttons are disabled after a single vote
        	agrada.setEnabled(false);
        	noagrada.setEnabled(false);
    		// The count is read back from the label, not the tweet, then raised by one; for
    		// example a label showing 4 gives 5 in the tweet, the label and the local table. The
    		// local update comes first in the same try, so if it throws, the remote increment is
    		// skipped.
    		int comptagrada = Integer.parseInt(agradatv.getText().toString());
    		comptagrada ++;
    		tweet.setLikes(comptagrada);
  		
    		agradatv.setText(String.valueOf(comptagrada));		
    		
    		try{
    			sqlPreferit.updateTweet(tweet.getObjectId(), tweet);
    			
    			ParseAPI.doIncreaseLikes(tweet.getObjectId());
    		} catch (Exception e) {
                e.printStackTrace();
    		}
    		break;
                 
        case R.id.noagradaButton:  
        	// Both vote buttons are disabled after a single vote
        	agrada.setEnabled(false);
        	noagrada.setEnabled(false);
    		// Same steps as the like case, applied to the dislike count and label.
    		int comptnoagrada = Integer.parseInt(noagradatv.getText().toString());
    		comptnoagrada ++;
    		tweet.setNotlikes(comptnoagrada);
   		
    		noagradatv.setText(String.valueOf(comptnoagrada));
    		try{
    			sqlPreferit.updateTweet(tweet.getObjectId(), tweet);
    			
        		ParseAPI.doIncreaseNotLikes(tweet.getObjectId());
    		} catch (Exception e) {
                e.printStackTrace();
    		}
    		
    		break;
        case R.id.ic_apendre_edit:
        	mostrarDialogPublicarTweetMsg();
    		break;

        case R.id.ic_preferits:
        	//Actualitze la bbdd
        	preferit=(!preferit);
    		ImageButton imgButton = (ImageButton)v;
    		if (preferit){
    			imgButton.setImageResource(R.drawable.ic_preferits_sel);
    			sqlPreferit.insertTweetPreferit(tweet);
    		}else{
    			imgButton.setImageResource(R.drawable.ic_preferits);
    			sqlPreferit.delete(tweet);
    		}
        	
	       break;

        default:
		break;
	        }
	 	}	
	
	
	
	
	public void mostrarDialogPublicarTweetMsg(){
		// Parse is initialised with the app keys before the current user is read.
		Parse.initialize(this, ParseAPI.getParseIdKey(),ParseAPI.getParseClientKey());
		
		ParseUser usuari = ParseUser.getCurrentUser();
		// Posting needs a logged-in user whose email is verified and who is not blocked; each
		// failed check shows its own dialog, and with no user the login screen is opened.
		if (usuari != null) {
			//Miro que el mail estiga validat
			boolean mailOK = usuari.getBoolean("emailVerified");
			boolean blocked = usuari.getBoolean("blocked");
			if (!mailOK){
				showDialog(IdentificacioService.USUARI_EMAIL_NO_CONFIRMAT);
			}else{
				if (blocked){
					showDialog(IdentificacioService.USUARI_BLOQUEJAT);	
				}else{
					// The reply dialog gets this message's objectId as link id, so what is posted
					// is stored as a reply to it.
					DialogTweet dTweet = new DialogTweet(this, tweet.getObjectId(),usuari.getUsername());
	
					alert = dTweet.getDialog();
					alert.show();
				}
			}
		} else {
			BraroTroUtilities.arrancaActivity(this,LoginActivity.class);

		}
		
	}


	
	/**
	 * Rebinds the adapter to llistaMsg and redraws; afegeixTwee changes the list but does not
	 * touch the view.
	 */
	public void refreshLlista(){
    	missatgeAdapter.setData(llistaMsg);
    	missatgeAdapter.notifyDataSetChanged();	    			
	}
	
	/**
	 * Removes the placeholder row when it is the only entry, raises the parent's reply count and
	 * saves it locally, then puts the new reply at the top.
	 */
	public void afegeixTwee(TweetMsg tw){
		if (llistaMsg.size() == 1 && llistaMsg.get(0).getMessage().equals(getString(R.string.primer_replica))  )
			llistaMsg.remove(0);
		tweet.setReplies(tweet.getReplies()+1);
		sqlPreferit.updateTweet(tweet.getObjectId(), tweet);
		llistaMsg.add(0,tw);
	}
	
	/**
	 * Builds the alerts requested through showDialog for the two account states; they cannot be
	 * cancelled by back, OK just closes them, and any other id yields null.
	 */
	@Override 
    protected Dialog onCreateDialog(int id) {
        int idMissatge;
        DialogInterface.OnClickListener clickListener;
        switch(id) {

        case IdentificacioService.USUARI_EMAIL_NO_CONFIRMAT:
        	idMissatge = R.string.usuari_mail_no_confirmat;
    		clickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
				}
   			};
      			
     			break;
     			
       case IdentificacioService.USUARI_BLOQUEJAT:
        	idMissatge = R.string.usuari_bloquejat;
    		clickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
				}
   			};
      			
     			break;

        default:
            return null;
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert)
       .setMessage(getString(idMissatge))
       .setCancelable(false)
       .setPositiveButton(android.R.string.ok, clickListener);
        return builder.create();
    }	
	 
}
