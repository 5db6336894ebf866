// Stand-in for a geodesy library's reference ellipsoid: c the semi-major axis, d the semi-minor
// axis (metres), e the flattening; f is WGS84.
package j1;

public class a_2 {
    /** WGS84. */
    public static final a_2 f = new a_2(6378137.0, 6356752.314245, 1.0 / 298.257223563);

    /** The semi-major axis, in metres. */
    public final double c;
    /** The semi-minor axis, in metres. */
    public final double d;
    /** The flattening. */
    public final double e;

    public a_2(double semiMajorAxis, double semiMinorAxis, double flattening) {
        c = semiMajorAxis;
        d = semiMinorAxis;
        e = flattening;
    }
}
