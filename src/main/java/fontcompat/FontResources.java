package fontcompat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.provider.FontsContract;
import android.util.TypedValue;

/**
 * Font resources through the platform, which loads a font resource at once.
 */
public final class FontResources {

    public static Typeface getFont(Context context, int fontResId) {
        return context.getResources().getFont(fontResId);
    }

    /**
     * Loads the font resource resId, its value going into value. With cachedOnly it asks only for
     * what is ready: a font the platform cannot give now is null, and no callback is told.
     * Otherwise a missing resource throws Resources.NotFoundException, and the callback gets the
     * typeface through onRetrieved or, when the resource is no loadable font,
     * FAIL_REASON_FONT_LOAD_ERROR. The platform takes no style or caller flag here, so style and
     * fromLayout change nothing.
     */
    public static Typeface loadFont(Context context, int resId, TypedValue value, int style,
                                    FontCallback callback, boolean fromLayout,
                                    boolean cachedOnly) {
        Resources resources = context.getResources();
        if (cachedOnly) {
            try {
                return resources.getFont(resId);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
        resources.getValue(resId, value, true);
        Typeface typeface;
        try {
            typeface = resources.getFont(resId);
        } catch (Resources.NotFoundException e) {
            typeface = null;
        }
        if (callback != null) {
            if (typeface != null) {
                callback.onRetrieved(typeface);
            } else {
                callback.fail(FontsContract.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
            }
        }
        return typeface;
    }

    public abstract static class FontCallback {

        public abstract void onRetrieved(Typeface typeface);

        public abstract void onFailed(int reason);

        public final void fail(int reason) {
            onFailed(reason);
        }
    }
}
