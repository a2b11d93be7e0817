// Stand-in for Google Maps (com.google.android.gms.maps.model), which no registry serves:
// a marker on the map, holding the options it was added with.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    /** Stand-in only: made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        if (options.getPosition() == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    /** Stand-in only: the icon the marker was added with (null for the default icon). */
    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }
}
