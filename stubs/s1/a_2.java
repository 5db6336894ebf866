// Stand-in for the Play services Api (s1.a_2): its client builder (a_3), options (c_2) and
// client (e_2) types.
package s1;

import android.content.Context;
import android.os.Looper;

public final class a_2 {

    public abstract static class a_3 {
        public abstract e_2 a(Context context, Looper looper, u1.d settings, Object options,
                s1.e_2.a_2 connectionCallbacks, s1.e_2.b_2 failedListener);
    }

    public interface c_2 {
    }

    public interface e_2 {
    }
}
