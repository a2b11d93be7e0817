package com.brarotro.view.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotro.model.entity.Usuari;
import com.brarotro.model.persistence.SQLiteUsuari;
import com.brarotro.view.R;

import java.util.ArrayList;

/**
 * Shows stored users as a multiple-choice list. Names typed in the edit field are added and
 * checked, and they are saved when the group is confirmed.
 */
public class CrearGrupActivity extends Activity implements View.OnClickListener, TextView.OnEditorActionListener {
	private ArrayAdapter<Usuari> adapter = null;
	private ArrayList<Usuari> nousNoms = null;
	private ListView listView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crear_grup);

		// Amaga el teclat virtual al cridar a l'activity.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Captura acciones sup al introduir un nom.
        EditText editNom = (EditText) findViewById(R.id.editUsuari);
        editNom.setOnEditorActionListener(this);

        // Captura acciones al tocar un boto.
        findViewById(R.id.btnFetGrup).setOnClickListener(this);

		ArrayList<Usuari> noms = SQLiteUsuari.getUsuaris();
		// A null result hides the list. The adapter stays null until the first typed name builds
		// it.
		if (noms == null) {								// sense noms a la bb.dd.
			findViewById(R.id.listNoms).setVisibility(View.INVISIBLE);
		}
		else {
			createListView(noms);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Procesa la llista de noms que es podran escollir per crear el grup.
	 * @param noms		Llista dels noms trobats a la bb.dd.
	 */
	@SuppressWarnings("unchecked")
	private void createListView(ArrayList<Usuari> noms) {
		findViewById(R.id.senseDades).setVisibility(View.INVISIBLE);
		findViewById(R.id.listNoms).setVisibility(View.VISIBLE);
		adapter = new ArrayAdapter(this,  android.R.layout.simple_list_item_multiple_choice, noms);
		// Sorted with the Usuari comparator here and after every add, so list positions follow
		// that order.
		adapter.sort(Usuari.getUsuariComparator());
		listView =  findViewById(R.id.listNoms);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts both the IME Done action and a hardware Enter key. The event is null for IME
        // actions, hence the null check. A blank field adds nobody.
        if ((actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        		&& v.getText().toString().trim().length() > 0) {
        	// Amaga el teclat.
        	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    		
        	// Afegeix el nom a la llista.
    		Usuari nou = new Usuari(v.getText().toString());
    		if (adapter != null) {
    			// The checks are kept by position, so they are set again on the same users after
    			// the sort moves them.
    			ArrayList<Usuari> marcats = new ArrayList<>();
    			SparseBooleanArray posicions = listView.getCheckedItemPositions();
    			for (int i = 0; i < posicions.size(); i++) {
    				if (posicions.valueAt(i)) marcats.add(adapter.getItem(posicions.keyAt(i)));
    			}
    			adapter.add(nou);
    			adapter.sort(Usuari.getUsuariComparator());
    			listView.clearChoices();
    			for (Usuari marcat : marcats) {
    				listView.setItemChecked(adapter.getPosition(marcat), true);
    			}
    		}
    		else {							// no hi ha cap nom a la basedades.
    			ArrayList<Usuari> noms = new ArrayList<>();
    			noms.add(nou);
    			// With no stored names, the first typed name builds the list, which also sets
    			// adapter and listView.
    			createListView(noms);
    		}
    		// The position is looked up after sorting, because the sort moves the new entry.
    		listView.setItemChecked(adapter.getPosition(nou), true);
    		if (nousNoms == null) {
    			nousNoms = new ArrayList<>();
    		}
    		nousNoms.add(nou);
    		v.setText("");
        }
        return false;
    }
	
	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.btnFetGrup) {
			SparseBooleanArray itemsSeleccionats = listView.getCheckedItemPositions();
			Usuari usuari;
			for (int i = 0; i < itemsSeleccionats.size(); i++) {
				if (itemsSeleccionats.valueAt(i)) {
					usuari = (Usuari) listView.getItemAtPosition(itemsSeleccionats.keyAt(i));
				}
			}

			// Desa els noms del grup a la bb.dd. que no hi fossin abans.
			if (nousNoms != null) {
				// Only names typed on this screen are saved; users loaded from the database are
				// not written again.
				for (Usuari nom : nousNoms) {
					SQLiteUsuari.saveUsuari(nom);
				}
			}

			Toast.makeText(this, "Grup creat", Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}
}
