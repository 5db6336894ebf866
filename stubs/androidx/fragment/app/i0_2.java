// Stand-in for the androidx FragmentTransaction: e replaces, c commits.
package androidx.fragment.app;

public abstract class i0_2 {

    public abstract i0_2 e(int containerViewId, n fragment, String tag);

    public abstract int c();
}
