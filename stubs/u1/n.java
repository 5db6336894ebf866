// Stand-in for the Play-services Preconditions: e is checkNotNull.
package u1;

public class n {

    public static <T> T e(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
