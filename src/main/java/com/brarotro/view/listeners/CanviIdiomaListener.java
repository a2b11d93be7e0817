/*
 * Callback that receives the language code chosen in a language selection dialog.
 */
package com.brarotro.view.listeners;

public interface CanviIdiomaListener {
    void canviIdioma(final String codiIdioma);
}
