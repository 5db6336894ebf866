/*
 * Static helpers that read a color state list or drawable from a styled attribute. Each first
 * resolves a resource reference through ResourceResolver and otherwise falls back to the array's
 * own getter. The two color methods differ only in the type of array they read.
 */
package support.typeface;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.TintTypedArray;

import res.ResourceResolver;

public final class TextAppearanceUtils {

    public static ColorStateList resolveColorStateList(Context context, TypedArray ta, int index) {
        // A reference with a nonzero id goes through ResourceResolver. A null result or a plain
        // value falls through to the array getter, which returns null when the attribute is
        // absent.
        if (ta.hasValue(index)) {
            final int resourceId = ta.getResourceId(index, 0);
            if (resourceId != 0) {
                final ColorStateList resource = ResourceResolver.getColorStateList(context, resourceId);
                if (resource != null) {
                    return resource;
                }
            }
        }
        return ta.getColorStateList(index);
    }

    /**
     * Same logic as resolveColorStateList, for a TintTypedArray.
     */
    public static ColorStateList resolveColorStateListCompat(Context context, TintTypedArray ta, int index) {
        if (ta.hasValue(index)) {
            final int resourceId = ta.getResourceId(index, 0);
            if (resourceId != 0) {
                final ColorStateList resource = ResourceResolver.getColorStateList(context, resourceId);
                if (resource != null) {
                    return resource;
                }
            }
        }
        return ta.getColorStateList(index);
    }

    /**
     * Same lookup order, producing a Drawable instead.
     */
    public static Drawable resolveDrawable(Context context, TypedArray ta, int index) {
        if (ta.hasValue(index)) {
            final int resourceId = ta.getResourceId(index, 0);
            if (resourceId != 0) {
                final Drawable resource = ResourceResolver.getDrawable(context, resourceId);
                if (resource != null) {
                    return resource;
                }
            }
        }
        return ta.getDrawable(index);
    }

    public static boolean isLargeFontScale(Context context) {
        // A font scale of 1.3 counts as large, while 1.15 does not.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }
}
