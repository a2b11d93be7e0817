// Stand-in for Google Maps (com.google.android.gms.maps), which no registry serves:
// the callback a map fragment hands its GoogleMap to.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
