/*
 * Offers a two-row share list, Facebook and Twitter, built from matching title and image arrays.
 * The position of the chosen row reaches onClick, which for row 0 passes the stored text and image
 * Uri to FacebookAPI.
 */
package com.brarotro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.brarotro.adaptor.CompartirAdapter;
import com.brarotro.externalservices.FacebookAPI;

public class DialogCompartir implements DialogInterface.OnClickListener {
	private Activity parentActivity = null;
	private final Uri fotoCompartir;
	private final String textCompartir;

	public DialogCompartir(Activity parent, Uri file, String text) {
		super();
		parentActivity = parent;
		fotoCompartir = file;
		textCompartir = text;
	}

	/*
	 * Construeix i retorna el dialog que demana el tipus de compartició
	 */
	public AlertDialog getDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);

		// An entry's position in these two arrays is the item index onClick receives, so the
		// arrays must keep the same order as each other and as the checks in onClick.
		int[] idImatges = new int[] {  R.drawable.login_facebook,
									   R.drawable.login_twitter_off
		};
		String[] titol = new String[] {  parentActivity.getString(R.string.tit_msgs_facebook),
										 parentActivity.getString(R.string.tit_msgs_twitter)
		};
		CompartirAdapter adapter = new CompartirAdapter(parentActivity, android.R.layout.select_dialog_item, android.R.id.text1,titol, idImatges );
		builder.setCancelable(true).setAdapter(adapter, this);
		return builder.create();
    }
	
	// ---------------------------------------
	// IMPLEMENTACIÓ DE LA INTERFICIE ONCLICK
	// ---------------------------------------
	@Override
	public void onClick(DialogInterface dialog, int item) {
		// Any other index, such as the Twitter row at 1, does nothing beyond the list dialog
		// closing.
		if (item==0) FacebookAPI.faceBookImage(textCompartir, fotoCompartir, parentActivity);
	}
}
