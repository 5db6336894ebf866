/*
 * Tests two static RippleUtils helpers. One decides from a view-state array whether a view is
 * enabled and interactive. The other turns a possibly null ColorStateList into a usable one.
 */
package app.ripple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RippleUtilsTest {

    @Test
    public void interactiveNeedsEnabledAndAnInteraction() {
        int enabled = android.R.attr.state_enabled;
        // True needs both state_enabled and an interaction state such as hovered; enabled alone,
        // or pressed without enabled, gives false.
        assertTrue(RippleUtils.isEnabledAndInteractive(new int[] {android.R.attr.state_hovered, enabled}));
        assertFalse(RippleUtils.isEnabledAndInteractive(new int[] {enabled}));
        assertFalse(RippleUtils.isEnabledAndInteractive(new int[] {android.R.attr.state_pressed}));
    }

    @Test
    public void colorListIsNeverNull() {
        ColorStateList list = ColorStateList.valueOf(Color.RED);
        // A non-null list is returned as the same object; null becomes a list whose default color
        // is transparent.
        assertSame(list, RippleUtils.validateColorStateList(list));
        assertEquals(Color.TRANSPARENT, RippleUtils.validateColorStateList(null).getDefaultColor());
    }
}
