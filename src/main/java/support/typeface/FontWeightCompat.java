package support.typeface;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

import numeric.NumberUtils;

public final class FontWeightCompat {

  /**
   * Check if we need to adjust weight for the given input configuration and typeface, returns null
   * if no change need to be made so caller can reuse the original typeface.
   *
   * @param config the configuration that might have fontWeightAdjustment.
   * @param base the base typeface which needs to be inspected.
   * @return a weight adjusted typeface for the given input if fontWeightAdjustment is non zero.
   * Returns null if no change need to be made.
   */
  public static Typeface createWeightAdjustedTypeface(
      Configuration config, Typeface base) {
    Typeface adjusted = null;
    // fontWeightAdjustment exists only on API 31+, so earlier versions always return null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (config.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED
          && config.fontWeightAdjustment != 0) {
        // The weight is clamped to 1..1000. For example, base 400 with adjustment 300 gives 700,
        // and base 900 with adjustment 300 gives 1000.
        final int newWeight =
            NumberUtils.clamp(base.getWeight() + config.fontWeightAdjustment, 1, 1000);
        adjusted = Typeface.create(base, newWeight, base.isItalic());
      }
    }
    return adjusted;
  }
}
