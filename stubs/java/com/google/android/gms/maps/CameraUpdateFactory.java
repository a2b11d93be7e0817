// Stand-in for Google Maps (com.google.android.gms.maps), which no registry serves:
// makes the CameraUpdate that GoogleMap.animateCamera applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        if (cameraPosition == null) throw new NullPointerException("cameraPosition");
        return new CameraUpdate(cameraPosition);
    }
}
