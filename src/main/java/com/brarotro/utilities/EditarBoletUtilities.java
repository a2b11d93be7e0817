package com.brarotro.utilities;

/**
 * {@link EditarBoletUtilities}
 *
 *
 *  Classe de funcionalitats d'utilitat per a l'edició d'un bolet
 */
public class EditarBoletUtilities {

}
