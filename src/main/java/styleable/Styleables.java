package styleable;

/**
 * Attribute arrays for obtainStyledAttributes, each in ascending attribute id as it requires.
 */
public final class Styleables {

    /**
     * Text appearance of a style. Index 10 is android:fontFamily and index 12 android:font, which
     * TextAppearance prefers. android:textAllCaps sorts before android:fontFamily, so index 14,
     * read and discarded, is android:fallbackLineSpacing.
     */
    public static final int[] TEXT_APPEARANCE = {
            android.R.attr.textSize,
            android.R.attr.typeface,
            android.R.attr.textStyle,
            android.R.attr.textColor,
            android.R.attr.textColorHint,
            android.R.attr.textColorLink,
            android.R.attr.shadowColor,
            android.R.attr.shadowDx,
            android.R.attr.shadowDy,
            android.R.attr.shadowRadius,
            android.R.attr.fontFamily,
            android.R.attr.letterSpacing,
            android.R.attr.font,
            android.R.attr.fontVariationSettings,
            android.R.attr.fallbackLineSpacing,
    };

    public static final int[] TEXT_APPEARANCE_SPACING = {
            android.R.attr.letterSpacing,
    };
}
