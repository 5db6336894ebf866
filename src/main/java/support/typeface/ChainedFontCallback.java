package support.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.media.a_2;
import android.text.TextPaint;

/**
 * Applies an async font result to the paint, then forwards it. Failures are forwarded unchanged.
 */
public final class ChainedFontCallback extends a_2 {
  public final TextAppearance appearance;
  public final Context context;
  public final TextPaint paint;
  public final a_2 callback;

  /**
   * Creates a ChainedFontCallback to perform operations on the appearance's font, and then call
   * the input callback.
   *
   * @param appearance the appearance to perform the font updates on
   * @param context the context for applying typefaces
   * @param paint the TextPaint to be updated
   * @param callback the callback to forward result to
   */
  public ChainedFontCallback(
      TextAppearance appearance, Context context, TextPaint paint, a_2 callback) {
    this.appearance = appearance;
    this.context = context;
    this.paint = paint;
    this.callback = callback;
  }

  @Override public void j(int reason) {
    callback.j(reason);
  }

  @Override public void k(final Typeface typeface, boolean fontResolvedSynchronously) {
    // The paint is updated before the outer callback runs, so that callback already sees the new
    // typeface.
    appearance.applyTypefaceToPaint(context, paint, typeface);
    callback.k(typeface, fontResolvedSynchronously);
  }
}
