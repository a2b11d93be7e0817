/*
 * Lists glossary terms read from a raw text resource chosen by the app language, and lets the user
 * filter them by prefix through a dialog. readFile fills glossaryList once in onCreate.
 * searchInGlossary builds a separate filtered list, and refreshLlista swaps whichever list it gets
 * into the adapter and updates the toolbar count. Back, from the hardware key or the toolbar
 * arrow, first restores the full list after a filter and only leaves the screen when no filter is
 * showing.
 */
package com.brarotro.view.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brarotro.model.entity.Glossary;
import com.brarotro.model.entity.Idioma;
import com.brarotro.utilities.LanguageUtilities;
import com.brarotro.view.R;
import com.brarotro.view.adapters.GlossaryListViewAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GlossaryApendreActivity extends AppCompatActivity {
	private Toolbar actionBar;
	private GlossaryListViewAdapter apendreAdapter = null;
	/**
	 * Full list of terms, loaded once. Filtered results are built in separate lists, so this list
	 * is never reduced.
	 */
	List<Glossary> glossaryList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glossary);

		// Recupera la llista de glossaris segons l'idioma de l'APP.
		String idiomaApp = LanguageUtilities.getIdiomaApp(this);
		// Only Castilian and Catalan have a resource. For any other language no file is read and
		// the list stays empty.
		if (idiomaApp.equals(Idioma.CASTELLA))
			readFile(getResources().openRawResource(R.raw.glossary_castella));
		else if (idiomaApp.equals(Idioma.CATALA))
			readFile(getResources().openRawResource(R.raw.glossary_catala));

		// Crea la llistaView.
		apendreAdapter = new GlossaryListViewAdapter(this, glossaryList);
		ListView listaGlossaris = findViewById(R.id.list);
		listaGlossaris.setAdapter(apendreAdapter);

		// Configura el Toolbar.
		actionBar = findViewById(R.id.glossary_toolbar);
		// The title shows the number of entries, e.g. "42 MushGlossaries".
		actionBar.setTitle(glossaryList.size() + " MushGlossaries");
		setSupportActionBar(actionBar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationIcon(R.drawable.ic_back);
	}

	@Override
	public void onBackPressed() {
		// An adapter count smaller than the full list means a filter is showing, so back restores
		// the full list instead of closing.
		if (apendreAdapter.getCount() < glossaryList.size()) {// ha estat una cerca.
			refreshLlista(glossaryList);
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_apendre_llista, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The search action opens the name dialog. Home is routed through onBackPressed, so it
		// also clears a filter before leaving.
		if (item.getItemId() == R.id.ic_apendre_llista) {
			showDialogNom();
			return true;
		}
		else if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

    /**
	 * Recupera la llista de glossaris.
	 * @param inputStream       Recurs raw amb els glossaris segons l'idioma.
	 */
	private void readFile(InputStream inputStream) {
		InputStreamReader is = new InputStreamReader(inputStream);
		BufferedReader reader = new BufferedReader(is);
		String line;
		String[] parts = null;

		try {
			line = reader.readLine();
			while (line != null) {
				// Each line is expected as term:description, and only lines that split into
				// exactly two parts are kept. "Hifa:filament" gives the name "Hifa:" with the
				// colon added back. A line with no colon, with a second colon, or ending right
				// after the colon is skipped, because split drops trailing empty parts.
				parts = line.split(":");
				if (parts.length == 2) {
					String nom = parts[0];
					String descripcio = parts[1];
					Glossary glossary = new Glossary(nom + ":", descripcio);
					glossaryList.add(glossary);
				}
				line = reader.readLine();
			}
		} catch (IOException e) {
			// A read error stops reading, but the terms loaded so far are kept.
			e.printStackTrace();
		} finally {
			try {
				// Closing the reader in finally also closes the underlying raw resource stream.
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Crea un Dialeg per introduir el nom del glossari a buscar.
	 */
	private void showDialogNom() {
		// Seteja el titol de la finestra.
        View vd = LayoutInflater.from(this).inflate(R.layout.buscar_nom_dialog, null);
        TextView titol = (TextView) vd.findViewById(R.id.textNom);
        titol.setText(getString(R.string.glossary_buscar_glossary));
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BraroTroAlertDialogTheme);
		builder.setView(vd);
		final EditText textNomBolet = (EditText) vd.findViewById(R.id.editTextDialogNomBolet);
		// The dialog cannot be dismissed by tapping outside it, and OK with an empty entry does
		// nothing.
		builder.setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String nomGlossary = textNomBolet.getText().toString();
						if (nomGlossary.length() > 0) {		// te un nom valid.
							searchInGlossary(nomGlossary);
						}
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Filtra els glossaris que comencen per les lletres indicades.
	 * @param lletra	Lletres ja introduïdas.
	 */
	void searchInGlossary(String lletra) {
		List<Glossary> subGlossaryList = new ArrayList<>();

		// Fa la cerca.
		for (Glossary glossary : glossaryList) {
			// Case-insensitive prefix match on the stored name, so "hi" matches "Hifa:". Since
			// stored names end with a colon, typing the full name with its colon still matches.
			if (glossary.getNom().toLowerCase().startsWith(lletra.toLowerCase())) {
				subGlossaryList.add(glossary);
			}
		}
		// When nothing matches, a toast is shown at the top of the screen and the full list is put
		// back.
		if (subGlossaryList.size() == 0) {		// no ho ha trovat.
			Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.glossary_no_coindicendies), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.show();
			refreshLlista(glossaryList);
		}
		else {
			refreshLlista(subGlossaryList);
		}
	}

	/**
	 * Actualitza la llista de glossaris indicada.
	 */
	void refreshLlista(List<Glossary> llista) {
		// The new list is set and the adapter is notified so the rows redraw. The title count then
		// reflects the list shown.
		apendreAdapter.setData(llista);
		apendreAdapter.notifyDataSetChanged();
		actionBar.setTitle(llista.size() + " MushGlossaries");
	}
}
