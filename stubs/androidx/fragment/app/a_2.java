// Stand-in for the androidx BackStackRecord: a platform FragmentTransaction of the given manager.
package androidx.fragment.app;

import android.app.FragmentTransaction;

public class a_2 extends i0_2 {
    public final FragmentTransaction transaction;

    public a_2(a0_2 fragmentManager) {
        transaction = fragmentManager.manager.beginTransaction();
    }

    @Override
    public i0_2 e(int containerViewId, n fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    @Override
    public int c() {
        return transaction.commit();
    }
}
