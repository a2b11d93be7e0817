/*
 * Represents a user by an id string with an optional GPS position, printed as its id and ordered
 * by a comparator that ignores case.
 */
package com.brarotro.model.entity;

import java.util.Comparator;

public class Usuari {

    private String idUsuari;

    private GPS posicio;

    public Usuari(String idUsuari, GPS posicio) {
        this.setIdUsuari(idUsuari);
        this.setPosicio(posicio);

    }

    /**
     * Leaves posicio null.
     */
    public Usuari(String idUsuari) {
        this.setIdUsuari(idUsuari);
    }


    public String getIdUsuari() {
        return idUsuari;
    }

    public void setIdUsuari(String idUsuari) {
        this.idUsuari = idUsuari;
    }

    public GPS getPosicio() {
        return posicio;
    }

    public void setPosicio(GPS posicio) {
        this.posicio = posicio;
    }


    public String toString() {
        return this.idUsuari;
    }

    /**
     * Null users sort after every user. Otherwise ids compare ignoring case, so ana and Ana tie. A
     * user whose id is null throws.
     */
    public static Comparator<Usuari> getUsuariComparator() {

        final Comparator<Usuari> usuariComparador = new Comparator<Usuari>() {
            public int compare(Usuari usuari1, Usuari usuari2) {
                if (usuari1 == null) {
                    return 1;
                } else if (usuari2 == null) {
                    return -1;
                } else {
                    return usuari1.getIdUsuari().compareToIgnoreCase(usuari2.getIdUsuari());
                }
            }
        };
        return usuariComparador;
    }
}
