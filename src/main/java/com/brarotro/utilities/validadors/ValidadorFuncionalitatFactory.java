/*
 * Maps an integer feature code to its validator: SHARE_BOLET yields the shared ValidadorShareBolet
 * instance and every other code yields null, so callers must check the result.
 */
package com.brarotro.utilities.validadors;

public class ValidadorFuncionalitatFactory {

    public static final int SHARE_BOLET = 0;


    public static ValidadorFuncionalitat getValidador(int tipus) {
        ValidadorFuncionalitat validador;
        switch (tipus) {
            case SHARE_BOLET:
                validador = ValidadorShareBolet.getInstance();
                break;
            default:
                validador = null;
                break;
        }
        return validador;
    }

    private ValidadorFuncionalitatFactory() {
    }
}
