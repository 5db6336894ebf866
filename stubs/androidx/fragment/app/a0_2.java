// Stand-in for the androidx FragmentManager: hands on to the platform android.app.FragmentManager.
package androidx.fragment.app;

import android.app.FragmentManager;

public class a0_2 {
    public final FragmentManager manager;

    public a0_2(FragmentManager manager) {
        this.manager = manager;
    }

    /** findFragmentByTag; null when absent. */
    public n I(String tag) {
        return (n) manager.findFragmentByTag(tag);
    }
}
