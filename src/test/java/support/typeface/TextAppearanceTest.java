/*
 * Tests TextAppearance against stock platform styles. Building one from a style resource reads
 * size, color, style, shadow and font family. applyToPaint then sets these on a TextPaint and
 * reports the font outcome to a callback. applyTypefaceToPaint fakes bold when the requested style
 * is missing from the given typeface. Native graphics mode is used so typeface weight and style
 * are real.
 */
package support.typeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.media.a_2;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextAppearanceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records what a font callback was told. */
    private static final class Recorder extends a_2 {
        /**
         * Left null unless k is called, and then set to the typeface passed in.
         */
        Typeface retrieved;
        /**
         * Boxed so that null means j was never called, as distinct from a reason of 0.
         */
        Integer failure;

        @Override
        public void j(int reason) {
            failure = reason;
        }

        @Override
        public void k(Typeface typeface, boolean fromMemoryCache) {
            retrieved = typeface;
        }
    }

    @Test
    public void styleGoesOntoThePaint() {
        // 14sp, bold, white, family "sans-serif-light" given as a string.
        TextAppearance appearance =
                new TextAppearance(context, android.R.style.TextAppearance_StatusBar_EventContent_Title);
        TextPaint paint = new TextPaint();
        Recorder callback = new Recorder();
        appearance.applyToPaint(context, paint, callback);

        float density = context.getResources().getDisplayMetrics().scaledDensity;
        // 14sp becomes 14 times scaledDensity in pixels; the 0.01 tolerance covers float rounding.
        assertEquals(14 * density, paint.getTextSize(), 0.01f);
        assertEquals(0xffffffff, paint.getColor());
        assertTrue(paint.getTypeface().isBold());
        // The callback gets the very typeface object that was set on the paint.
        assertSame(paint.getTypeface(), callback.retrieved);
    }

    @Test
    public void missingStyleIsFaked() {
        TextAppearance bold =
                new TextAppearance(context, android.R.style.TextAppearance_StatusBar_EventContent_Title);
        TextPaint paint = new TextPaint();
        bold.applyTypefaceToPaint(context, paint, Typeface.DEFAULT);
        // The style asks for bold but DEFAULT is not bold, so bold is faked; with DEFAULT_BOLD it
        // is real and fake bold is cleared.
        assertTrue(paint.isFakeBoldText());
        bold.applyTypefaceToPaint(context, paint, Typeface.DEFAULT_BOLD);
        assertFalse(paint.isFakeBoldText());
    }

    @Test
    public void shadowComesFromTheStyle() {
        // Widget.KeyboardView: shadowColor #BB000000, shadowRadius 2.75.
        TextAppearance appearance = new TextAppearance(context, android.R.style.Widget_KeyboardView);
        TextPaint paint = new TextPaint();
        appearance.applyToPaint(context, paint, new Recorder());
        assertEquals(2.75f, paint.getShadowLayerRadius(), 0f);
        // Both values are read back from the paint's shadow layer after applyToPaint.
        assertEquals(0xbb000000, paint.getShadowLayerColor());
    }

    @Test
    public void fontThatFailsLeavesTheFamilyFallback() {
        // The family is a string resource, which is no font: the load fails later, with -3.
        TextAppearance appearance =
                new TextAppearance(context, android.R.style.TextAppearance_Material_Title);
        TextPaint paint = new TextPaint();
        Recorder callback = new Recorder();
        appearance.applyToPaint(context, paint, callback);
        // The failure code reaches the callback through j, and retrieved stays unset.
        assertEquals(Integer.valueOf(-3), callback.failure);
        // assertSame compares identity, so the paint must hold the same object that
        // Typeface.create returns for this family and style.
        assertSame(Typeface.create("sans-serif-medium", Typeface.NORMAL), paint.getTypeface());
    }
}
