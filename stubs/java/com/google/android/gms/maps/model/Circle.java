// Stand-in for Google Maps (com.google.android.gms.maps.model), which no registry serves:
// a circle on the map, holding the options it was added with.
package com.google.android.gms.maps.model;

public final class Circle {
    private final CircleOptions options;

    /** Stand-in only: made by GoogleMap.addCircle. */
    public Circle(CircleOptions options) {
        this.options = options;
    }

    public double getRadius() {
        return options.getRadius();
    }
}
