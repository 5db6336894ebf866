// Stand-in for the Play-services GoogleApiManager: r its lock, s its instance (null until one
// exists), n_2 the handler that takes its requests.
package t1;

import android.os.Handler;

public class d {
    /** The lock. */
    public static final Object r = new Object();
    /** The instance, or null. */
    public static d s;
    /** The handler of the manager's requests. */
    public Handler n_2;
}
