/*
 * Sort and filter commands a tab host sends to its list fragments; the shared-with-me list leaves
 * the position and ownership commands empty.
 */
package com.brarotro.view.fragments;

import java.util.Date;
import java.util.List;

public interface TabsOnErenFiltreInterface {
    void ordenaLlista(String orderBy);

    void filtreData(Date dataIni, Date dataFi);

    void resetFiltre();

    void filtreLlistaEspecie(List<String> llistaEspecies);

    void filtreNomesMeus();

    void filtreNomesCompartits();

    void activarPosicioUsuari();

    void desactivarPosicioUsuari();

}
