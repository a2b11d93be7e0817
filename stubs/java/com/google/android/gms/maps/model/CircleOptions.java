// Stand-in for Google Maps (com.google.android.gms.maps.model), which no registry serves:
// the settings of a circle to add to the map (chained setters; only the radius is read back).
package com.google.android.gms.maps.model;

public final class CircleOptions {
    private double radius;

    public CircleOptions() {
    }

    public CircleOptions center(LatLng center) {
        return this;
    }

    /** Radius in metres. */
    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public double getRadius() {
        return radius;
    }
}
