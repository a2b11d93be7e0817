/*
 * Builds a cancelable themed alert that shows one comment text under a title and an icon; this
 * object handles its OK button.
 */
package com.brarotro.view.alerts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brarotro.view.R;

public class DialogComentariBuilder  implements DialogInterface.OnClickListener{
	private final String comentari;
	private Activity parentActivity =  null;
	
	public DialogComentariBuilder(Activity parentActivity, String comentari) {
		this.parentActivity = parentActivity;
		this.comentari = comentari;
	}

	public AlertDialog getDialog(){ 
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity,R.style.BraroTroAlertDialogTheme);
		
		builder.setTitle(this.parentActivity.getString(R.string.comentari_expert));
		builder.setMessage(this.comentari);
		builder.setCancelable(true);
		builder.setPositiveButton(android.R.string.ok,this);
		builder.setIcon(R.drawable.comentari_expert); 
		
		return builder.create();
	}	

	/**
	 * cancel() closes the dialog and, unlike dismiss(), also fires any cancel listener set on it.
	 */
	public void onClick(DialogInterface dialog, int which){
		dialog.cancel();
		return;
	}
}
