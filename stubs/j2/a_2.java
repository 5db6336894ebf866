// Stand-in for the Maps SDK CameraUpdateFactory delegate: V makes an update that moves the
// camera to a target and keeps the zoom.
package j2;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public class a_2 {

    /** newLatLng. */
    public a2.b_2 V(LatLng latLng) throws RemoteException {
        return new a2.b_2(latLng, null);
    }
}
