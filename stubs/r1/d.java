// Stand-in for the Play-services GoogleApiAvailability: c answers 0 (available) only when the
// Play-services package is installed, as the PackageManager says, else 1 (missing).
package r1;

import android.content.Context;
import android.content.pm.PackageManager;

public class d {
    /** The instance. */
    public static final d d = new d();

    /** isGooglePlayServicesAvailable. */
    public int c(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
