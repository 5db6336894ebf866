// Stand-in for androidx ContextCompat: a is checkSelfPermission, handed on to the platform.
package a0;

import android.content.Context;

public class a_2 {

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
