/*
 * Shows the end-of-round screen of the science quiz and lets the player publish or share the
 * score. onCreate reads the round's extras and builds a HighScore with the current Parse user's
 * name, or an empty name when no one is logged in. boletFallat then fills the result views, and if
 * a connection is available and HighScoreUtilities.guardarHighScore accepts the score, the publish
 * prompt opens. Publishing calls ParseAPI.addPuntuacio on a worker thread, and
 * mHandlerPublicarScore turns the result code into a success or failure dialog. Twitter sign-in
 * and Parse login come back through onActivityResult, matched by request code.
 */
package com.brarotro.activities;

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
import android.os.Vibrator;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brarotro.externalservices.FacebookAPI;
import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.BoletCore;
import com.brarotro.model.entity.ConsellJoc;
import com.brarotro.model.entity.HighScore;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.model.persistence.SQLiteBoletCore;
import com.brarotro.utilities.HighScoreUtilities;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.utilities.StringUtilities;
import com.brarotro.utilities.twitter.TweetHelper;
import com.parse.Parse;
import com.parse.ParseUser;

import java.util.Date;
import java.util.List;
import java.util.Random;

import twitter4j.TwitterException;

/**
 * Acts as the click listener for the layout buttons and for the popup rows, and as the popup's
 * dismiss listener so that popupObert stays in step with the window.
 */
public class JugarResultScienceActivity extends PubliActivity implements
		View.OnClickListener, PopupWindow.OnDismissListener {

	private static final String TAG = JugarResultScienceActivity.class
			.getName();
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; the two
	 * values only need to differ.
	 */
	private final int TWITTER_AUTH = 1;
	private final int LOGIN_ACTIVITY= 2;

	/**
	 * NO_ERROR and GENERAL_ERROR travel in Message.what from the publishing thread, while
	 * INSERTAT_CORRECTAMENT and INSERTAT_INCORRECTAMENT are dialog ids given to showDialog and
	 * mapped to messages in onCreateDialog.
	 */
	private final static int NO_ERROR = 0;
	private final static int GENERAL_ERROR = 12;
	private final static int INSERTAT_CORRECTAMENT = 6;
	private final static int INSERTAT_INCORRECTAMENT = 7;

	private ImageView boletJoc;
	private ImageView resultatJoc;
	private TextView nivellBoletaire;
	private TextView resultat;
	/**
	 * Holds the "idImage" extra; the exact text "Time out" selects the time-out layout in
	 * boletFallat, and any other non-null value is shown as the answer text.
	 */
	private String imageId;
	private BoletCore bolet;
	/**
	 * Index into bolet.getFoto() that picks which photo of the mushroom to show; it is set only
	 * when the level extra is not "7".
	 */
	private int posicioImgBolet;
	private String idSelected;
	private HighScore score;
	private BraroTroApp braroTroApp;
	private ParseUser usuari;
	private TextView queEra;
	
	/**
	 * Placeholders inside R.string.scoreFaceBook that publicarTwitter replaces with the level name
	 * and the score.
	 */
	private final String LEVEL_REPLACE = "#level";
	private final String SCORE_REPLACE = "#score";
	private final Context ctx = this;

	private PopupWindow pw = null;
	/**
	 * True while pw is on screen; onDismiss clears it, so an outside touch that closes the popup
	 * also resets the toggle.
	 */
	private boolean popupObert = false;

	private ProgressDialog mProgress = null;
	
	private TweetHelper tweet_hlp;
	
	/**
	 * Set by validar_login when the stored Twitter login cannot be verified and web sign-in has
	 * started; while it is true, publicarTwitter skips the confirm dialog.
	 */
	private boolean validarTwitter = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBarGenerator.setWindowProperties(this);
		setContentView(R.layout.jugar_resultat);

		this.resultatJoc = (ImageView) findViewById(R.id.resultatJoc);
		this.boletJoc = (ImageView) findViewById(R.id.boletJoc);
		this.nivellBoletaire = (TextView) findViewById(R.id.nivellBoletaire);
		this.resultat = (TextView) findViewById(R.id.resultText);

		findViewById(R.id.facebook).setOnClickListener(this);
		findViewById(R.id.twitter).setOnClickListener(this);
		findViewById(R.id.tornarJugar).setOnClickListener(this);
		findViewById(R.id.sortir).setOnClickListener(this);

		// Every extra is read as a string and parsed, so a missing or non-numeric "puntuacio"
		// throws here; the rest of onCreate reads score and relies on these extras being present.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			this.idSelected = bundle.getString("idSelected");
			this.imageId = bundle.getString("idImage");
			int puntuacio = Integer.parseInt(bundle.getString("puntuacio"));
			String nivell = bundle.getString("nivell");			
			braroTroApp = (BraroTroApp) this.getApplication();
			// Level "7" marks a finished game with no failed mushroom, so no photo index or
			// mushroom id is read, and bolet and posicioImgBolet keep null and 0.
			if (!nivell.equals(new Integer(7).toString())) {
				this.posicioImgBolet = Integer.parseInt(bundle
						.getString("posicioImgBolet"));
				int boletId = Integer.parseInt(bundle.getString("boletId"));
				this.bolet = braroTroApp.findBoletById(boletId);
			}
			String dateString = StringUtilities.formatDate(new Date());
			String idioma = LanguageUtilities.getIdiomaApp(ctx);

			// Parse must be initialized before the current user is read; after a later login,
			// onActivityResult fills in the empty user name.
			Parse.initialize(this, ParseAPI.getParseIdKey(),
					ParseAPI.getParseClientKey());
			usuari = ParseUser.getCurrentUser();
			if (usuari != null)
				this.score = new HighScore(usuari.getUsername(), 1, puntuacio, dateString,
						nivell, idioma, "android");
			else
				this.score = new HighScore("", 1, puntuacio, dateString,
						nivell, idioma, "android");
		}

		// Fills the views from score, so it has to run after the bundle is read.
		boletFallat();

		if (!BraroTroUtilities.isInternetAvailable(this)) {
			// Error no hi ha cap connexio
			Toast.makeText(
					this,
					this.getString(R.string.publicar) + " "
							+ this.getString(R.string.menu_menjar_no_internet),
					Toast.LENGTH_LONG).show();

		} else {
			// The prompt opens only when guardarHighScore returns true; without a connection only
			// the toast is shown and nothing is published.
			if (HighScoreUtilities.guardarHighScore(this.score, this)) {
				this.mostrarDialogPublicarHighScore();// normal
			}
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstance) {
		super.onPostCreate(savedInstance);

		final String titol = getString(R.string.resultat_jugar);
		final int[] actions = { R.menu.actionbar_jugar_fi };
		ActionBarGenerator.setActionBar(this, titol, actions);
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

	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.facebook:
			this.publicarFacebook();
			break;

		case R.id.twitter:
			this.publicarTwitter();
			break;

		// Starts a new round and finishes this screen, so Back does not return to the old result.
		case R.id.tornarJugar:			
				Intent intent = new Intent(this, JugarScienceActivity.class);
				startActivity(intent);
				finish();
			
			break;

		case R.id.sortir:			
				this.finish();
			
			break;

		
		// Rows of the popup built in showPopupJoc; each row closes the popup and, when online,
		// opens JugarHighScores with the list kind "Tots", "Lang", "Dia" or "Local".
		case R.id.id_pop_jugar_high_score:
		case R.id.id_pop_jugar_high_score_idioma:
		case R.id.id_pop_jugar_high_score_dia:
		case R.id.id_pop_jugar_high_score_meves:
			pw.dismiss();
			if (!BraroTroUtilities.isInternetAvailable(this)) {
				// Error no hi ha cap connexio
				Toast.makeText(this,
						this.getString(R.string.menu_menjar_no_internet),
						Toast.LENGTH_LONG).show();

			} else {
				Intent i = new Intent(this, JugarHighScores.class);
				if (view.getId() == R.id.id_pop_jugar_high_score) {
					i.putExtra("highscore", "Tots");
				}
				else if (view.getId() == R.id.id_pop_jugar_high_score_idioma) {
					i.putExtra("highscore", "Lang");
				}
				else if (view.getId() == R.id.id_pop_jugar_high_score_dia) {
					i.putExtra("highscore", "Dia");
				}
				else if (view.getId() == R.id.id_pop_jugar_high_score_meves) {
						i.putExtra("highscore", "Local");
					}
				i.putExtra("joc", 1); //Representa que es un jugarScience
			
				startActivity(i);
			}
			break;
		
		// The action-bar button toggles the popup: it dismisses pw when popupObert is true and
		// builds a new popup otherwise.
		case R.id.ic_action_jugar:
			if (popupObert) {
				// Si el popup esta obert, el tanquem
				pw.dismiss();
			} else {
				showPopupJoc();
			}
			break;
		
		default:
			break;
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Twitter web sign-in returns the OAuth verifier in the result extras, and it is
		// stored in tweet_hlp, which publicarTwitter created before starting the sign-in.
		if (requestCode == TWITTER_AUTH) {
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				String oauthVerifier = (String) extras.get("oauth_verifier");
				if (oauthVerifier != null) {
					Log.e("oauthVerifier ->", "rebut");
					tweet_hlp.Store_OAuth_verifier(oauthVerifier);
				}
			}
		} else if (requestCode == LOGIN_ACTIVITY) {
			// After a successful login, Parse is re-initialized and the current user re-read.
			// The score takes the user's name, and reopening the prompt lets publicarHighScore run
			// now that usuari is set.
			if (data != null){
				// A cancelled login or null data leaves the prompt closed, and nothing is
				// published.
				if (resultCode == RESULT_OK) {
					Parse.initialize(this, ParseAPI.getParseIdKey(),
							ParseAPI.getParseClientKey());
					usuari = ParseUser.getCurrentUser();
					if (usuari != null) score.setUsuariId(usuari.getUsername());
					//Tornem a la validacio del score
					this.mostrarDialogPublicarHighScore();
				}
			}
		}

	}

	@Override
	public void onDismiss() {
		popupObert = false;
	}

	/**
	 * Managed dialogs: each known id gives a non-cancelable alert whose OK button closes it, and
	 * any other id gives null; the activity keeps each dialog after it is first created.
	 */
	@Override
	protected Dialog onCreateDialog(int idDialog) {
		int idMissatge;
		DialogInterface.OnClickListener clickListener;
		switch (idDialog) {
		case INSERTAT_CORRECTAMENT:
			idMissatge = R.string.highScoreInsertat;
			clickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			};
			break;

		case INSERTAT_INCORRECTAMENT:
			idMissatge = R.string.highScoreNoInsertat;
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
				.setMessage(getString(idMissatge)).setCancelable(false)
				.setPositiveButton(android.R.string.ok, clickListener);
		return builder.create();
	}

	/**
	 * Vibrates for 750 ms, then shows the level and final score and picks one of three layouts:
	 * time out when imageId is "Time out", finished game when the level is "7", and a wrong answer
	 * otherwise. A NullPointerException in any branch is logged as a Flurry event instead of
	 * crashing, which can leave the views partly filled.
	 */
	private void boletFallat() {
		/* Engeguem el vibrador */
		Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		long milliseconds = 750;
		v.vibrate(milliseconds);

		/* Mostrem el resultat */
		String nivellBoletaireJoc = getString(R.string.tipus_boletaire) + " "
				+ HighScoreUtilities.obtenirNivellBoletaire(score, this);
		nivellBoletaire.setText(nivellBoletaireJoc + "\n" + getString(R.string.puntuacio_final) + " "+score.getPuntuacio());
		
		if (this.imageId != null && this.imageId.equals("Time out")) {
			//Time out

			try {
				TextView incorrecte = (TextView) findViewById(R.id.incorrecte);
				incorrecte
						.setText(this.getString(R.string.tempsout));

				this.resultatJoc.setVisibility(View.GONE);
				resultat.setText(" " + this.idSelected);

				// In the time-out branch, idSelected is shown as the player's pick, next to the
				// failed mushroom's photo at posicioImgBolet.
				this.boletJoc.setImageResource(this.bolet.getFoto()[this.posicioImgBolet]);

			} catch (NullPointerException e) {
				FlurryAgent.logEvent("Error resultat joc Time out");
			}
		} else if (score.getNivell().equals(new Integer(7).toString())) {

			try {
				TextView incorrecte = (TextView) findViewById(R.id.incorrecte);
				incorrecte.setText(this
						.getString(R.string.joc_finalitzat));

				resultat.setVisibility(View.GONE);
				queEra = (TextView) findViewById(R.id.resultTextEra);
				queEra.setVisibility(View.GONE);

				this.resultatJoc
						.setImageResource(R.drawable.correcte);
				this.boletJoc
						.setImageResource(R.drawable.comentari_expert);
			} catch (NullPointerException e) {
				FlurryAgent.logEvent("Error resultat joc Joc Acabat");
			}

		} else {
			//Incorrecte
			try {
				if (this.imageId != null)
					resultat.setText(this.imageId);
				resultatJoc.setImageResource(R.drawable.incorrecte);
				// The checks on bolet and its photo array let a round without mushroom data keep
				// the layout's default image.
				if (boletJoc != null && bolet != null && bolet.getFoto() != null
						&& bolet.getFoto().length > 0)
					boletJoc.setImageResource(bolet.getFoto()[this.posicioImgBolet]);

			} catch (NullPointerException e) {
				FlurryAgent.logEvent("Error resultat joc Incorrecte");
			}
		}

		// Picks one tip at random from those stored for this level; a null or empty list leaves
		// the tip view unchanged. With three tips, nextInt(3) gives index 0, 1 or 2.
		List<ConsellJoc> consells = obtenirConsell(Integer.parseInt(score
				.getNivell()));
		if (consells != null && consells.size() > 0) {
			Random random = new Random();
			int x = random.nextInt(consells.size());

			TextView consell = (TextView) findViewById(R.id.consell);
			consell.setText(getString(R.string.recorda) + "  "
					+ consells.get(x).getConsell());
		}

		this.mostrarNivellBolets();
	}

	/**
	 * Lights the level badges cumulatively: level 3 sets b2 and b3, and level 5 or higher,
	 * including the finished-game value 7, sets all four. Level 1 or lower changes none of them.
	 */
	private void mostrarNivellBolets() {

		int nivellAconseguit = Integer.parseInt(this.score.getNivell());

		ImageView b2 = (ImageView) findViewById(R.id.bol2);
		ImageView b3 = (ImageView) findViewById(R.id.bol3);
		ImageView b4 = (ImageView) findViewById(R.id.bol4);
		ImageView b5 = (ImageView) findViewById(R.id.bol5);

		if (nivellAconseguit == 2) {
			b2.setImageResource(R.drawable.boletaire2br);
		} else if (nivellAconseguit == 3) {
			b2.setImageResource(R.drawable.boletaire2br);
			b3.setImageResource(R.drawable.boletaire3br);
		} else if (nivellAconseguit == 4) {
			b2.setImageResource(R.drawable.boletaire2br);
			b3.setImageResource(R.drawable.boletaire3br);
			b4.setImageResource(R.drawable.boletaire4br);
		} else if (nivellAconseguit >= 5) {
			b2.setImageResource(R.drawable.boletaire2br);
			b3.setImageResource(R.drawable.boletaire3br);
			b4.setImageResource(R.drawable.boletaire4br);
			b5.setImageResource(R.drawable.boletaire5br);
		}
	}

	/**
	 * Reads the tips for the database language and the given level; any exception is logged and
	 * null is returned, which boletFallat treats as having no tips.
	 */
	private List<ConsellJoc> obtenirConsell(int nivell) {
		List<ConsellJoc> ditesJoc = null;

		try {
			SQLiteBoletCore boletCoreBD = new SQLiteBoletCore(this);
			String idioma = LanguageUtilities
					.getIdiomaDB(getApplicationContext());
			ditesJoc = boletCoreBD.getDitesJoc(idioma, nivell);
		} catch (Exception e) {
			Log.e(TAG, "Excepcio a obtenirConsell" + e.toString());
		}

		return ditesJoc;
	}

	/**
	 * Inflates a fresh prompt each time, so when it reopens after login the score and level are
	 * appended once more to the layout's own label text and not to text that was already extended.
	 */
	private void mostrarDialogPublicarHighScore() {
		final View dialogView = LayoutInflater.from(this.ctx).inflate(R.layout.jugar_prompt,
				null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(this.ctx, R.style.BraroTroDialogTheme));
		alertDialogBuilder.setView(dialogView);

		TextView puntuacio = (TextView) dialogView
				.findViewById(R.id.textPublicarHighScorePuntuacio);
		TextView nivell = (TextView) dialogView
				.findViewById(R.id.textPublicarHighScoreNivell);
		puntuacio.setText(puntuacio.getText()
				+ String.valueOf(this.score.getPuntuacio()));
		nivell.setText(nivell.getText()
				+ HighScoreUtilities.obtenirNivellBoletaire(
						this.score, this.ctx));

		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton(this.getString(R.string.publicar_dialog),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// A logged-in user publishes at once. Otherwise LoginActivity is
								// opened with LOGIN_ACTIVITY, and onActivityResult reopens this
								// prompt.
								if (JugarResultScienceActivity.this.usuari != null)
									JugarResultScienceActivity.this.publicarHighScore();
								else {
									Intent i = new Intent(
											JugarResultScienceActivity.this.ctx,
											LoginActivity.class);
									JugarResultScienceActivity.this.startActivityForResult(i, LOGIN_ACTIVITY);
								}
							}
						})
				.setNegativeButton(this.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}

	/**
	 * Shows the progress dialog on the UI thread, then calls ParseAPI.addPuntuacio on a new thread
	 * so that the network call does not block it, and any exception becomes GENERAL_ERROR. The
	 * result goes back through mHandlerPublicarScore because dialogs must be handled on the UI
	 * thread.
	 */
	public void publicarHighScore() {
		this.activarPogressDialog(getString(R.string.publicarHighScore));

		new Thread() {
			public void run() {
				int resultat = NO_ERROR;

				try {
					ParseAPI.addPuntuacio(JugarResultScienceActivity.this.score);
				} catch (Exception e) {
					resultat = GENERAL_ERROR;
				}
				
				//Return value
				JugarResultScienceActivity.this.mHandlerPublicarScore.sendMessage(JugarResultScienceActivity.this.mHandlerPublicarScore
						.obtainMessage(resultat));

			}
		}.start();
	}

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there; it dismisses
	 * mProgress, which publicarHighScore shows before starting the thread that sends the message.
	 */
	private final Handler mHandlerPublicarScore = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JugarResultScienceActivity.this.mProgress.dismiss();
			if (msg.what == NO_ERROR) {
				showDialog(INSERTAT_CORRECTAMENT);
			} else {
				showDialog(INSERTAT_INCORRECTAMENT);
			}
		}
	};

	/**
	 * measure(0, 0) passes UNSPECIFIED specs, so the popup takes the layout's natural size. The
	 * background drawable lets outside touches close the popup, and each close reaches onDismiss.
	 */
	private void showPopupJoc() {
		View layout = this.getLayoutInflater().inflate(
				R.layout.popup_resultat_joc, null);

		layout.findViewById(R.id.id_pop_jugar_high_score).setOnClickListener(
				this);
		layout.findViewById(R.id.id_pop_jugar_high_score_meves)
				.setOnClickListener(this);
		layout.findViewById(R.id.id_pop_jugar_high_score_idioma)
				.setOnClickListener(this);
		layout.findViewById(R.id.id_pop_jugar_high_score_dia)
				.setOnClickListener(this);

		pw = new PopupWindow(layout, 0, 0, true);
  
		layout.measure(0, 0);
		pw.setWidth(layout.getMeasuredWidth());
		pw.setHeight(layout.getMeasuredHeight());

		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);

		pw.setOnDismissListener(this);
		pw.showAsDropDown(findViewById(R.id.ic_action_jugar));
		popupObert = true;
	}
	
	/**
	 * Creates the ProgressDialog on first use and then reuses the same instance for later
	 * publishes.
	 */
	private void activarPogressDialog(String msg) {
		if (mProgress == null) {
			mProgress = new ProgressDialog(this);
		}
		mProgress.setMessage(getString(R.string.publicarHighScore));
		mProgress.show();
	}
	
	/**
	 * Builds the post from R.string.scoreFaceBook by replacing #level and #score and appending "
	 * #" plus the language hashtag; for example, a score of 120 turns "#score" into "120". Any
	 * exception while building the post shows the failure toast.
	 */
	private void publicarTwitter() {
		tweet_hlp = new TweetHelper(this);
		validar_login();
		try {
			String post = getString(R.string.scoreFaceBook);
			post = post.replace(LEVEL_REPLACE,
					HighScoreUtilities.obtenirNivellBoletaire(this.score, this));
			post = post.replace(SCORE_REPLACE, String.valueOf(this.score.getPuntuacio()));
			String idioma = LanguageUtilities.getIdiomaApp(this);
			String hashtag = LanguageUtilities
					.findLanguageDefined(idioma);
			post = post + " #" + hashtag;
			
			// When validar_login had to start web sign-in, no confirm dialog is shown, so the post
			// is offered only when the stored login was verified.
			if (!validarTwitter)
				mostrarMissatgeTwitter(post);
		} catch (Exception e) {

			Toast.makeText(this, getString(R.string.twitter_ko), Toast.LENGTH_LONG)
					.show();
		}
	}
	
	/**
	 * Asks for confirmation and sends the tweet on Yes. A TwitterException shows the failure
	 * toast, and a false send status shows it again whenever validarTwitter is false.
	 */
	private void mostrarMissatgeTwitter(final String missatge) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
 
		// set title
		alertDialogBuilder.setTitle("Twitter");

		// set dialog message
		alertDialogBuilder.setMessage(missatge)
			.setCancelable(false)
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					// if this button is clicked, send the tweet
					boolean twt_snd_status = false;
						try {
							twt_snd_status = tweet_hlp.Send_Tweet(missatge);
						} catch (TwitterException e) {
							Toast.makeText(getApplicationContext(), getString(R.string.twitter_ko),
									Toast.LENGTH_LONG).show();
						}
					
					if(twt_snd_status) {
						Toast.makeText(getApplicationContext(), getString(R.string.twitter_ok),
								Toast.LENGTH_LONG).show();
					} else if (!validarTwitter)	{
						Toast.makeText(getApplicationContext(), getString(R.string.twitter_ko),
								Toast.LENGTH_LONG).show();
					}
				}
			  })
			.setNegativeButton("No",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					// if this button is clicked, just close
					// the dialog box and do nothing
					dialog.cancel();
				}
			});
 
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
 
			// show it
			alertDialog.show();
			
			
	}
	
	/**
	 * Resets validarTwitter on each call; if tweet_hlp cannot verify the stored login data, it
	 * opens TwitterWebActivity at the helper's authentication URL under TWITTER_AUTH.
	 */
	private void validar_login() {
			validarTwitter = false;
			if (!this.tweet_hlp.verify_logindata()) {
				validarTwitter = true;
				Intent i = new Intent(this, TwitterWebActivity.class);
				i.putExtra("URL", this.tweet_hlp.get_AuthenticationURL());
				startActivityForResult(i, TWITTER_AUTH);
			} 
	}
	
	/**
	 * Passes the level name and the score, as text, to FacebookAPI.faceBookScore, with this
	 * activity as the context.
	 */
	private void publicarFacebook() {
		FacebookAPI.faceBookScore(HighScoreUtilities.obtenirNivellBoletaire(this.score, this), String.valueOf(this.score.getPuntuacio()), this);
	}
}
