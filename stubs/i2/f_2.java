// Stand-in for the Maps SDK wrapper that carries an OnMapReadyCallback to the map delegate.
package i2;

public class f_2 {
    /** The callback. */
    public final c_2 a;

    public f_2(c_2 callback) {
        a = callback;
    }
}
