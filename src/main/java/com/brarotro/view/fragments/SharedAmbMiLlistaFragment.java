/*
 * Lists the mushrooms other users have shared with the current user and lets the tab controls sort
 * or narrow them through TabsOnErenFiltreInterface. onResume loads the data: it checks for
 * internet, gets the DAO singleton, fetches the shared list, sorts it by owner id and binds a new
 * adapter to the activity's list view. The filter and sort methods then replace or reorder
 * boletsCompartitsAmbMi and push it to the adapter through refreshLlista. boletCompartitDao stays
 * null until a resume with internet, and the filter methods use that as their guard.
 */
package com.brarotro.view.fragments;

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

import com.brarotro.model.entity.BoletCompartit;
import com.brarotro.model.persistence.BoletCompartitDao;
import com.brarotro.utilities.BraroTroUtilities;
import com.brarotro.view.R;
import com.brarotro.view.activities.SharedAmbMiDescriptionActivity;
import com.brarotro.view.adapters.SharedAmbMiListViewAdapter;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SharedAmbMiLlistaFragment extends Fragment implements AdapterView.OnItemClickListener, TabsOnErenFiltreInterface {
    private static final String TAG = SharedAmbMiLlistaFragment.class.getName();
    private SharedAmbMiListViewAdapter sharedAmbMiListViewAdapter = null;
    private BoletCompartitDao boletCompartitDao = null;
    /**
     * The list on screen; filters replace it with a new list, and refreshLlista hands that list to
     * the adapter.
     */
    private List<BoletCompartit> boletsCompartitsAmbMi;
    /**
     * Read once in onCreate: 0 means popular names, otherwise scientific. It is passed to the
     * adapter and to the species filter.
     */
    private int tipusNom = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.shared_compartits_llista, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
           // If reading the setting fails, the error is logged and tipusNom keeps its default of
           // 0.
           tipusNom = BraroTroUtilities.getTipusNomsBolets(getContext());
        } catch (Exception ex) {
            Log.e(TAG, "Error al onCreate " + ex.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no internet, a toast is shown and the previous adapter and list are left as they
        // were.
        if (!BraroTroUtilities.isInternetAvailable()){
            mostraMissatge(R.string.menu_menjar_no_internet);
            return;
        }
        if (boletCompartitDao == null) {
            boletCompartitDao = BoletCompartitDao.getInstance();
        }
        boletsCompartitsAmbMi = boletCompartitDao.getCompartitsAmbMi(getContext());
        if (boletsCompartitsAmbMi == null) {
            return;
        }
        // Default order is by owner id; resetFiltre restores the same order.
        Collections.sort(boletsCompartitsAmbMi, BoletCompartit.getComparatorIdPropietari());
        ListView lvBolet = (ListView) getActivity().findViewById(R.id.listViewCompartits);
        sharedAmbMiListViewAdapter = new SharedAmbMiListViewAdapter(getContext(), boletsCompartitsAmbMi, tipusNom);
        lvBolet.setAdapter(sharedAmbMiListViewAdapter);
        lvBolet.setOnItemClickListener(this);
        // The adapter was just built with this list, so here refreshLlista only passes the same
        // list and notifies.
        refreshLlista();
    }

    private void refreshLlista() {
        if (sharedAmbMiListViewAdapter == null) {
            sharedAmbMiListViewAdapter = new SharedAmbMiListViewAdapter(getContext(), boletsCompartitsAmbMi, tipusNom);
        } else {
            // Needed because filters assign a new list object instead of changing the one the
            // adapter holds.
            sharedAmbMiListViewAdapter.setData(boletsCompartitsAmbMi);
        }
        sharedAmbMiListViewAdapter.notifyDataSetChanged();
    }


    @Override
    public void ordenaLlista(String orderBy) {
        // Null while onResume found no internet or no data: there is nothing to sort.
        if (boletsCompartitsAmbMi == null) {
            return;
        }
        if (orderBy.equals("nomBolet")) {
            // 0: popular names, otherwise scientific names
            if (tipusNom == 0) {
                // Sorting is in place, so it reorders the same list the adapter holds.
                Collections.sort(boletsCompartitsAmbMi, BoletCompartit.getComparatorNomBolet());

            } else {
                Collections.sort(boletsCompartitsAmbMi, BoletCompartit.getComparatorNomCientific());
            }
        } else if (orderBy.equals("data")) {
            Collections.sort(boletsCompartitsAmbMi, BoletCompartit.getComparatorData());
        }
        sharedAmbMiListViewAdapter.notifyDataSetChanged();
        refreshLlista();
    }

    @Override
    public void filtreData(Date dataIni, Date dataFi) {
        // Null until a resume with internet: there is nothing to filter.
        if (boletCompartitDao == null) {
            return;
        }
        // The date range replaces the whole list with the DAO's result, not a subset of the
        // current list.
        boletsCompartitsAmbMi = boletCompartitDao.getBoletsUsuData(dataIni, dataFi, getContext());
        refreshLlista();
    }

    @Override
    public void resetFiltre() {
        if (boletCompartitDao == null) {
            return;
        }
        boletsCompartitsAmbMi = boletCompartitDao.getCompartitsAmbMi(getContext());
        if (boletsCompartitsAmbMi == null) {
            return;
        }
        Collections.sort(boletsCompartitsAmbMi, BoletCompartit.getComparatorIdPropietari());
        refreshLlista();
    }

    @Override
    public void filtreLlistaEspecie(List<String> llistaEspecies) {
        if (boletCompartitDao == null) {
            return;
        }
        // Passes tipusNom so the DAO matches species by the same kind of name the list shows.
        boletsCompartitsAmbMi = boletCompartitDao.getBoletsUsuEspecie(llistaEspecies, this.tipusNom, this.getContext());
        refreshLlista();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        try {
            BoletCompartit boletCompartit = boletsCompartitsAmbMi.get(position);
            Intent intentPropietari = new Intent();
            intentPropietari.setClass(getContext(), SharedAmbMiDescriptionActivity.class);
            // The key is the owner id, a pipe, then the user's mushroom id; owner 7 and mushroom
            // 42 give "7|42".
            intentPropietari.putExtra("idBolet", boletCompartit.getIdPropietari() +
                    "|" + boletCompartit.getIdBoletUsuari());
            startActivity(intentPropietari);
        } catch (Exception ex) {
            // Failures, such as a position beyond a list that was just replaced, are logged and
            // nothing opens.
            Log.e(TAG, "Error al carregar un bolet compartit " + ex.getMessage());
        }
    }

    private void mostraMissatge(int idMissatge) {
        Toast toast = Toast.makeText(getContext(), this.getString(idMissatge), Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * These four tab actions do nothing for this list.
     */
    @Override
    public void activarPosicioUsuari(){
    }

    @Override
    public void desactivarPosicioUsuari(){
    }

    @Override
    public void filtreNomesCompartits() {
    }

    @Override
    public void filtreNomesMeus() {
    }
}
