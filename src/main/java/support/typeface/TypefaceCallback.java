/*
 * Applies a typeface to its host's text layout helper and asks for a recalculation when the helper
 * reports a change. When loading fails, it falls back to the typeface given at construction.
 */
package support.typeface;

import android.graphics.Typeface;
import android.support.v4.media.a_2;

import textlayout.FontHost;
import textlayout.TextLayoutHelper;

public final class TypefaceCallback extends a_2 {
  public final Host host;
  public final Typeface typeface;
  public boolean active = false;

  public TypefaceCallback(Host host, Typeface typeface) {
    this.typeface = typeface;
    this.host = host;
  }

  public void applyFont(Typeface tf) {
    // While active is true, every incoming typeface is ignored.
    if (this.active) {
      return;
    }
    // The host must be a FontHost, or this cast throws.
    FontHost host = (FontHost) this.host;
    TextLayoutHelper holder = host.textHelper;
    if (holder.applyTypeface(tf)) {
      // Recalculates only when applyTypeface reports that the typeface changed.
      holder.recalculate(false);
    }
  }

  @Override public void j(int reason) {
    this.applyFont(this.typeface);
  }

  @Override public void k(Typeface tf, boolean fromMemoryCache) {
    this.applyFont(tf);
  }

  public interface Host { }
}
