package textlayout;

import support.typeface.TypefaceCallback;

/**
 * Hosts a text whose helper lays it out. A TypefaceCallback gives the helper loaded typefaces.
 */
public class FontHost implements TypefaceCallback.Host {
    public final TextLayoutHelper textHelper;

    public FontHost(TextLayoutHelper textHelper) {
        this.textHelper = textHelper;
    }
}
