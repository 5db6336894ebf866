// Stand-in for the Maps SDK RuntimeRemoteException: a RemoteException rethrown unchecked.
package k2;

import android.os.RemoteException;

public class c_2 extends RuntimeException {

    public c_2(RemoteException e) {
        super(e);
    }
}
