package textlayout;

import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Lays out one line of text: its paint and the width measured with it.
 */
public class TextLayoutHelper {
    public final TextPaint paint = new TextPaint();
    public final CharSequence text;
    public float width;

    public TextLayoutHelper(CharSequence text) {
        this.text = text;
    }

    /**
     * Returns true when the typeface changed, so the layout needs recalculating.
     */
    public boolean applyTypeface(Typeface typeface) {
        if (paint.getTypeface() == typeface) {
            return false;
        }
        paint.setTypeface(typeface);
        return true;
    }

    /**
     * Measures the text again. Every call measures, so force changes nothing.
     */
    public void recalculate(boolean force) {
        width = paint.measureText(text, 0, text.length());
    }
}
