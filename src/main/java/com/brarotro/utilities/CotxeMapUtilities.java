package com.brarotro.utilities;

/**
 * {@link CotxeMapUtilities}
 * 
 *
 *  Utilitat que serveix d'utilitats per augmentar la funcionalitat
 *  dels mapes
 */
public class CotxeMapUtilities {

}
