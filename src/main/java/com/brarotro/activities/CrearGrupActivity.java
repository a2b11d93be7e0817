package com.brarotro.activities;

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

import com.flurry.android.FlurryAgent;
import com.brarotro.model.entity.Usuari;
import com.brarotro.model.persistence.SQLiteUsuari;

import java.util.ArrayList;

/**
 * Builds a group from stored users plus names typed in. Typed names are written to the database
 * only when the group button is pressed.
 */
public class CrearGrupActivity extends Activity implements View.OnClickListener, TextView.OnEditorActionListener {
	private ListView listView = null;
	private ArrayAdapter<Usuari> adapter = null;
	private ArrayList<Usuari> nousNoms = null; // Guardar els nous noms introduits 
	
	@Override
    public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.crear_grup);
		
		// Estableim el focus de l'edit text simplificat el tancament del teclat virtual
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        EditText edit = (EditText)findViewById(R.id.editUsuari);
        edit.setOnEditorActionListener(this);
        
        findViewById(R.id.btnFetGrup).setOnClickListener(this);
        
        //Carrega dels usuaris de la base de dades
        ArrayList<Usuari> usuaris = SQLiteUsuari.getUsuaris();
        // A null list keeps the list hidden. adapter and listView then stay null until the first
        // name is typed.
        if (usuaris==null) findViewById(R.id.listNoms).setVisibility(View.INVISIBLE);
        else createListView(usuaris);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		FlurryAgent.onEndSession(this);
	}
	
	private void createListView(ArrayList<Usuari> usuaris) {
		findViewById(R.id.senseDades).setVisibility(View.INVISIBLE);
		findViewById(R.id.listNoms).setVisibility(View.VISIBLE);
		
		adapter = new ArrayAdapter<Usuari>(this, android.R.layout.simple_list_item_multiple_choice, usuaris);
		adapter.sort(Usuari.getUsuariComparator());
		listView = (ListView) findViewById(R.id.listNoms);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
	    // Multiple choice lets several users be checked. onClick reads them back through
	    // getCheckedItemPositions.
	    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}
	
	// --------------------------------------------
	// IMPLEMENTACIÓ DE LA INTERFICIE ONEDITORACTION	
	// --------------------------------------------
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Handles the Done action or the Enter key. event is null for editor actions, so it is
		// checked before use. A blank field adds nobody.
		if ((actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
				&& view.getText().toString().trim().length() > 0){
			//Tanquem el teclat virtual
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			// Afegim el nou usuari a l'adaptador
			Usuari nouUsuari = new Usuari(view.getText().toString());
			if (adapter!=null) {
				// Checks are kept by position: the checked users are noted and checked again
				// after the sort moves them.
				ArrayList<Usuari> marcats = new ArrayList<Usuari>();
				SparseBooleanArray checked = listView.getCheckedItemPositions();
				for (int i=0; i<checked.size(); i++) {
					if (checked.valueAt(i)) marcats.add(adapter.getItem(checked.keyAt(i)));
				}
				adapter.add(nouUsuari);
				// Re-sorting moves the new user out of the last place, so its position is looked
				// up afterwards rather than assumed.
				adapter.sort(Usuari.getUsuariComparator());
				listView.clearChoices();
				for (Usuari marcat: marcats) listView.setItemChecked(adapter.getPosition(marcat), true);
			}
			else {
				ArrayList<Usuari> llista = new ArrayList<Usuari>();
				llista.add(nouUsuari);
				createListView(llista);
			}
			//Seleccionem el nou usuari
			listView.setItemChecked(adapter.getPosition(nouUsuari), true);  
			//Afegim el nou usuari a la llista
			if (nousNoms==null) nousNoms = new ArrayList<Usuari>();
			// Only names typed here are kept, so users loaded from the database are not saved a
			// second time.
			nousNoms.add(nouUsuari);
			// Esborrem el valor inserit
			view.setText("");
		}
		// Returning false lets the default editor handling run as well.
		return false;
	}

	// --------------------------------------
	// IMPLEMENTACIÓ DE LA INTERFICIE ONCLICK	
	// --------------------------------------
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.btnFetGrup) {
			// Recorrem els usuaris seleccionats
			if (listView!=null) {
				SparseBooleanArray checked = listView.getCheckedItemPositions();
	            // The sparse array can hold positions with a false value (unchecked), hence the
	            // valueAt check.
	            for (int i=0; i<checked.size(); i++) {
					if (checked.valueAt(i)) {
						Usuari usuari = (Usuari)listView.getItemAtPosition(checked.keyAt(i));
						//TODO: augmentar el num de participants del grup consultant el grup
					}		
				}
			}
            // Creem els usuaris nous si s'escau
            if (nousNoms!=null) for (Usuari u: nousNoms) SQLiteUsuari.saveUsuari(u);
            
            Toast.makeText(this,"Grup creat",Toast.LENGTH_SHORT).show();
            finish();
		}
	}

	
}
