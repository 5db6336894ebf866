// Stand-in for the Maps SDK map-fragment lifecycle helper: a is the fragment delegate once the
// map exists (null before), h the callbacks waiting for the map.
package i2;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    /** The delegate, or null before the map exists. */
    public a2.c_2 a;
    /** The callbacks waiting for the map. */
    public final List<c_2> h = new ArrayList<>();
}
