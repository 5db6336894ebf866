/*
 * Checks under Robolectric that TextAppearanceUtils resolves a colour through a TintTypedArray and
 * a drawable through a plain TypedArray, each read at index 0 from a framework style.
 */
package support.typeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.appcompat.widget.TintTypedArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextAppearanceUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resolvesInlineColorThroughTintTypedArray() {
        // The style's shadowColor is a literal colour, so the list's default colour must equal the
        // asserted value.
        TintTypedArray array = TintTypedArray.obtainStyledAttributes(
                context, android.R.style.Widget_KeyboardView, new int[] {android.R.attr.shadowColor});
        assertEquals(0xbb000000,
                TextAppearanceUtils.resolveColorStateListCompat(context, array, 0).getDefaultColor());
    }

    @Test
    public void resolvesDrawableResource() {
        // Widget_Button's background refers to a drawable, so resolving index 0 must give a
        // non-null drawable.
        TypedArray array = context.obtainStyledAttributes(
                android.R.style.Widget_Button, new int[] {android.R.attr.background});
        assertNotNull(TextAppearanceUtils.resolveDrawable(context, array, 0));
    }
}
