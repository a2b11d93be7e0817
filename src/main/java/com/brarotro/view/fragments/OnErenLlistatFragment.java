/*
 * Lists the user's saved finds and lets the user filter, sort, open, edit or delete them. onResume
 * reloads the full list from the database, sorts it by date and copies it into a second list that
 * the adapter shows. Each filter rebuilds that shown list from the full one and then calls
 * refreshLlista. A long click stores the row index and shows a two-item dialog, and the choice
 * comes back to onClick, which deletes the find or opens the editor for it. The location methods
 * and the two ownership filters do nothing here.
 */
package com.brarotro.view.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brarotro.model.entity.BoletUsuari;
import com.brarotro.model.persistence.BoletCompartitDao;
import com.brarotro.model.persistence.PersistenceData;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.brarotro.view.activities.OnErenDescriptionActivity;
import com.brarotro.view.activities.TrobatActivity;
import com.brarotro.view.adapters.OnErenListViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class OnErenLlistatFragment extends Fragment implements DialogInterface.OnClickListener
		, TabsOnErenFiltreInterface, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private static final String TAG = OnErenLlistatFragment.class.getName();
	/**
	 * Id passed to onCreateDialog for the delete/edit menu; it is the only id that builds a
	 * dialog.
	 */
	private static final int DIALOG_EDITAR = 0;
    private OnErenListViewAdapter onErenListViewAdapter = null;
	private ListView llista;
	/**
	 * Full list as loaded in onResume; the filters only read from it, and only a delete changes
	 * it.
	 */
	private List<BoletUsuari> llistaBolets;
	/**
	 * Subset currently shown; positions reported by the ListView are used as indexes into it.
	 */
	private List<BoletUsuari> llistaBoletsShowed;
	/**
	 * Index into llistaBoletsShowed of the row last long-clicked, which onClick reads.
	 */
	private int boletSelect;
	/**
	 * 0 selects the getComparatorNomBolet sort in ordenaLlista, and any other value selects
	 * getComparatorNomCientific.
	 */
	private int tipusNom = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.oneren_llista, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        llista = (ListView) view.findViewById(R.id.listViewOnEren);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // A failure here is only logged, which leaves tipusNom at 0.
        try {
            // Carregem tipus noms bolets
            tipusNom = BraroTroUtilities.getTipusNomsBolets(getContext());
        }catch (Exception ex){
            Log.e(TAG, "Error al carregar Llistat de Bolets Trobats " + ex.getMessage());
        }
	}
	
	@Override
	public void onResume(){
		super.onResume();
        // Carreguem els bolets de l'usuari de la Base de Dades
        llistaBolets = PersistenceData.getInstance(getContext()).getBoletsUsuari();
        // If the database gives no list, nothing is attached and the shown list keeps its previous
        // state.
        if (llistaBolets == null)
            return;
        // Carreguem llistat
        Collections.sort(llistaBolets, BoletUsuari.getComparatorData());
        // A separate list, so filtering and sorting what is shown never changes the order or
        // contents of llistaBolets.
        llistaBoletsShowed = new ArrayList<BoletUsuari>();
        llistaBoletsShowed.addAll(llistaBolets);
        // Carreguem llistat de bolets
        onErenListViewAdapter = new OnErenListViewAdapter(getContext(), llistaBoletsShowed, tipusNom);
        // A new adapter is built on each resume, so changes made in the detail or edit screens
        // show up.
        llista.setAdapter(onErenListViewAdapter);
        llista.setOnItemClickListener(this);
        llista.setOnItemLongClickListener(this);

        refreshLlista();
	}

	private void refreshLlista(){
        if( onErenListViewAdapter == null){
            onErenListViewAdapter = new OnErenListViewAdapter(getContext(), llistaBoletsShowed, tipusNom);
        }else{
            // setData hands the adapter the current shown list before it is told to redraw.
            onErenListViewAdapter.setData(llistaBoletsShowed);
        }
        onErenListViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void ordenaLlista(String ordre) {
        // A partir de l'order canviarem el comparator
		if (ordre.equals("nomBolet")){
			// Sorting by name follows the name type in use; with tipusNom 1, for example, the
			// scientific comparator is chosen.
			if (tipusNom == 0) {
				Collections.sort(llistaBoletsShowed, BoletUsuari.getComparatorNomBolet());
			}else{
				Collections.sort(llistaBoletsShowed, BoletUsuari.getComparatorNomCientific());
			}
		}else if ( ordre.equals("data")){
			Collections.sort(llistaBoletsShowed, BoletUsuari.getComparatorData());
		}
		// Any other order string leaves the list as it is, but it is still redrawn.
		onErenListViewAdapter.notifyDataSetChanged();
		refreshLlista();


	}
	
	@Override
	public void filtreData(Date dataDe, Date dataFins) {
		// Requires onResume to have loaded the lists. The start bound (midnight) is inclusive.
		llistaBoletsShowed.clear();
		
		for (BoletUsuari boletUsuari : llistaBolets) {
			Date dataBolet = boletUsuari.getData();
			// The end bound is exclusive, so with dataFins at the midnight after the last day, a
			// find dated exactly at that midnight is left out.
			if ( !dataBolet.before(dataDe) && dataBolet.before(dataFins) ){
				llistaBoletsShowed.add(boletUsuari);
			}
		}
		refreshLlista();
	}
	@Override
	public void resetFiltre() {
		llistaBoletsShowed.clear();
		// Shows every find again and restores the default date order, whatever sort was chosen
		// before.
		llistaBoletsShowed.addAll(llistaBolets);
		// Ordenem la llista
		Collections.sort(llistaBoletsShowed, BoletUsuari.getComparatorData());
		refreshLlista();
	}

    @Override
    public void filtreLlistaEspecie(List<String> llista) {
        llistaBoletsShowed.clear();
        // Read again on each call so the names compared match the current setting rather than the
        // value cached in tipusNom.
        final int tipusNomBolet = BraroTroUtilities.getTipusNomsBolets(getContext());
        // Filtrem llista de bolets i eliminem els que no estiguin seleccionats
        for( BoletUsuari boletUsuari : llistaBolets){
            String nomEspecie;
            if (boletUsuari.getEspecie() != null){
                nomEspecie = boletUsuari.getEspecie().getNomByTipus(tipusNomBolet);
            }else{
                // A find with no species is matched under the localized unknown label, so
                // selecting that label keeps such finds.
                nomEspecie = getContext().getString(R.string.desconegut);
            }
            if (nomEspecie != null && llista.contains(nomEspecie)) {
                llistaBoletsShowed.add(boletUsuari);
            }
        }

        refreshLlista();

    }

    @Override
    public void activarPosicioUsuari() {
        // A list has nothing to show a location on, so these interface methods are no-ops.
        return;
    }

    @Override
    public void desactivarPosicioUsuari() {
        return;
    }

    @Override
    public void filtreNomesCompartits() {
        return;
    }

    @Override
    public void filtreNomesMeus() {
        return;
    }

    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        /* Clicar sobre un element de la llista */
        /* Obrim activity detall bolet */
        // Mostrem el detall del bolet
        try {
            // position indexes the shown list, which is the list given to the adapter, so it
            // refers to the filtered and sorted row.
            BoletUsuari b = llistaBoletsShowed.get(position);
            Intent intent = new Intent();
            intent.setClass(getContext(), OnErenDescriptionActivity.class);
            intent.putExtra("idBolet", b.getIdBoletUsuari());
            startActivity(intent);
        }catch (Exception ex){
            Log.e(TAG, "Error al carregar un bolet trobat " + ex.getMessage());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> a, View v, int position,
                                   long id) {
        /* Clicar sobre un element de la llista */
        boletSelect = position;
        // Returning true consumes the long click, so onItemClick does not also fire. The stored
        // index is used later by the delete and edit actions of the dialog shown here.
        onCreateDialog(DIALOG_EDITAR).show();
        return true;
    }

	protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.BraroTroAlertDialogTheme);
        switch (id) {
			case DIALOG_EDITAR:
				// Item order matters: index 0 is delete and 1 is edit, matching the cases in
				// onClick, and this fragment is the click listener.
				alert.setItems(new String[] {
					    getString(R.string.eliminar),
                        getString(R.string.editar) }, this)
					.setCancelable(true);
				return alert.create();
        }
		return null;
	}
	@Override
	public void onClick(DialogInterface dialog, int i) {
        boolean estatOperacio = true;
        BoletCompartitDao boletCompartitDao = BoletCompartitDao.getInstance();
		switch (i) {
        case 0: // Esborrar
            // Esborrem bolet
            BoletUsuari bol = llistaBoletsShowed.get(boletSelect);
            // The database delete runs first; the shared copies are removed only after it
            // succeeds.
            if (!PersistenceData.getInstance(getContext())
                    .borrarBoletUsuari(bol)) {
                estatOperacio = false;
            }
            // ESBORREM BOLETS COMPARTITS

            if (estatOperacio) {
                try {
                    // A failure while removing the shared copies is not reported, and the find
                    // still counts as deleted.
                    boletCompartitDao.removeBoletCompartit(bol.getIdBoletUsuari());
                } catch (Exception ex) {
                }
            }

            if (!estatOperacio){
                Toast.makeText(getContext(),
                        getString(R.string.errorBorrarBD) , Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Removed from both lists so that a later filter or reset does not bring it back
                // before the next reload.
                llistaBoletsShowed.remove(bol);
                llistaBolets.remove(bol);
            }
            refreshLlista();
			break;
        case 1: // Editar
            try {
                BoletUsuari b1 = llistaBoletsShowed.get(boletSelect);
                Intent intent = new Intent();
                intent.setClass(getContext(), TrobatActivity.class);
                intent.putExtra("idBolet", b1.getIdBoletUsuari());
                // Passes the find's id, plus an edit flag set to true, under the keys idBolet and
                // edit.
                intent.putExtra("edit", true);
                startActivity(intent);
            }catch (Exception ex){
                Log.e(TAG, "Error al carregar un bolet trobat " + ex.getMessage());
            }
            break;
		}
	}
}
