package com.brarotro.utilities.validadors;

/**
 * Interficie de la que han d'heretar tots els validadors d'activació
 */

public interface ValidadorFuncionalitat {

    /**
     * Valida que la funcionalidat estigui activada a nivell de config de l'app
     *
     * @return Si la funcionalidat esta activa per l'aplicació
     */
    boolean activa();

    /**
     * Valida que la funcionalidat estigui activada a nivell operatiu: Dades correctes, etc.
     *
     * @return Si la funcionalidat esta activa per l'aplicació
     */
    boolean operativa();
}
