/*
 * Shows the five-level rating legend, from mortal to exquisit, as a cancelable list dialog. Its
 * rows pair each title with its image by position. It only gives information: onClick is empty, so
 * picking a row just closes the list.
 */
package com.brarotro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brarotro.adaptor.CompartirAdapter;

public class DialogLlegenda implements DialogInterface.OnClickListener {
	private Activity parentActivity = null;

	public DialogLlegenda(Activity parent) {
		super();
		parentActivity = parent;
	}

	/*
	 * Construeix i retorna el dialog amb la informació de la llegenda d'emojis
	 */
	public AlertDialog getDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);

		String[] titol = new String[] {  parentActivity.getString(R.string.mortal), 
				  						 parentActivity.getString(R.string.toxic),
				  						 parentActivity.getString(R.string.insipit),
				  						 parentActivity.getString(R.string.accpetable),
										 parentActivity.getString(R.string.exquisit),
		};
		// Must keep the same order and length as titol, because the adapter pairs the two arrays
		// by index.
		int[] idImatges = new int[] {R.drawable.bolet_mortal,
				R.drawable.bolet_toxic, R.drawable.bolet_insipid,
				R.drawable.bolet_bo, R.drawable.bolet_excelent };
		
		CompartirAdapter adapter = new CompartirAdapter(parentActivity, android.R.layout.select_dialog_item, android.R.id.text1,titol, idImatges );
		builder.setCancelable(true).setAdapter(adapter, this);
		return builder.create();
	}

	// ---------------------------------------
	// IMPLEMENTACIÓ DE LA INTERFICIE ONCLICK
	// ---------------------------------------
	@Override
	public void onClick(DialogInterface dialog, int item) {
	}
}
