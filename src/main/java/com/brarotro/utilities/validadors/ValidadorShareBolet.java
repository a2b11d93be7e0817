/*
 * Feature check for sharing. activa follows the app's pro-version flag, while operativa also
 * requires a logged-in user and internet access. The three checks are evaluated left to right and
 * stop at the first false.
 */
package com.brarotro.utilities.validadors;

import com.brarotro.model.entity.BraroTroApp;
import com.brarotro.services.IdentificacioService;
import com.brarotro.utilities.BraroTroUtilities;

class ValidadorShareBolet implements ValidadorFuncionalitat {

    private static ValidadorShareBolet ourInstance;

    static ValidadorShareBolet getInstance() {
        if (ourInstance == null) ourInstance = new ValidadorShareBolet();
        return ourInstance;
    }

    private ValidadorShareBolet() {
    }

    @Override
    public boolean activa() {
        return BraroTroApp.isVersioPro();
    }

    @Override
    public boolean operativa() {
        return activa() &&
                IdentificacioService.usuariLogonat() &&
                BraroTroUtilities.isInternetAvailable();
    }
}
