// Stand-in for the Maps SDK UiSettings delegate: it records the UI settings made through it.
package j2;

import android.os.RemoteException;

public class d {
    public boolean zoomControlsEnabled;
    /** Set once w() has been called. */
    public boolean w;
    /** Set once J() has been called. */
    public boolean J;

    public void w() throws RemoteException {
        w = true;
    }

    public void J() throws RemoteException {
        J = true;
    }
}
