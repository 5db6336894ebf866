/*
 * Reads a text appearance style into fields once, then applies its font, size, style, color,
 * shadow and letter spacing to a TextPaint. The typeface is cached in resolvedTypeface, and
 * fontResolved marks the cached value as final. applyFontToPaint first tries to get the font
 * immediately. If it can't, it paints a fallback from ensureTypeface and starts loadFontAsync,
 * whose result ChainedFontCallback reapplies to the paint.
 */
package support.typeface;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.FontsContract;
import android.support.v4.media.a_2;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import fontcompat.FontResources;
import styleable.Styleables;

public final class TextAppearance {

  public float textSize;
  public ColorStateList textColor;
  public final int textStyle;
  public final boolean hasLetterSpacing;
  public final float letterSpacing;
  public final int fontFamilyIndex;
  public final int fontResId;
  public final String fontFamilyName;
  public final ColorStateList shadowColor;
  public final float shadowDx;
  public final float shadowDy;
  public final float shadowRadius;

  public boolean fontResolved = false;
  public Typeface resolvedTypeface;

  public TextAppearance(Context context, int id) {
    // The numeric indexes used here are positions within Styleables.TEXT_APPEARANCE. Absent values
    // fall back to the given defaults, so textSize is 0 when unset.
    TypedArray appearance = context.obtainStyledAttributes(id, Styleables.TEXT_APPEARANCE);
    this.textSize = appearance.getDimension(0, 0f);
    this.textColor = TextAppearanceUtils.resolveColorStateList(context, appearance, 3);
    TextAppearanceUtils.resolveColorStateList(context, appearance, 4);
    TextAppearanceUtils.resolveColorStateList(context, appearance, 5);
    this.textStyle = appearance.getInt(2, 0);
    // The default of 1 maps to sans serif in ensureTypeface.
    this.fontFamilyIndex = appearance.getInt(1, 1);
    // Index 12 is preferred, and 10 is used when 12 has no value. The chosen index supplies both
    // the font resource id (0 when none) and the family string that ensureTypeface uses.
    int textFontResId = 12;
    if (!appearance.hasValue(textFontResId)) {
      textFontResId = 10;
    }
    this.fontResId = appearance.getResourceId(textFontResId, 0);
    this.fontFamilyName = appearance.getString(textFontResId);

    appearance.getBoolean(14, false);
    this.shadowColor = TextAppearanceUtils.resolveColorStateList(context, appearance, 6);
    this.shadowDx = appearance.getFloat(7, 0.0f);
    this.shadowDy = appearance.getFloat(8, 0.0f);
    this.shadowRadius = appearance.getFloat(9, 0.0f);

    // The first array must be recycled and not used again before the spacing attributes are read.
    appearance.recycle();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      TypedArray appearance2 = context.obtainStyledAttributes(id, Styleables.TEXT_APPEARANCE_SPACING);

      // hasLetterSpacing separates an explicit value from an absent one. This lets
      // applyTypefaceToPaint leave the paint's spacing alone when the style sets none.
      this.hasLetterSpacing = appearance2.hasValue(0);
      this.letterSpacing = appearance2.getFloat(0, 0f);

      appearance2.recycle();
    } else {
      this.hasLetterSpacing = false;
      this.letterSpacing = 0f;
    }
  }

  public Typeface loadTypeface(final Context context) {
    // Once resolved, the cached value is returned even if loading failed. Later calls never retry.
    if (fontResolved) return resolvedTypeface;
    if (!context.isRestricted()) {
      try {
        resolvedTypeface = FontResources.getFont(context, fontResId);
        if (resolvedTypeface != null) {
          // Applies textStyle to the loaded font.
          resolvedTypeface = Typeface.create(resolvedTypeface, textStyle);
        }
      } catch (UnsupportedOperationException e) {
      } catch (Resources.NotFoundException e) {
      } catch (Exception e) {
        // Only unexpected exceptions are logged. Unsupported or missing fonts fall through
        // silently to the fallback below.
        Log.d("TextAppearance", "Error loading font " + fontFamilyName, e);
      }
    }
    // Makes sure a usable typeface is returned even after a failure or a restricted context.
    ensureTypeface();
    fontResolved = true;
    return resolvedTypeface;
  }

  public void loadFontAsync(final Context context, final a_2 callback) {
    // When the font can be had right away, loadTypeface marks it resolved. Otherwise only a
    // fallback is set, and fontResolved stays false.
    if (isFontAvailable(context)) {
      loadTypeface(context);
    } else {
      ensureTypeface();
    }
    // With no font resource there is nothing to wait for, so the callback gets the fallback
    // synchronously with true.
    if (fontResId == 0) {
      fontResolved = true;
    }
    if (fontResolved) {
      callback.k(resolvedTypeface, true);
      return;
    }
    try {
      FontResources.FontCallback fontCallback = new FontResources.FontCallback() {
        @Override public void onRetrieved(final Typeface typeface) {
          // Replaces the fallback with the loaded font and applies the style. Because fontResolved
          // is now set, later loadTypeface calls return this font.
          resolvedTypeface = Typeface.create(typeface, textStyle);
          fontResolved = true;
          callback.k(resolvedTypeface, false);
        }

        @Override public void onFailed(int reason) {
          fontResolved = true;
          callback.j(reason);
        }
      };
      if (context.isRestricted()) {
        // A restricted context reports failure through fontCallback instead of loading.
        fontCallback.fail(-4);
      } else {
        FontResources.loadFont(context, fontResId, new TypedValue(), 0, fontCallback, false, false);
      }
    } catch (Resources.NotFoundException e) {
      // Any failure still marks the font resolved, so the fallback stays in use. The callback
      // receives a standard FontsContract failure reason.
      fontResolved = true;
      callback.j(FontsContract.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
    } catch (Exception e) {
      Log.d("TextAppearance", "Error loading font " + fontFamilyName, e);
      fontResolved = true;
      callback.j(FontsContract.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
    }
  }

  public void applyFontToPaint(
      final Context context, final TextPaint paint, final a_2 callback) {
    // On this branch the font is applied synchronously, and the callback is never invoked.
    if (isFontAvailable(context)) {
      Typeface typeface = loadTypeface(context);
      applyTypefaceToPaint(context, paint, typeface);
    } else {
      ensureTypeface();
      // Draws with the fallback now. ChainedFontCallback applies the real typeface to the same
      // paint when loading finishes, then forwards the result to the callback.
      applyTypefaceToPaint(context, paint, resolvedTypeface);
      loadFontAsync(
          context, new ChainedFontCallback(this, context, paint, callback)
      );
    }
  }

  public void applyTypefaceToPaint(Context context, TextPaint textPaint, Typeface tf) {
    // Applies the configuration's font weight adjustment when there is one. For example, weight
    // 400 with +300 gives 700, clamped to 1..1000. A null result keeps tf.
    Typeface typeface = FontWeightCompat.createWeightAdjustedTypeface(
        context.getResources().getConfiguration(), tf
    );
    if (typeface != null) {
      tf = typeface;
    }
    textPaint.setTypeface(tf);

    // These are style bits requested but missing from the typeface. For example, BOLD|ITALIC
    // requested on a bold typeface leaves ITALIC, which gives a -0.25 skew and no fake bold.
    final int fake = textStyle & ~tf.getStyle();
    textPaint.setFakeBoldText((fake & Typeface.BOLD) != 0);
    textPaint.setTextSkewX((fake & Typeface.ITALIC) != 0 ? -0.25f : 0f);

    textPaint.setTextSize(textSize);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (hasLetterSpacing) {
        textPaint.setLetterSpacing(letterSpacing);
      }
    }
  }

  public void ensureTypeface() {
    // The family name is tried first, and the generic family index is used only if that yields
    // nothing.
    if (resolvedTypeface == null) {
      if (fontFamilyName != null) {
        resolvedTypeface = Typeface.create(fontFamilyName, textStyle);
      }
    }
    if (resolvedTypeface == null) {
      // Any value other than 1, 2 or 3 falls to the default typeface.
      switch (fontFamilyIndex) {
        case 1: // sans
          resolvedTypeface = Typeface.SANS_SERIF;
          break;
        case 2: // serif
          resolvedTypeface = Typeface.SERIF;
          break;
        case 3: // monospace
          resolvedTypeface = Typeface.MONOSPACE;
          break;
        default:
          resolvedTypeface = Typeface.DEFAULT;
      }
      resolvedTypeface = Typeface.create(resolvedTypeface, textStyle);
    }
  }

  public boolean isFontAvailable(Context context) {
    // Without a font resource this returns false without loading anything. Otherwise it is true
    // only if the font comes back immediately, with no callback.
    if (fontResId != 0) {
      Typeface typeface = null;
      if (!context.isRestricted()) {
        typeface = FontResources.loadFont(
            context, fontResId, new TypedValue(), Typeface.NORMAL, null, false, true
        );
      }

      if (typeface != null) {
        return true;
      }
    }
    return false;
  }

  public void applyToPaint(Context context, TextPaint textPaint, a_2 callback) {
    applyFontToPaint(context, textPaint, callback);
    // Colors are picked for the paint's current drawableState. An absent text color means black.
    if (textColor != null) {
      final int currentColor = textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor());
      textPaint.setColor(currentColor);
    } else {
      textPaint.setColor(Color.BLACK);
    }
    int shadowColorValue;
    if (shadowColor != null) {
      shadowColorValue = shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor());
    } else {
      // An absent shadow color means a transparent shadow. The shadow layer is still set with the
      // read radius and offsets.
      shadowColorValue = Color.TRANSPARENT;
    }
    textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColorValue);
  }
}
