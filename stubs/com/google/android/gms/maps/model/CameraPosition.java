// Stand-in for the Maps SDK CameraPosition: where the map camera looks (target, zoom, tilt,
// bearing).
package com.google.android.gms.maps.model;

public class CameraPosition {
    /** The target. */
    public final LatLng c;
    /** The zoom. */
    public final float d;
    /** The tilt. */
    public final float e;
    /** The bearing. */
    public final float f;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        c = target;
        d = zoom;
        e = tilt;
        f = bearing;
    }
}
