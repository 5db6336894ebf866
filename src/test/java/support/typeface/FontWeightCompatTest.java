/*
 * Checks that createWeightAdjustedTypeface keeps italic and caps the adjusted weight at 1000:
 * weight 900 plus an adjustment of 300 would be 1200.
 */
package support.typeface;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontWeightCompatTest {

    @Test
    public void adjustedWeightIsClampedTo1000() {
        Configuration config = new Configuration();
        config.fontWeightAdjustment = 300;
        Typeface black = Typeface.create(Typeface.DEFAULT, 900, true);
        Typeface adjusted = FontWeightCompat.createWeightAdjustedTypeface(config, black);
        assertEquals(1000, adjusted.getWeight());
        assertEquals(true, adjusted.isItalic());
    }
}
