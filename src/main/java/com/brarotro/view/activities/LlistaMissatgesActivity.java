/*
 * Lists top-level messages and lets the user sort them, switch to the locally saved favourites,
 * open one to read its replies, and post a new message. onCreate loads the favourites from SQLite
 * and the messages from Parse on a background thread. mHandler then points llistaMsg at the remote
 * list and binds it. After a successful load, llistaMsg refers to llistaMsgParse or
 * llistaMsgPreferits, and a reference comparison with llistaMsgParse decides which view is
 * showing. Results from the reply screen copy counts back into the matching row, and a successful
 * login reopens the post dialog.
 */
package com.brarotro.view.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.model.entity.TweetMsg;
import com.brarotro.model.persistence.SQLiteTweetPreferit;
import com.brarotro.services.IdentificacioService;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.view.R;
import com.brarotro.view.adapters.MissatgesListViewAdapter;
import com.brarotro.view.alerts.DialogTweet;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LlistaMissatgesActivity extends PubliActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PopupWindow.OnDismissListener, LlistaMissatges {

	/**
	 * Request code for the login screen; reply screens use row positions as codes, which sit below
	 * it, so onActivityResult tells the two apart by comparing with this value.
	 */
	private final int PARAM_LOGIN = 0xFFFF; // FragmentActivity only takes 16-bit request codes
	/**
	 * Dialog id for the notice shown when favourites are used without the pro version.
	 */
	private final int DIALOG_PRO = -1;
	
	private List<TweetMsg> llistaMsg = new ArrayList<TweetMsg>(); 
	/**
	 * Messages loaded from Parse; the full, non-favourites view.
	 */
	private List<TweetMsg> llistaMsgParse = new ArrayList<TweetMsg>(); 
	/**
	 * Favourites from the local table, kept in date order when loaded.
	 */
	private List<TweetMsg> llistaMsgPreferits = new ArrayList<TweetMsg>();
    /**
     * Static, so it is shared by every instance; mHandler replaces it on a successful load.
     */
    private static MissatgesListViewAdapter missatgeAdapter = null;
	private Context context;
	private Dialog alert;
	/**
	 * Lets the search action close the popup instead of opening a second one; onDismiss clears it.
	 */
	private boolean popupObert = false;  // per no obrir el popup mes d'un cop?¿
    private PopupWindow pw = null;
    private ProgressDialog mProgress;
    private SQLiteTweetPreferit sqlPreferit;
    BraroTroApp braroTroApp;
    
    private final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	mProgress.dismiss();
                if (msg.what == 0) {
                	// From here on, reference equality with llistaMsgParse marks the full view,
                	// and the favourites toggle relies on it.
                	llistaMsg = llistaMsgParse;
                	missatgeAdapter = new MissatgesListViewAdapter(LlistaMissatgesActivity.this, llistaMsg);
                	ListView llista = (ListView)findViewById(R.id.listViewMissatges);
        			llista.setAdapter(missatgeAdapter);
        			llista.setOnItemClickListener(LlistaMissatgesActivity.this);	
                }else{
                	Toast.makeText(LlistaMissatgesActivity.this, getString(R.string.tweet_problemes), Toast.LENGTH_LONG).show();
                }
            }
    }; 
    
	
	@Override
	public void onCreate(Bundle icicle) {
		
		
		super.onCreate(icicle);
		setContentView(R.layout.llista_missatges);
		context = getApplicationContext();		
		sqlPreferit = new SQLiteTweetPreferit(this);
		// Built here too, so the sort and favourites actions find it before the load ends or when
		// it fails.
		missatgeAdapter = new MissatgesListViewAdapter(this, llistaMsg);
		
		


		
		try{
			mProgress = new ProgressDialog(this, R.style.Theme_Progress);
			mProgress.setMessage(getString(R.string.carregant)+ " " +getString(R.string.publicar_msg));
			mProgress.show();
			
			new Thread() {
	            @Override
	            public void run() {
	                int what = 0;

	                try {
	                	
	                	// A second helper is opened on the application context in this thread and
	                	// replaces the field; onStop closes whichever one the field then holds.
	                	sqlPreferit = new SQLiteTweetPreferit(context);
	                	
	                	llistaMsgPreferits = sqlPreferit.getTweetsPreferits();
	                	Collections.sort(llistaMsgPreferits,TweetMsg.comparatorData);
	                	// Top-level messages are saved with linkId "0". The reply screen passes a
	                	// message objectId here instead, to load its replies.
	                	llistaMsgParse = ParseAPI.getMissatges("0", LanguageUtilities.getIdiomaApp(context));
	                    
	                } catch (Exception ex) {
	                    what = 1;
	                } 
	                // Hands the outcome to the main thread, which owns the views and the adapter.
	                mHandler.sendMessage(mHandler.obtainMessage(what));
	            }
	        }.start();
	        
	        	        
		}catch(Exception ex){			
			
		}
		
		
	}
	


	
	@Override
	public void onPostCreate(Bundle icicle) {
		
		super.onPostCreate(icicle);
		
		String titol = getString(R.string.publicar_msg);

		// The layout's Toolbar becomes the action bar, so the inflated menu appears on it, and its
		// navigation icon reaches onOptionsItemSelected as the home id.
		Toolbar toolbar = (Toolbar) findViewById(R.id.llista_missatges_toolbar);
		toolbar.setTitle(titol);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.ic_back);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_missatges_llista, menu);
		// The favourites toggle is an ImageButton action view, whose clicks reach onClick.
		menu.findItem(R.id.ic_preferits_sel).getActionView().setOnClickListener(this);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else if (item.getItemId() == R.id.ic_buscar) {
			// The popup anchors on the action's own view, which carries the item id.
			onClick(findViewById(R.id.ic_buscar));
			return true;
		} else if (item.getItemId() == R.id.ic_apendre_edit) {
			mostrarDialogPublicarTweetMsg();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override 
    protected void onStart() { 
		super.onStart();
    } 
     
	
    @Override 
    protected void onStop() { 
        super.onStop();
        // Closes the local database helper each time the activity stops.
        sqlPreferit.close();
    }
	
	/**
	 * Opens the reply screen for the tapped row and uses its position as request code; tapping row
	 * 3 sends code 3, which is below PARAM_LOGIN and so handled as a reply-screen result.
	 */
	public void onItemClick(final AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = new Intent();
		intent.setClass(this, LlistaMissatgesReplicaActivity.class);
		intent.putExtra(TweetMsg.class.toString(), llistaMsg.get(pos));
		startActivityForResult(intent,pos);

	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes below PARAM_LOGIN come from reply screens; PARAM_LOGIN itself comes from the login
        // screen.
        if (requestCode < PARAM_LOGIN){
        	    if (data != null) { // Si resultados == null hubo un error o se pulso atras, no hacemos nada
	        		TweetMsg tweet = data.getParcelableExtra(TweetMsg.class.toString());
	        		// Favourites are reloaded because the reply screen can add, remove or update
	        		// one; if the favourites view was showing, llistaMsg is pointed at the fresh
	        		// list.
	        		llistaMsgPreferits.clear();
	                llistaMsgPreferits = sqlPreferit.getTweetsPreferits();
	                Collections.sort(llistaMsgPreferits,TweetMsg.comparatorData);
	        		if (llistaMsg != llistaMsgParse)
	        			llistaMsg = llistaMsgPreferits;
	       
	        		// Linear search by objectId; on a match, likes, dislikes and replies are
	        		// copied over, and with no match nothing is copied but the adapter is still
	        		// rebound.
	        		int index = 0;
	        		while ((index < llistaMsg.size()) && (!llistaMsg.get(index).getObjectId().equals(tweet.getObjectId())))
	        			index++;
	        		if (index < llistaMsg.size()){
		                llistaMsg.get(index).setLikes(tweet.getLikes());
		                llistaMsg.get(index).setNotlikes(tweet.getNotlikes()); 
		                llistaMsg.get(index).setReplies(tweet.getReplies());        			
	        		}
	        		
	        		missatgeAdapter.setData(llistaMsg);                   
	        		missatgeAdapter.notifyDataSetChanged();	        		
        	    }
		}else{
	    	// Return from login: the post dialog is reopened only when login finished with
	    	// RESULT_OK and data.
	    	if (data != null && resultCode == RESULT_OK) { 
	    		// Si resultados == null hubo un error o se pulso atras, no hacemos nada
	    		// aqui hemos vuelto del login
	    		mostrarDialogPublicarTweetMsg();
	    	} 
		}		
	}

	 public void onClick(View v) {	        
	        switch (v.getId()) {
	        case  R.id.id_pop_veure_missatge_data:
	        	pw.dismiss();
	        	// Each sort option sorts all three lists with the same comparator, so switching
	        	// between views keeps the chosen order; llistaMsg usually is one of the other two,
	        	// and sorting it again does not change its order.
	        	Collections.sort(llistaMsg,TweetMsg.comparatorData);
	        	Collections.sort(llistaMsgParse,TweetMsg.comparatorData);
	        	Collections.sort(llistaMsgPreferits,TweetMsg.comparatorData);
	        	missatgeAdapter.notifyDataSetChanged();
	    	break;
	        case  R.id.id_pop_veure_missatge_puntuacions:
	        	pw.dismiss();
	        	Collections.sort(llistaMsg,TweetMsg.comparatorLikes);
	        	Collections.sort(llistaMsgParse,TweetMsg.comparatorLikes);
	        	Collections.sort(llistaMsgPreferits,TweetMsg.comparatorLikes);
	        	missatgeAdapter.notifyDataSetChanged();	        	   	
	    	break;
	        case  R.id.id_pop_veure_missatge_repliques:
	        	pw.dismiss();
	        	Collections.sort(llistaMsg,TweetMsg.comparatorNumMsgs);
	        	Collections.sort(llistaMsgParse,TweetMsg.comparatorNumMsgs);
	        	Collections.sort(llistaMsgPreferits,TweetMsg.comparatorNumMsgs);
	        	missatgeAdapter.notifyDataSetChanged();	        	
	    	break;
	        case R.id.ic_preferits_sel:  
	        	// The favourites view is only for the pro version; otherwise DIALOG_PRO is shown.
	        	if (BraroTroApp.isVersioPro()){
	        		ImageButton imgButton = (ImageButton)v;
	        		// A reference to llistaMsgParse means the full list is showing, so this
	        		// switches to favourites with the selected icon; otherwise it goes back to the
	        		// full list.
	        		if (llistaMsg == llistaMsgParse){//No seleccionado
	        			imgButton.setImageResource(R.drawable.ic_preferits_sel);
	        			llistaMsg = llistaMsgPreferits;
	        			missatgeAdapter.setData(llistaMsg);
	        			missatgeAdapter.notifyDataSetChanged();	        			
	        		}else{
	        			imgButton.setImageResource(R.drawable.ic_preferits);
	        			llistaMsg = llistaMsgParse;
	        			missatgeAdapter.setData(llistaMsg);
	        			missatgeAdapter.notifyDataSetChanged();
	        		}	        		
	        	}else{
	        		showDialog(DIALOG_PRO);
	        	}
	            break;
	        
        case R.id.ic_buscar:
        	// popupObert decides whether this tap closes the popup or opens it.
        	if (popupObert)
        		pw.dismiss();
        	else
        		showPopupBuscar();
    		break;
        case R.id.ic_apendre_edit:
        	mostrarDialogPublicarTweetMsg();
    			break;
	       
        default:
	        	
		break;
	        }
	 	}
	 
	 private void showPopupBuscar() {
	       
			// Its three entries route their clicks to onClick, where each one sorts the lists.
			View layout = getLayoutInflater().inflate(R.layout.popup_find_missatge, null);
	         layout.findViewById(R.id.id_pop_veure_missatge_data).setOnClickListener(this);
	        layout.findViewById(R.id.id_pop_veure_missatge_puntuacions).setOnClickListener(this);
	        layout.findViewById(R.id.id_pop_veure_missatge_repliques).setOnClickListener(this);
	         
	         pw = new PopupWindow(layout, 0, 0, true);

             // Measuring with unspecified specs (0, 0) gives the content's natural size, which
             // then sizes the window.
             layout.measure(0, 0);            
             pw.setWidth(layout.getMeasuredWidth());
             pw.setHeight(layout.getMeasuredHeight());
             
	         // A background drawable together with outside-touchable lets a touch outside close
	         // the popup, and onDismiss then clears popupObert.
	         pw.setBackgroundDrawable(new BitmapDrawable());
	         pw.setOutsideTouchable(true);
	         pw.setOnDismissListener(this);	         
	         pw.showAsDropDown(findViewById(R.id.ic_buscar));		         
	         
	         popupObert=true;
	}	
	 
		public void mostrarDialogPublicarTweetMsg(){
			// Runs the same account checks as the reply screen; with no user, login is started for
			// a result with PARAM_LOGIN, so onActivityResult reopens this dialog after login.
			ParseUser usuari = ParseUser.getCurrentUser();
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
						// Link id "0" stores the new message as a top-level one.
						DialogTweet dTweet = new DialogTweet(this, "0",usuari.getUsername());
	
						alert = dTweet.getDialog();
						alert.show();
					}
				}
			} else {
				Intent i = new Intent(this, LoginActivity.class);
				startActivityForResult(i, PARAM_LOGIN);
			}
			
		}
	
	@Override 
	public void refreshLlista(){
    	missatgeAdapter.setData(llistaMsg);
    	missatgeAdapter.notifyDataSetChanged();	    			
	}
	
	
    @Override 
	public void afegeixTwee(TweetMsg tw){
		// Puts the new message first in whichever list is showing; the view is redrawn by
		// refreshLlista.
		llistaMsg.add(0,tw);
	}

	public void onDismiss() {
		// Called however the popup closes: by a sort choice, the search action or an outside
		// touch.
		popupObert=false;
	}
	

	
    @Override
    protected Dialog onCreateDialog(int id) {
        int idMissatge;
        DialogInterface.OnClickListener clickListener;
        switch(id) {
        case DIALOG_PRO:
        	idMissatge = R.string.onlyPro;
        		clickListener = new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
    				}
       			};
       			break;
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
