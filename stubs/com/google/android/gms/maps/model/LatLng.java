// Stand-in for the Maps SDK LatLng: a latitude and longitude in degrees.
package com.google.android.gms.maps.model;

public class LatLng {
    /** The latitude. */
    public final double c;
    /** The longitude. */
    public final double d;

    public LatLng(double latitude, double longitude) {
        c = latitude;
        d = longitude;
    }
}
