// Stand-in for the Maps SDK SupportMapFragment: its view is a plain view; once that exists it
// makes the map (i2.a_2) from the options kept in its arguments, initializes CameraUpdateFactory
// (b2.b_2.c), sets V.a so later getMapAsync calls answer at once, and hands the map to each
// waiting callback.
package i2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.n;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class d extends n {
    /** The map lifecycle helper. */
    public final h_2 V = new h_2();

    /** newInstance: the options go into the arguments, so a recreated fragment keeps them. */
    public static d w0(GoogleMapOptions options) {
        Bundle args = new Bundle();
        args.putInt("mapType", options.e);
        args.putDouble("latitude", options.f.c.c);
        args.putDouble("longitude", options.f.c.d);
        args.putFloat("zoom", options.f.d);
        args.putFloat("tilt", options.f.e);
        args.putFloat("bearing", options.f.f);
        d fragment = new d();
        fragment.n0(args);
        return fragment;
    }

    @Override
    public View K(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout mapView = new FrameLayout(inflater.getContext());
        mapView.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        return mapView;
    }

    @Override
    public void W(View view, Bundle savedInstanceState) {
        CameraPosition camera = new CameraPosition(
                new LatLng(h.getDouble("latitude"), h.getDouble("longitude")),
                h.getFloat("zoom"), h.getFloat("tilt"), h.getFloat("bearing"));
        a_2 map = new a_2(camera, h.getInt("mapType"));
        b2.b_2.c = new j2.a_2();
        V.a = new g_2(map);
        ArrayList<c_2> waiting = new ArrayList<>(V.h);
        V.h.clear();
        for (c_2 callback : waiting) {
            callback.e(map);
        }
    }
}
