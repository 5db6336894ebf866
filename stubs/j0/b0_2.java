// Stand-in for the androidx ViewCompat (b0_2): u is performReceiveContent on the platform View.
package j0;

import android.view.ContentInfo;
import android.view.View;

public final class b0_2 {

    /** Returns the part of the payload that the view did not consume, or null. */
    public static c_2 u(View view, c_2 payload) {
        ContentInfo remaining = view.performReceiveContent(payload.info);
        return remaining == null ? null : new c_2(remaining);
    }
}
