/*
 * Checks that TypefaceCallback applies a loaded typeface to the helper's paint and lays "hello"
 * out again only on a change, and that on failure it applies the typeface given to its
 * constructor.
 */
package support.typeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import textlayout.FontHost;
import textlayout.TextLayoutHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TypefaceCallbackTest {
    private final TextLayoutHelper helper = new TextLayoutHelper("hello");
    private final TypefaceCallback callback =
            new TypefaceCallback(new FontHost(helper), Typeface.SERIF);

    @Test
    public void loadedTypefaceRelaysOutOnlyWhenChanged() {
        callback.k(Typeface.MONOSPACE, false);
        assertSame(Typeface.MONOSPACE, helper.paint.getTypeface());
        // The width must match the paint's own measure of the text and be non-zero, which shows
        // that a layout pass ran.
        assertEquals(helper.paint.measureText("hello"), helper.width, 0f);
        assertNotEquals(0f, helper.width, 0f);

        // Zeroing the width exposes any second layout: loading the same typeface again must leave
        // it at 0.
        helper.width = 0f;
        callback.k(Typeface.MONOSPACE, false);
        assertEquals(0f, helper.width, 0f);
    }

    @Test
    public void failureAppliesTheGivenTypeface() {
        callback.j(-3);
        assertSame(Typeface.SERIF, helper.paint.getTypeface());
    }
}
