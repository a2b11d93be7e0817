/*
 * Creates themed dialogs for one context: plain message and error alerts, a modal progress dialog
 * and an about box. The progress dialog is kept in a field so that hideLoading can close what
 * showLoading opened.
 */
package com.brarotro.view.alerts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarotro.view.R;

/**
 * Dialog helpers bound to one context. All of them use BraroTroAlertDialogTheme.
 */
public class AlertUtils {

	private Context mContext;
	/**
	 * Holds only the most recent progress dialog; calling showLoading twice replaces the
	 * reference, and hideLoading then closes only the newer one.
	 */
	private ProgressDialog loading;

	public AlertUtils(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Returns the builder without showing it, so the caller can add buttons and a title before
	 * calling show.
	 */
	public AlertDialog.Builder getAlertDialogBuilder(String message) {
		return new AlertDialog.Builder(mContext,R.style.BraroTroAlertDialogTheme)
				.setMessage(message);
	}

	public void showMessageDialog(final String message) {
		new AlertDialog.Builder(mContext,R.style.BraroTroAlertDialogTheme).setTitle(R.string.app_name)				
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setMessage(message).show();
	}
	
	public void showErrorDialog(final String message, final DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(mContext,R.style.BraroTroAlertDialogTheme).setTitle("")				
				.setPositiveButton(android.R.string.ok, listener).setMessage(message).show();
	}
	
	public void showLoading(String message){
		loading = new ProgressDialog(this.mContext, R.style.BraroTroAlertDialogTheme);
		loading.setTitle(mContext.getString(R.string.app_name));
		loading.setMessage(message);
		// Not cancelable, so the back key can't close it; it stays up until hideLoading runs.
		loading.setCancelable(false);
		loading.show();
	}

	public void hideLoading() {
		if(loading!=null && loading.isShowing()) {
			loading.dismiss();
		}
	}
	
	/**
	 * Builds the about box with the given version text but doesn't show it; the caller must call
	 * show() on the returned dialog.
	 */
	public Dialog showAboutDialog(String version) {
		final Dialog alertDialog = new Dialog(mContext,R.style.BraroTroAlertDialogTheme);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    alertDialog.setContentView(R.layout.settings_about);
	    
	    TextView appVers =(TextView)alertDialog.findViewById(R.id.about_vers);
	    appVers.setText(version);
	    
	    alertDialog.findViewById(R.id.about_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	 
		return alertDialog;
	}	
}
