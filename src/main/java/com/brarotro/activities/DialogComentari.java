/*
 * Wraps a comment text in a cancelable alert with the expert-comment title and icon. Callers build
 * it with getDialog, and its OK button calls back into onClick.
 */
package com.brarotro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogComentari implements DialogInterface.OnClickListener {
	private Activity parentActivity = null;
	private final String comentari;

	public DialogComentari(Activity parent, String comentari) {
		super();
		parentActivity = parent;
		this.comentari = comentari;
	}

	public AlertDialog getDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);

		builder.setTitle(parentActivity.getString(R.string.comentari_expert));
		builder.setMessage(comentari);
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok, this);
		builder.setIcon(R.drawable.comentari_expert);
		
		return builder.create();
    }
	
	// ---------------------------------------
	// IMPLEMENTACIÓ DE LA INTERFICIE ONCLICK
	// ---------------------------------------
	@Override
	public void onClick(DialogInterface dialog, int item) {
		// Unlike dismiss, cancel also runs any cancel listener set on the dialog.
		dialog.cancel();
	}
}
