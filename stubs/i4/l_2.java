// Stand-in for a math helper: G converts radians to degrees.
package i4;

public class l_2 {

    public static double G(double radians) {
        return Math.toDegrees(radians);
    }
}
