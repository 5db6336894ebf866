// Stand-in for the Maps SDK Marker: a marker on an i2.a_2 map; a() removes it.
package k2;

import com.google.android.gms.maps.model.LatLng;

public class a_2 {
    public final i2.a_2 map;
    public final LatLng position;
    /** The icon, as n3.e_2.b made it. */
    public final n3.e_2 icon;

    public a_2(i2.a_2 map, LatLng position, n3.e_2 icon) {
        this.map = map;
        this.position = position;
        this.icon = icon;
    }

    /** remove. */
    public void a() {
        map.markers.remove(this);
    }
}
