// Stand-in for the Maps SDK CameraUpdateFactory: c is its delegate, set by the map fragment once
// the map exists; m makes an update with a target and a zoom.
package b2;

import com.google.android.gms.maps.model.LatLng;

public class b_2 {
    /** The delegate, null until a map exists. */
    public static j2.a_2 c;

    /** newLatLngZoom. */
    public static a2.b_2 m(LatLng latLng, float zoom) {
        return new a2.b_2(latLng, zoom);
    }
}
