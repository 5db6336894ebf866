// Stand-in for the androidx fragment activity (the type that Fragment.k() returns): a platform
// Activity whose q() hands out its fragment manager.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public a0_2 q() {
        return new a0_2(getFragmentManager());
    }
}
