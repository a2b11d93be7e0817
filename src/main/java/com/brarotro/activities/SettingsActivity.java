/*
 * Settings screen built from R.layout.settings. onPreferenceClick dispatches clicks on the
 * preference keys to dialogs, other activities, email or logout actions. onPreferenceChange
 * applies the notification checkbox. Dialogs are created lazily by id in onCreateDialog. The
 * static canviIdioma switches the app language, then on a worker thread reloads data and moves
 * notification subscriptions to the new language.
 */
package com.brarotro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brarotro.externalservices.FacebookAPI;
import com.brarotro.externalservices.ParseAPI;
import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.utilities.twitter.TweetHelper;
import com.parse.ParseUser;

public class SettingsActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

	private static final String TAG = SettingsActivity.class.getName();
	private static final int LOGOFF_FACEBOOK_OK = 0;
	private static final int LOGOFF_FACEBOOK_ERR = 1;
	private static final int LOGOFF_TWITTER_OK = 2;
	private static final int LOGOFF_TWITTER_ERR = 3;

	private static final int TIPUS_NOMS_BOLETS = 4;

	/**
	 * Static so the worker thread started by canviIdioma can read them after the calling activity
	 * is gone.
	 */
	private static String idiomaSel;

	private static Context context;

	private static BraroTroApp braroTroApp = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		ActionBarGenerator.setWindowProperties(this);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.settings);

		// Every key here must exist in the settings resource, or findPreference returns null and
		// onCreate fails.
		findPreference("about").setOnPreferenceClickListener(this);
		findPreference("contact").setOnPreferenceClickListener(this);
		findPreference("idiomaApp").setOnPreferenceClickListener(this);
		findPreference("gestioMeusBolets").setOnPreferenceClickListener(this);
		findPreference("Logout").setOnPreferenceClickListener(this);
		findPreference("FaceBookLogout").setOnPreferenceClickListener(this);
		findPreference("TwitterLogout").setOnPreferenceClickListener(this);
		findPreference("tipusNoms").setOnPreferenceClickListener(this);
		findPreference("checkNotif").setOnPreferenceChangeListener(this);


	}

	public void onPostCreate(Bundle icicle) {
		super.onPostCreate(icicle);
		String titol = getString(R.string.tit_settings);
		ActionBarGenerator.setActionBar(this, titol, new int[0]);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Any exception thrown by an action is swallowed, and the click always reports as handled
		// by returning true.
		try {
			if (preference.getKey().equals("about"))
				showAbout();
			else if (preference.getKey().equals("gestioMeusBolets"))
				BraroTroUtilities.arrancaActivity(this,
						SettingsGestioActivity.class);

			else if (preference.getKey().equals("idiomaApp"))
				showIdioma();

			else if (preference.getKey().equals("tipusNoms"))
				showDialog(TIPUS_NOMS_BOLETS);

			else if (preference.getKey().equals("contact")) {
				// ACTION_SENDTO with a mailto URI limits the chooser to email apps; the chooser
				// title is empty.
				startActivity(Intent.createChooser(new Intent(
						Intent.ACTION_SENDTO, Uri.fromParts("mailto",
								"support@app.example", null)), ""));
			} else if (preference.getKey().equals("Logout")) {
				ParseUser.logOut();
				finish();
			} else if (preference.getKey().equals("FaceBookLogout")) {
				if (FacebookAPI.faceBookLogOff(this))
					showDialog(LOGOFF_FACEBOOK_OK);
				else
					showDialog(LOGOFF_FACEBOOK_ERR);
			} else if (preference.getKey().equals("TwitterLogout")) {
				// The Twitter branch always shows the OK dialog after Logoff, whatever that call
				// does.
				TweetHelper tweet_hlp = new TweetHelper(this);
				tweet_hlp.Logoff();
				showDialog(LOGOFF_TWITTER_OK);
			}

		} catch (Exception ex) {

		}

		return true;
	}

	@Override
	protected Dialog onCreateDialog(int idDialog) {
		AlertDialog dialog = null;
		int idMissatge;

		AlertDialog.Builder builder;

		// The name-type dialog writes the tapped index under TIPUS_NOM_BOLETS: 0 for popular
		// names, 1 for scientific names, in the order of the tipus array. commit writes
		// synchronously.
		if (idDialog == TIPUS_NOMS_BOLETS) {

			final CharSequence[] tipus = {
					getResources().getString(R.string.tipus_nom_popular),
					getResources().getString(R.string.tipus_nom_cientific) };

			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.set_tipus_noms).setItems(tipus,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences sp = PreferenceManager
									.getDefaultSharedPreferences(SettingsActivity.this);
							SharedPreferences.Editor spe = sp.edit();
							spe.putInt("TIPUS_NOM_BOLETS",
									which);
							spe.commit();
						}
					});

			dialog = builder.create();
		} else {

			DialogInterface.OnClickListener clickListener;

			// Each logoff dialog closes the settings screen on OK. Unknown ids return null, which
			// showDialog treats as no dialog.
			switch (idDialog) {

			case LOGOFF_FACEBOOK_OK:
				idMissatge = R.string.logoffFacebook_OK;
				clickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						SettingsActivity.this.finish();
					}
				};
				break;
			case LOGOFF_FACEBOOK_ERR:
				idMissatge = R.string.logoffFacebook_ERR;
				clickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						SettingsActivity.this.finish();
					}
				};
				break;
			case LOGOFF_TWITTER_OK:
				idMissatge = R.string.logoffTwitter_OK;
				clickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						SettingsActivity.this.finish();
					}
				};
				break;
			case LOGOFF_TWITTER_ERR:
				idMissatge = R.string.logoffTwitter_ERR;
				clickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						SettingsActivity.this.finish();
					}
				};
				break;
			default:
				return null;
			}
			builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(getString(idMissatge)).setCancelable(false)
					.setPositiveButton(android.R.string.ok, clickListener);

			dialog = builder.create();
		}
		return dialog;

	}

	/**
	 * When the language dialog reports completion through fet, the settings screen is finished.
	 * Errors from building or showing it are ignored.
	 */
	private void showIdioma() {
		try {
			SelIdiomaDialog sid = new SelIdiomaDialog(this,
					new SelIdiomaDialog.FetListener() {

						@Override
						public void fet() {
							idiomaCanviat();
						}
					});
			sid.setCanceledOnTouchOutside(true);
			sid.show();
		} catch (final Exception e) {
		}
	}

	private void showAbout() {
		View layout = LayoutInflater.from(this).inflate(R.layout.about, null);
		TextView txtVers = (TextView) layout.findViewById(R.id.about_vers);
		// The version line is the about label, a space, then versionName from the package info,
		// e.g. "Version 2.1".
		txtVers.setText(this.getString(R.string.about_vers) + " "
				+ BraroTroUtilities.getPackageInfo(this).versionName);

		// The builder is themed through a ContextThemeWrapper because it takes a context, not a
		// style id.
		ContextThemeWrapper ctw = new ContextThemeWrapper(this,
				R.style.BraroTroDialogTheme);
		AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
		builder.setView(layout);
		builder.setPositiveButton(getString(R.string.about_btn),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Only checkNotif is handled. Returning false when the channel update throws tells the
	 * framework to reject the new checkbox value.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean ret = true;
		try {
			if (preference.getKey().equals("checkNotif")) {
				Boolean ckeckActiu = (Boolean) newValue;
				BraroTroUtilities.setCanalNotificacions(
						this.getApplicationContext(), ckeckActiu.booleanValue());
			}
		} catch (Exception e) {
			Log.e(TAG, "Excepcio al fixar setting " + e.toString());
			ret = false;
		}
		return ret;
	}

	/**
	 * Static so other activities can change the language. The application and its context are kept
	 * rather than the activity, so the worker does not depend on the activity's lifetime.
	 */
	public static void canviIdioma(Activity activity, String nouIdioma) {
		braroTroApp = (BraroTroApp) activity.getApplication();
		context = activity.getApplicationContext();
		idiomaSel = nouIdioma;

		// The language is stored before the thread starts, so the reload and the resubscription
		// run after the change.
		LanguageUtilities.setIdiomaApp(context, nouIdioma);

		Thread t = new Thread() {
			public void run() {
				braroTroApp.carregaBoletsAMemoria();
				// Existing channels are unsubscribed before the channel for idiomaSel is set.
				ParseAPI.unsubscribeChannels(context);

				BraroTroUtilities.setCanalNotificacions(context, idiomaSel);

			}
		};
		t.start();
	}


	private void idiomaCanviat() {
		finish();
	}

}
