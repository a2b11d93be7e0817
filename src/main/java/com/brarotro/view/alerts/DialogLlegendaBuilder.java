/*
 * Builds a cancelable themed list dialog that serves as a legend, pairing each edibility level's
 * label with its icon.
 */
package com.brarotro.view.alerts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brarotro.view.R;
import com.brarotro.view.adapters.CompartirAdapter;

public class DialogLlegendaBuilder  implements DialogInterface.OnClickListener {
	
	private Activity parentActivity =  null;
	
	public DialogLlegendaBuilder(Activity parentActivity) {
		this.parentActivity = parentActivity;
	}
	
	public AlertDialog getDialog(){ 
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity,R.style.BraroTroAlertDialogTheme);
		
		String[] mLlegenda = { parentActivity.getString(R.string.mortal), parentActivity.getString(R.string.toxic), parentActivity.getString(R.string.insipit), parentActivity.getString(R.string.accpetable), parentActivity.getString(R.string.exquisit)};
		// Parallel to mLlegenda: entry i of each array describes the same level, in the order the
		// row adapter's switch uses for levels 0 to 4, with 1 as toxic.
		int Imatges[] = { R.drawable.bolet_mortal, R.drawable.bolet_toxic, R.drawable.bolet_insipid, R.drawable.bolet_bo, R.drawable.bolet_excelent};
		final CompartirAdapter palAdapter = new CompartirAdapter(parentActivity,android.R.layout.select_dialog_item, android.R.id.text1, mLlegenda, Imatges);		
		
		builder.setCancelable(true);
		builder.setAdapter(palAdapter, this);
		
		return builder.create();
		
	}	
	
	/**
	 * Taps on legend rows trigger no action here; the dialog is only for reading.
	 */
	public void onClick(DialogInterface dialog, int which){
		return;
	}
}
