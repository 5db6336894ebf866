// Stand-in for the Maps SDK GoogleMapOptions: the map type, first camera and UI flags a map
// fragment is made with (i2.d.w0).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class GoogleMapOptions {
    /** The map type. */
    public int e = 1;
    /** The first camera. */
    public CameraPosition f;
    /** UI option flags, kept as given. */
    public Boolean i;
    public Boolean k;
    public Boolean l;
}
