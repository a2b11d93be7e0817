/*
 * Subclasses FileProvider with no overrides, so every behaviour is inherited unchanged.
 */
package com.brarotro.utilities;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
