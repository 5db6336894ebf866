/*
 * Small static helpers for ripple colours and view states: one passes a colour list through,
 * substituting transparent for null and logging a warning on some API levels. The other reports
 * whether a state set is both enabled and being interacted with.
 */
package app.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public final class RippleUtils {

    public static final boolean rippleSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public static final int[] enabledPressedStates = { android.R.attr.state_enabled, android.R.attr.state_pressed };
    public static final String logTag = RippleUtils.class.getSimpleName();


    /**
     * Warns only on API 22 to 27, when the default colour is fully transparent but the
     * enabled-and-pressed colour is not; a null list is replaced with a transparent one.
     */
    public static ColorStateList validateColorStateList(ColorStateList colorStateList) {
        if (colorStateList != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1)
                && Color.alpha(colorStateList.getDefaultColor()) == 0
                && Color.alpha(colorStateList.getColorForState(enabledPressedStates, 0)) != 0) {

            Log.w(logTag, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
        }
        return colorStateList != null ? colorStateList : ColorStateList.valueOf(Color.TRANSPARENT);
    }

    /**
     * Needs state_enabled plus at least one of focused, pressed or hovered; {enabled, pressed}
     * gives true, {pressed} alone or an empty array gives false.
     */
    public static boolean isEnabledAndInteractive(int[] states) {
        boolean enabled = false, interactive = false;
        for (int state : states) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {

                interactive = true;
            }
        }
        return enabled && interactive;
    }

}
