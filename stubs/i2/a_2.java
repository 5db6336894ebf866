// Stand-in for the Maps SDK GoogleMap: a map kept in memory (camera, map type, markers, tile
// overlays) that the map fragment i2.d makes once its view exists. Field a is its delegate
// (tile overlays, camera moves, UI settings), b the UI settings the code caches.
package i2;

import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    /** The map delegate. */
    public final Delegate a = new Delegate();
    /** The UI settings, made by the caller from a.y() on first use. */
    public androidx.lifecycle.p_2 b;

    /** The current camera. */
    public CameraPosition camera;
    public int mapType;
    public final List<k2.a_2> markers = new ArrayList<>();
    public final List<f2.d> tileOverlays = new ArrayList<>();
    /** The UI settings delegate that a.y() hands out. */
    public final j2.d uiSettings = new j2.d();

    public a_2(CameraPosition camera, int mapType) {
        this.camera = camera;
        this.mapType = mapType;
    }

    /** addMarker: a marker at the options' position. */
    public k2.a_2 a(k2.b_2 options) {
        k2.a_2 marker = new k2.a_2(this, options.position, options.f);
        markers.add(marker);
        return marker;
    }

    /** moveCamera. */
    public void b(a2.b_2 update) {
        try {
            a.n(update);
        } catch (RemoteException e) {
            throw new k2.c_2(e);
        }
    }

    /** getCameraPosition. */
    public CameraPosition c() {
        return camera;
    }

    /** setMapType. */
    public void d(int type) {
        mapType = type;
    }

    public class Delegate {

        /** addTileOverlay. */
        public f2.d z(k2.f_2 options) throws RemoteException {
            f2.d overlay = new f2.d(a_2.this, options);
            tileOverlays.add(overlay);
            return overlay;
        }

        /** moveCamera: the update's target, and its zoom when it has one. */
        public void n(a2.b_2 update) throws RemoteException {
            float zoom = update.zoom != null ? update.zoom : camera.d;
            camera = new CameraPosition(update.target, zoom, camera.e, camera.f);
        }

        /** The UI settings delegate. */
        public j2.d y() throws RemoteException {
            return uiSettings;
        }
    }
}
