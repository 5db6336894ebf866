// Stand-in for androidx ActivityCompat: d is requestPermissions, handed on to the platform.
package z;

import android.app.Activity;

public class a_2 {

    public static void d(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
