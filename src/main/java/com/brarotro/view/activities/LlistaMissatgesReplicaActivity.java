package com.brarotro.view.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.TweetMsg;
import com.brarotro.model.persistence.SQLiteTweetPreferit;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.brarotro.view.adapters.ReplicaMissatgesListViewAdapter;
import com.brarotro.view.alerts.AlertUtils;
import com.brarotro.view.alerts.DialogTweet;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Activity que mostra una llista de missatges replicada a partir d un post de usuaris al mur
 *
 */
public class LlistaMissatgesReplicaActivity extends PubliActivity implements
		View.OnClickListener,LlistaMissatges {


	/**
	 * Static, so every instance shares it. It is assigned in onCreate and again in the handler, and
	 * refreshLlista uses it.
	 */
	private static ReplicaMissatgesListViewAdapter missatgeAdapter;
	private Dialog alert;
	private List<TweetMsg> llistaMsg=new ArrayList<TweetMsg>();
	private TextView agradatv,noagradatv;
	private ProgressDialog mProgress;
	private ImageButton agrada,noagrada;
	private TweetMsg tweet;
	private AlertUtils alertUtils;
    private Boolean preferit;
    private SQLiteTweetPreferit sqlPreferit;

	// Gestiona el resultat de la consulta concurrent a la base de dades
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the branch so the progress dialog closes on both success and
			// failure.
			mProgress.dismiss();
			if(msg.what==0){
				// An empty result gets one placeholder row with the primer_replica text.
				// afegeixTwee finds and removes it by that same text.
				if(llistaMsg.size()==0){
					// Es la primera resposta
					TweetMsg primerMsg=new TweetMsg("","",getString(R.string.primer_replica),"","","no_phone",0,0,0);
					llistaMsg.add(primerMsg);
				}
				ListView lista = (ListView) findViewById(R.id.listViewMissatges);
				missatgeAdapter= new ReplicaMissatgesListViewAdapter(LlistaMissatgesReplicaActivity.this,llistaMsg);
				lista.setAdapter(missatgeAdapter);
			}else{
				Toast.makeText(LlistaMissatgesReplicaActivity.this, getString(R.string.tweet_problemes), Toast.LENGTH_LONG).show();
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Creem el alert dialog
		alertUtils=new AlertUtils(this);
		setContentView(R.layout.llista_missatges_replica);
		// Built here too, so a reply posted before the load ends or after it fails finds it.
		missatgeAdapter = new ReplicaMissatgesListViewAdapter(this, llistaMsg);

		// Gestionem els botons d'agrada i no agrada
		agrada=(ImageButton)findViewById(R.id.agradaButton);
		noagrada=(ImageButton)findViewById(R.id.noagradaButton);
		agrada.setOnClickListener(this);
		noagrada.setOnClickListener(this);

		// Agafem el missatge principal
		Bundle datos = this.getIntent().getExtras();
		// The key is the class's toString() ("class " plus the full name). The caller and
		// onBackPressed must use the same key.
		tweet=datos.getParcelable(TweetMsg.class.toString());
        sqlPreferit=new SQLiteTweetPreferit(this);

		TextView username = (TextView) findViewById(R.id.userTextView);
		username.setText(tweet.getMessage());

		agradatv=(TextView)findViewById(R.id.agrada);
		agradatv.setText(String.valueOf(tweet.getLikes()));
		noagradatv=(TextView)findViewById(R.id.noagrada);
		noagradatv.setText(String.valueOf(tweet.getNotlikes()));

		// Fem l'actionbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.llista_replica_missatges_toolbar);
		toolbar.setTitle(R.string.contestacio);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.ic_back);

		// Creem el dialeg de carrega en concurrencia
		mProgress = new ProgressDialog(this);
		mProgress.setMessage(getString(R.string.carregant)+"   "+getString(R.string.publicar_msg));
		mProgress.show();

		new Thread() {
			public void run() {
				int resultat=1;
				try {
					// The list is replaced on the worker thread. The handler reads it only after
					// the message below arrives on the main thread.
					llistaMsg=ParseAPI.getMissatges(tweet.getObjectId(),LanguageUtilities.getIdiomaApp(getApplicationContext()));
					resultat=0;
				} catch (ParseException e) {
					resultat=1;
				} catch (Exception e) {
				}
				// A what of 0 builds the list, and any other value shows the toast. Views are only
				// touched in the handler.
				mHandler.sendMessage(mHandler.obtainMessage(resultat));
			}
		}.start();
	}
	@Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // preferit is set on both branches here, so the later toggle never unboxes a null Boolean.
        if(sqlPreferit.Exists(tweet.getObjectId())){
            preferit=true;
            ImageButton botoPreferit = (ImageButton)findViewById(R.id.ic_preferits);
            // The menu may not be inflated yet, so the button can be missing.
            if (botoPreferit != null) {
                botoPreferit.setImageResource(R.drawable.ic_star_semitranparent);
            }
        }else {
            preferit = false;
        }
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_replica_missatges_llista, menu);
		// The star is an ImageButton action view: its clicks are passed on as the item's, and it
		// shows the state onPostCreate read, since the menu did not exist yet then.
		final MenuItem itemPreferit = menu.findItem(R.id.ic_preferits);
		itemPreferit.getActionView().setOnClickListener(v -> onOptionsItemSelected(itemPreferit));
		((ImageButton)itemPreferit.getActionView()).setImageResource(Boolean.TRUE.equals(preferit) ? R.drawable.ic_star_semitranparent : R.drawable.ic_star_bar);
		return super.onCreateOptionsMenu(menu);
	}

/**
 * CALLBACKS
 */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Imatge de preferit clicada
        if(item.getItemId() == R.id.ic_preferits) {
            preferit = !preferit;
            ImageButton botoPreferit = (ImageButton)item.getActionView();
            if (preferit) {
                botoPreferit.setImageResource(R.drawable.ic_star_semitranparent);
                sqlPreferit.insertTweetPreferit(tweet);
            } else {
                botoPreferit.setImageResource(R.drawable.ic_star_bar);
                sqlPreferit.delete(tweet);
            }
            return true;
        // Imatge editar clicada
        }else if(item.getItemId() == R.id.ic_apendre_edit) {
            mostrarDialogPublicarTweetMsg();
            return true;
        // Imatge de la flecha clicada
        }else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

	}
	@Override
	public void onBackPressed()
	{
		// Retornem el missatge principal actualitzat
		Intent msg = new Intent();
		// Sends back the tweet with its updated likes and replies under the same key that onCreate
		// reads.
		msg.putExtra(TweetMsg.class.toString(),tweet);
		setResult(RESULT_OK, msg);
		super.onBackPressed();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agradaButton:
			// Both buttons are disabled after one vote, so only one vote counts per visit.
			agrada.setEnabled(false);
			noagrada.setEnabled(false);
			// The new count comes from the shown text, which onCreate set from the tweet, e.g. "3"
			// becomes 4.
			int comptagrada=Integer.parseInt(agradatv.getText().toString());
			comptagrada=comptagrada+1;
			tweet.setLikes(comptagrada);
			agradatv.setText(String.valueOf(comptagrada));
			try {
				// The local copy is updated before the remote increment. A failure in either is
				// only printed, and the shown count stays raised.
				sqlPreferit.updateTweet(tweet.getObjectId(), tweet);
				ParseAPI.doIncreaseLikes(tweet.getObjectId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.noagradaButton:
			agrada.setEnabled(false);
			noagrada.setEnabled(false);
			int comptnoagrada=Integer.parseInt(noagradatv.getText().toString());
			comptnoagrada=comptnoagrada+1;
			tweet.setNotlikes(comptnoagrada);
			noagradatv.setText(String.valueOf(comptnoagrada));
			try {
				sqlPreferit.updateTweet(tweet.getObjectId(), tweet);
				ParseAPI.doIncreaseNotLikes(tweet.getObjectId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;

		}
	}
	
	/**
	 * Mostrem el dialeg per a crear una replica al missatge principal
	 * Nomes es pot publicar si estàs loguejat, amb el mail verificat i no bloquejat
	 */
	public void mostrarDialogPublicarTweetMsg() {
		ParseUser user;
		user= ParseUser.getCurrentUser();
		if (user!=null){
			boolean mailVerificat = user.getBoolean("emailVerified");
			boolean bloquejat = user.getBoolean("blocked");

			if (!mailVerificat){
				alertUtils.showMessageDialog(getString(R.string.usuari_mail_no_confirmat));
			}
			else if(bloquejat){
				alertUtils.showMessageDialog(getString(R.string.usuari_bloquejat));
			}else{
				DialogTweet publicarTweet=new DialogTweet(this, tweet.getObjectId(), user.getUsername());
				alert=publicarTweet.getDialog();
				alert.show();
			}
		}
		else{
			// With no session the user is sent to log in instead of seeing the dialog.
			BraroTroUtilities.arrancaActivity(this, LoginActivity.class);
		}
	}


	/**
	 * Refresquem la llista
	 */
	@Override
	public void refreshLlista(){
		missatgeAdapter.setData(llistaMsg);
		missatgeAdapter.notifyDataSetChanged();
	}

	@Override
	public void afegeixTwee(TweetMsg tweetAfegir){
		// The first row is dropped only when it is the lone placeholder, so a real single reply is
		// kept.
		if(llistaMsg.size()==1){
			if(llistaMsg.get(0).getMessage().equals(getString(R.string.primer_replica))){
				llistaMsg.remove(0);
			}	
		}
		// The reply count is raised and saved locally before the new reply goes on top at index 0.
		tweet.setReplies(tweet.getReplies()+1);
		sqlPreferit.updateTweet(tweet.getObjectId(), tweet);
		llistaMsg.add(0,tweetAfegir);
	}
}
