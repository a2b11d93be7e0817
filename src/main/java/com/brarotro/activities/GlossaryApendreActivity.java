/*
 * Loads a glossary from a raw text resource picked by the app language, shows it in a list and
 * lets the user filter it by name prefix. onCreate fills gList, which stays the full set; the
 * adapter then shows either gList or a filtered copy passed through refreshLlista, which also
 * updates the entry count in the action bar. The action-bar icon toggles a dropdown popup whose
 * two buttons restore the full list or open a search dialog, and popupObert mirrors whether that
 * popup is open. The popup buttons call pw.dismiss(), which works because those buttons only get
 * listeners inside showPopupApendre, after pw is built.
 */
package com.brarotro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotro.adaptor.GlossaryListViewAdapter;
import com.brarotro.model.entity.Glossary;
import com.brarotro.model.entity.Idioma;
import com.brarotro.utilities.LanguageUtilities;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class GlossaryApendreActivity extends Activity implements View.OnClickListener, PopupWindow.OnDismissListener   {

	private GlossaryListViewAdapter apendreAdapter = null;

	// Components de la popup per buscar i mostrar tots els glossaris
	private boolean popupObert = false;
	/**
	 * Rebuilt on every showPopupApendre call and null until the popup is first shown.
	 */
	private PopupWindow pw = null;

	// Elements que omplen la llista
	List<Glossary> gList = new ArrayList<Glossary>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarGenerator.setWindowProperties(this);
		setContentView(R.layout.glossary);

		String idioma = LanguageUtilities.getIdiomaApp(this);
		// If the language matches neither value, nothing is read, the list stays empty and the
		// count shows 0.
		if (idioma.equals(Idioma.CASTELLA)){
			InputStream is = getResources().openRawResource(R.raw.glossary_castella);
			readFile(is);
		} else if (idioma.equals(Idioma.CATALA)){
			InputStream is = getResources().openRawResource(R.raw.glossary_catala);
			readFile(is);
		}

		apendreAdapter = new GlossaryListViewAdapter(this, gList);
		ListView llista = (ListView) findViewById(R.id.list);
		llista.setAdapter(apendreAdapter);
	}

	@Override
	public void onPostCreate(Bundle icicle) {
		super.onPostCreate(icicle);
		String titol = "MushGlossaries";
		ActionBarGenerator.setActionBar(this, titol, new int[]{ R.menu.actionbar_apendre_llista});
		// onPostCreate runs after onCreate, so this count is the full number of entries read.
		ActionBarGenerator.setNumFitxes(this, titol, gList.size());
	}

	// Cada linia del fitxer te el format "nom:definicio"
	private void readFile(InputStream is){
		Reader reader = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(reader);

		try {
			String line=br.readLine();
			while (line != null){
				// Only lines with exactly one separator are kept: "a:b:c" gives 3 parts and "a"
				// gives 1, so both are skipped, and "nom:" also gives 1 part because split drops
				// trailing empty strings.
				String parts[] = line.split(":");
				if (parts.length == 2){
					String nom = parts[0];
					String definicio = parts[1];
					// The colon is put back on the name, so "Agaric:text" is stored with name
					// "Agaric:".
					Glossary g = new Glossary(nom +":",definicio);
					gList.add(g);
				}
				line=br.readLine();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			try {
				// Closing the BufferedReader also closes the wrapped resource stream.
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	// Quan es tanca la popup
	public void onDismiss() {
		// Runs for every dismissal, including outside touches and the popup buttons, so the icon
		// toggle stays in step.
		popupObert = false;
	}

	public void onClick(View view) {
		switch(view.getId()) {

		case R.id.ic_apendre_llista:
			// Es mostra o s'amaga la popup
			if (popupObert){
				pw.dismiss();
			}
			else{
				showPopupApendre();
			}
			break;	

		case R.id.mostrar_tots:
			pw.dismiss();
			refreshLlista(gList);
			break;

		case R.id.buscar_glossary:
			pw.dismiss();
			showDialogNom(0);
			break;

		default:
			break;			
		}
	}

	private void showPopupApendre() {
		final View layout = getLayoutInflater().inflate(R.layout.popup_glossary_llista, null);
		layout.findViewById(R.id.buscar_glossary).setOnClickListener(this);
		layout.findViewById(R.id.mostrar_tots).setOnClickListener(this);
		// Created at size zero, then sized from the layout's own measured size, since measure(0,
		// 0) passes unspecified specs.
		pw = new PopupWindow(layout, 0,0 , true);   
		layout.measure(0, 0);
		pw.setWidth(layout.getMeasuredWidth());
		pw.setHeight(layout.getMeasuredHeight());
		// A background is set so that touches outside can close the popup.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(this);
		pw.showAsDropDown(findViewById(R.id.ic_apendre_llista));
		popupObert = true;
	}

	/**
	 * Crea el dialeg per preguntar el nom
	 * @param tipus : tipus de fitxa
	 */
	private void showDialogNom(int tipus){
		// Creo el layout del dialog
		View preguntaNomView = LayoutInflater.from(this).inflate(R.layout.buscar_nom_dialog, null);
		final TextView textLiteral = (TextView)preguntaNomView.findViewById(R.id.textNom);
		textLiteral.setText(getString(R.string.glossary_buscar_glossary));

		// Creo l'AlertDialog per recollir el nom
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.BraroTroDialogTheme));
		// Assigna el layout al builder
		alertDialogBuilder.setView(preguntaNomView);
		final EditText textNomBolet = (EditText)preguntaNomView.findViewById(R.id.editTextDialogNomBolet);

		// Not cancelable, so the back key does not close it and only OK or Cancel do.
		alertDialogBuilder.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// El nom ha de tenir contingut
				String glossaryBuscat = textNomBolet.getText().toString();
				// Empty input does nothing and the current list stays shown.
				if (glossaryBuscat.length() > 0){
					// Es crea una llista amb tots els glossaris que comencen pel text buscat
					List<Glossary> tmpList = new ArrayList<Glossary>();
					for (Glossary g : gList){
						// Case-insensitive prefix match: typing "ag" matches a stored name
						// "Agaric:".
						if (g.getNom().toLowerCase().startsWith(glossaryBuscat.toLowerCase()))
							tmpList.add(g);
					}
					// With no matches the list is left as it was and a toast appears at the top.
					if (tmpList.size() == 0){
						// Si no hi ha cap coincidencia mostrar missatge
						Toast t = Toast.makeText(getApplicationContext(), getString(R.string.glossary_no_coindicendies), Toast.LENGTH_LONG);
						t.setGravity(Gravity.TOP, 0, 0);
						t.show();
					}
					else{
						refreshLlista(tmpList);
					}
				}
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * The title count follows the list passed in, whether it is the full set or a search result.
	 */
	void refreshLlista(List<Glossary> tmpList){
		apendreAdapter.setData(tmpList);
		apendreAdapter.notifyDataSetChanged();
		String titol = "MushGlossaries";
		ActionBarGenerator.setNumFitxes(this, titol, tmpList.size());
	}
}
