// Stand-in for the Maps SDK map-fragment delegate (a LifecycleDelegate) that exists once the map
// does: b.q hands the map to a callback at once (getMapAsync).
package i2;

import android.os.RemoteException;

public class g_2 implements a2.c_2 {
    /** The fragment delegate. */
    public final Delegate b = new Delegate();
    /** The map. */
    public final a_2 map;

    public g_2(a_2 map) {
        this.map = map;
    }

    public class Delegate {

        /** getMapAsync: the map is ready, so the callback gets it now. */
        public void q(f_2 callback) throws RemoteException {
            callback.a.e(map);
        }
    }
}
