// Stand-in for the androidx PreferenceManager: the default SharedPreferences are the platform's;
// e batches writes into the editor d while a screen is inflated; g is the current screen.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class e_2 {
    /** No-commit: writes go to d until it is applied. */
    public boolean e;
    public SharedPreferences.Editor d;
    /** The current screen. */
    public PreferenceScreen g;

    /** getDefaultSharedPreferences. */
    public static SharedPreferences a(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }
}
