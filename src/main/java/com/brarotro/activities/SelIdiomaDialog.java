/*
 * Shows a grid of language icons and labels and saves the one the user taps as the app language.
 * The pair of resource arrays used is chosen from the device's default locale string, falling back
 * to the default arrays when no case matches. A tap maps the tapped label to a language code
 * through the Idioma constants, stores it as a preference, passes it to
 * SettingsActivity.canviIdioma, closes the dialog and then calls the caller's FetListener.
 */
package com.brarotro.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brarotro.adaptor.GridMenuAdapter;
import com.brarotro.model.entity.Idioma;
import com.brarotro.utilities.LanguageUtilities;

import java.util.Locale;

/**
 * <code>Dialog</code> per seleccionar l'idioma.
 * </p>
 *
 */
public class SelIdiomaDialog extends Dialog  {

	/**
	 * Told once the user has picked a language and the dialog has closed.
	 */
	private final FetListener fetListener;  // Per detectar quan s'acaba
	private final Context context;
	private final Activity callingActivity;
	
	/**
	 * Defaults used when the device locale matches none of the cases in onCreate.
	 */
	int idArrayImatges = R.array.idioma_img_default;
	int idArrayLiterals = R.array.set_idiomes_default;
	
    public SelIdiomaDialog(Activity callingActivity, FetListener fetListener) {
        super(callingActivity);
        this.fetListener = fetListener;
		this.callingActivity = callingActivity;

        // Resources and the grid adapter use the application context, while the activity itself is
        // kept only to pass to SettingsActivity.canviIdioma.
        this.context = callingActivity.getApplicationContext();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.sel_idioma);

    	// Ajusta les imatges i els literals en funció de l'idioma del dispositiu
		String idiomaAndroid = Locale.getDefault().toString();
		
		LanguageUtilities.getIdiomaApp(getContext());
		
        if (idiomaAndroid.equals("ca_ES")) {
        	idArrayImatges = R.array.idioma_img_catala;
        	idArrayLiterals  = R.array.set_idiomes_catala;
        } else if (idiomaAndroid.equals("es_ES")) {
        	idArrayImatges = R.array.idioma_img_castella;
        	idArrayLiterals  = R.array.set_idiomes_castella;
        } else if(idiomaAndroid.equals("es_ES")) {
        	idArrayImatges = R.array.idioma_img_castella;
        	idArrayLiterals  = R.array.set_idiomes_castella;
        } else if(idiomaAndroid.equals("es_ES")) {
        	idArrayImatges = R.array.idioma_img_castella;
        	idArrayLiterals  = R.array.set_idiomes_castella;
		} else if(idiomaAndroid.equals("fr_FR")) {
			idArrayImatges = R.array.idioma_img_frances;
			idArrayLiterals  = R.array.set_idiomes_frances;
        } else if(idiomaAndroid.equals("it_IT")) {
        	idArrayImatges = R.array.idioma_img_italia;
        	idArrayLiterals  = R.array.set_idiomes_italia;
        } else if(idiomaAndroid.equals("de_DE")) {
        	idArrayImatges = R.array.idioma_img_alemany;
        	idArrayLiterals  = R.array.set_idiomes_alemany;
        } else if(idiomaAndroid.equals("pl_PL")) {
        	idArrayImatges = R.array.idioma_img_polac;
        	idArrayLiterals  = R.array.set_idiomes_polac;
        } else if(idiomaAndroid.equals("pt_PT")) {
        	idArrayImatges = R.array.idioma_img_portugues;
        	idArrayLiterals  = R.array.set_idiomes_portugues;
        } else if(idiomaAndroid.equals("fi_FI")) {
        	idArrayImatges = R.array.idioma_img_finlandes;
        	idArrayLiterals  = R.array.set_idiomes_finlandes;
        } else if(idiomaAndroid.equals("sv_SE")) {
        	idArrayImatges = R.array.idioma_img_suec;
        	idArrayLiterals  = R.array.set_idiomes_suec;
        } else if(idiomaAndroid.equals("ru_RU")) {
        	idArrayImatges = R.array.idioma_img_rus;
        	idArrayLiterals  = R.array.set_idiomes_rus;
        }

        // Crea el grid i rep els events del clic.
        GridView gridIdiomes = (GridView) findViewById(R.id.selIdiomaGrid);
        GridMenuAdapter gridIdiomesAdapter = new GridMenuAdapter(context);

        // Obté les icones a partir dels recursos
        TypedArray typedFlags = this.context.getResources().obtainTypedArray(idArrayImatges);
        int[] iconesIdiomes = new int[typedFlags.length()];
        for (int i = 0; i < iconesIdiomes.length; i++)
        {
        	iconesIdiomes[i] = typedFlags.getResourceId(i, -1);
        }
        // A TypedArray must be recycled once read; the ids already copied into iconesIdiomes stay
        // valid.
        typedFlags.recycle();  // Allibera memòria

        // Icons and labels are given as two parallel arrays, so position i in the grid pairs icon
        // i with label i.
        gridIdiomesAdapter.setData(iconesIdiomes, this.context.getResources().getStringArray(idArrayLiterals));
        gridIdiomes.setAdapter(gridIdiomesAdapter);
        gridIdiomes.setOnItemClickListener(new IdiomaSeleccionatListener());
    }
    
    /**
     * Callback for the caller, fired after a language is chosen and the dialog dismissed.
     */
    public interface FetListener {
	   	 public void fet();
	}
    
    private class IdiomaSeleccionatListener implements AdapterView.OnItemClickListener {

		/* (non-Javadoc)
		 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			// The labels are read again from the same array given to the adapter, so pos picks the
			// label the user tapped.
			String[] idiomes = context.getResources().getStringArray(idArrayLiterals);
			String idioma = idiomes[pos];
			// A label that matches no known Idioma name leaves English as the chosen code.
			String idiomaAcronim = Idioma.ENGLISH;  // Per defecte
			
			if (idioma.equals(Idioma.I_ALEMANY)) {
				idiomaAcronim = Idioma.ALEMANY;
			} else if (idioma.equals(Idioma.I_CASTELLA)) {
				idiomaAcronim = Idioma.CASTELLA;
			} else if (idioma.equals(Idioma.I_CATALA)) {
				idiomaAcronim = Idioma.CATALA;
			} else if (idioma.equals(Idioma.I_ENGLISH)) {
				idiomaAcronim = Idioma.ENGLISH;
			} else if (idioma.equals(Idioma.I_EUSKERA)) {
				idiomaAcronim = Idioma.EUSKERA;
			} else if (idioma.equals(Idioma.I_FINLANDES)) {
				idiomaAcronim = Idioma.FINLANDES;
			} else if (idioma.equals(Idioma.I_FRANCES)) {
				idiomaAcronim = Idioma.FRANCES;
			} else if (idioma.equals(Idioma.I_GALLEC)) {
				idiomaAcronim = Idioma.GALLEC;
			} else if (idioma.equals(Idioma.I_ITALIA)) {
				idiomaAcronim = Idioma.ITALIA;
			} else if (idioma.equals(Idioma.I_POLAC)) {
				idiomaAcronim = Idioma.POLAC;
			} else if (idioma.equals(Idioma.I_PORTUGUES)) {
				idiomaAcronim = Idioma.PORTUGUES;
			} else if (idioma.equals(Idioma.I_RUS)) {
				idiomaAcronim = Idioma.RUS;
			} else if (idioma.equals(Idioma.I_SUEC)) {
				idiomaAcronim = Idioma.SUEC;
			}
			// Canvia l'idioma dels settings
			LanguageUtilities.setIdiomaPref(context, idiomaAcronim);

			// REFRESCA EL VALOR
			SettingsActivity.canviIdioma(callingActivity, idiomaAcronim);
			
			// The dialog is closed before fet is called, so the caller's callback runs with the
			// dialog already dismissed.
			dismiss();
			fetListener.fet();
		}
	}

}
