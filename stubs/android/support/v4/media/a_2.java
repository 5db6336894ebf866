// Stand-in for android.support.v4.media.a_2, where R8 merged three roles: the dp-to-pixel helper
// (e), the base of the font callbacks (j failed, k retrieved) and the base of ThreadGuard.
package android.support.v4.media;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

public class a_2 {

    public static int e(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public void j(int reason) {
    }

    public void k(Typeface typeface, boolean fromMemoryCache) {
    }
}
