// Stand-in for the Maps SDK BitmapDescriptorFactory: b gives a descriptor (an e_2) holding the
// bitmap.
package n3;

import android.graphics.Bitmap;

public class e_2 {
    public final Bitmap bitmap;

    public e_2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** fromBitmap. */
    public static e_2 b(Bitmap bitmap) {
        return new e_2(bitmap);
    }
}
