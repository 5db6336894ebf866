// Stand-in for the Maps SDK camera update (an object wrapper): a target and, when it has one, a
// zoom.
package a2;

import com.google.android.gms.maps.model.LatLng;

public class b_2 {
    public final LatLng target;
    /** The zoom, or null to keep the camera's. */
    public final Float zoom;

    public b_2(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
