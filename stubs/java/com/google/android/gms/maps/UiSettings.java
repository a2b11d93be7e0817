// Stand-in for Google Maps (com.google.android.gms.maps), which no registry serves:
// the map's UI switches; a map that draws nothing has no controls to switch.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
