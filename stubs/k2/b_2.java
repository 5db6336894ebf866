// Stand-in for the Maps SDK MarkerOptions: icon f, anchor g/h, position set by k.
package k2;

import com.google.android.gms.maps.model.LatLng;

public class b_2 {
    /** The icon. */
    public n3.e_2 f;
    /** The anchor, U and V. */
    public float g = 0.5f;
    public float h = 1f;
    public LatLng position;

    /** position. */
    public b_2 k(LatLng latLng) {
        position = latLng;
        return this;
    }
}
