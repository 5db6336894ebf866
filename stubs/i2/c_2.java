// Stand-in for the Maps SDK OnMapReadyCallback: e receives the ready map.
package i2;

public interface c_2 {

    void e(a_2 googleMap);
}
