/*
 * Lets the user pick the app language from a grid of icons and names. onCreate chooses a pair of
 * resource arrays, icons and labels, that suits the device locale. The click listener maps the
 * tapped label to a language code, saves it as a preference, tells the CanviIdiomaListener and
 * closes the dialog.
 */
package com.brarotro.view.alerts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brarotro.model.entity.Idioma;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.view.R;
import com.brarotro.view.adapters.GridMenuAdapter;
import com.brarotro.view.listeners.CanviIdiomaListener;

import java.util.Locale;

public class SelIdiomaDialog extends Dialog{

	/**
	 * The application context, used for resources and for saving the preference, while the dialog
	 * itself is bound to the activity.
	 */
	private final Context context;
	private final Activity callingActivity;
	/**
	 * Kept in fields because the click listener reads the same labels array that filled the grid,
	 * so grid positions line up with labels.
	 */
	private int idArrayImatges = R.array.idioma_img_default;
	private int idArrayLiterals = R.array.set_idiomes_default;
	private final CanviIdiomaListener listener;
	

	public SelIdiomaDialog(Activity parent,CanviIdiomaListener listener) {
		super(parent);
		this.listener = listener;
		this.callingActivity = parent;
		this.context = parent.getApplicationContext();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_idioma);
        
		// Locale.toString joins language and country with an underscore, for example "fr_FR"; only
		// exact matches change the arrays, so "fr_CA" keeps the default pair.
		String defaultSysLang = Locale.getDefault().toString();
		LanguageUtilities.getIdiomaApp(getContext());
		
		if (defaultSysLang.equals("ca_ES")) {
			idArrayImatges = R.array.idioma_img_catala;
			idArrayLiterals = R.array.set_idiomes_catala;
			
		} else if (defaultSysLang.equals("es_ES")) {
			idArrayImatges = R.array.idioma_img_castella;
			idArrayLiterals = R.array.set_idiomes_castella;
			
		} else if (defaultSysLang.equals("eu_ES")) {
			// Basque and Galician (gl_ES) both use the Castilian arrays.
			idArrayImatges = R.array.idioma_img_castella;
			idArrayLiterals = R.array.set_idiomes_castella;
			
		} else if (defaultSysLang.equals("gl_ES")) {
			idArrayImatges = R.array.idioma_img_castella;
			idArrayLiterals = R.array.set_idiomes_castella;
			
		} else if (defaultSysLang.equals("fr_FR")) {
			idArrayImatges = R.array.idioma_img_frances;
			idArrayLiterals = R.array.set_idiomes_frances;
			
		} else if (defaultSysLang.equals("it_IT")) {
			idArrayImatges = R.array.idioma_img_italia;
			idArrayLiterals = R.array.set_idiomes_italia;
			
		} else if (defaultSysLang.equals("de_DE")) {
			idArrayImatges = R.array.idioma_img_alemany;
			idArrayLiterals = R.array.set_idiomes_alemany;
			
		} else if (defaultSysLang.equals("pl_PL")) {
			idArrayImatges = R.array.idioma_img_polac;
			idArrayLiterals = R.array.set_idiomes_polac;
			
		} else if (defaultSysLang.equals("pt_PT")) {
			idArrayImatges = R.array.idioma_img_portugues;
			idArrayLiterals = R.array.set_idiomes_portugues;
			
		} else if (defaultSysLang.equals("fi_FI")) {
			idArrayImatges = R.array.idioma_img_finlandes;
			idArrayLiterals = R.array.set_idiomes_finlandes;
			
		} else if (defaultSysLang.equals("sv_SE")) {
			idArrayImatges = R.array.idioma_img_suec;
			idArrayLiterals = R.array.set_idiomes_suec;
			
		} else if (defaultSysLang.equals("ru_RU")) {
			idArrayImatges = R.array.idioma_img_rus;
			idArrayLiterals = R.array.set_idiomes_rus;
			
		} else if (defaultSysLang.equals("da_DK")) {
			idArrayImatges = R.array.idioma_img_danes;
			idArrayLiterals = R.array.set_idiomes_danes;
		} else if (defaultSysLang.equals("bg_BG")) {
			idArrayImatges = R.array.idioma_img_bulgar;
			idArrayLiterals = R.array.set_idiomes_bulgar;
		}

		GridView idiomesGridView = (GridView)findViewById(R.id.selIdiomaGrid);

		final GridMenuAdapter idiomesAdapter = new GridMenuAdapter(context);
			
		TypedArray iconArray = context.getResources().obtainTypedArray(idArrayImatges);
	 	// Resource ids must be read through a TypedArray; an entry that isn't a resource reference
	 	// yields -1.
	 	int [] Imatges = new int[iconArray.length()];
	 	 	
	 	for (int i = 0; i < Imatges.length; i++) {
	 		 Imatges[i] = iconArray.getResourceId(i, -1);
	 	} 	
	 	// The TypedArray must be recycled after use and can't be read afterwards, so the ids are
	 	// copied out first.
	 	iconArray.recycle();
		
		// The icon and label arrays are paired by index, so both resources must list the languages
		// in the same order and with the same length.
		idiomesAdapter.setData(Imatges, context.getResources().getStringArray(idArrayLiterals));
		idiomesGridView.setAdapter(idiomesAdapter);
		idiomesGridView.setOnItemClickListener( new IdiomaSeleccionatListener());
	}
	

	/**
	 * Runs on each grid tap; position indexes both the grid and the labels array.
	 */
	private class IdiomaSeleccionatListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			
				String idioma = Idioma.ENGLISH;
				// Compares the tapped label with each known label constant; a label that matches
				// none, or one that matches I_ENGLISH, leaves English.
				String idiomaLiteral= context.getResources().getStringArray(idArrayLiterals)[position];
				
				if (idiomaLiteral.equals(Idioma.I_ALEMANY)) {
					idioma = Idioma.ALEMANY;
				} else if (idiomaLiteral.equals(Idioma.I_CASTELLA)) {
					idioma = Idioma.CASTELLA;
				} else if (idiomaLiteral.equals(Idioma.I_CATALA)) {
					idioma = Idioma.CATALA;
				} else if (idiomaLiteral.equals(Idioma.I_ENGLISH)) {
					idioma = Idioma.ENGLISH;
				} else if (idiomaLiteral.equals(Idioma.I_EUSKERA)) {
					idioma = Idioma.EUSKERA;
				} else if (idiomaLiteral.equals(Idioma.I_FINLANDES)) {
					idioma = Idioma.FINLANDES;
				} else if (idiomaLiteral.equals(Idioma.I_FRANCES)) {
					idioma = Idioma.FRANCES;
				} else if (idiomaLiteral.equals(Idioma.I_GALLEC)) {
					idioma = Idioma.GALLEC;
				} else if (idiomaLiteral.equals(Idioma.I_ITALIA)) {
					idioma = Idioma.ITALIA;
				} else if (idiomaLiteral.equals(Idioma.I_POLAC)) {
					idioma = Idioma.POLAC;
				} else if (idiomaLiteral.equals(Idioma.I_PORTUGUES)) {
					idioma = Idioma.PORTUGUES;
				} else if (idiomaLiteral.equals(Idioma.I_RUS)) {
					idioma = Idioma.RUS;
				} else if (idiomaLiteral.equals(Idioma.I_SUEC)) {
					idioma = Idioma.SUEC;
				} else if (idiomaLiteral.equals(Idioma.I_DANES)) {
					idioma = Idioma.DANES;
				} else if (idiomaLiteral.equals(Idioma.I_BULGAR)) {
					idioma = Idioma.BULGAR;
				}
				
				// The preference is saved before the listener runs, so a listener that reads the
				// stored setting already sees the new language.
				LanguageUtilities.setIdiomaPref(context, idioma);
				listener.canviIdioma(idioma);
				
				dismiss();
        }
	}
	
}
