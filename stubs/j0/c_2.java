// Stand-in for the androidx ContentInfoCompat (c_2) and its builders (b_2, a_2, c_3): a platform
// android.view.ContentInfo built with ContentInfo.Builder.
package j0;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public final class c_2 {
    public final ContentInfo info;

    public c_2(ContentInfo info) {
        this.info = info;
    }

    public interface b_2 {
        void c(Uri linkUri);

        void b(Bundle extras);

        c_2 a();
    }

    public static class a_2 implements b_2 {
        public final ContentInfo.Builder builder;

        public a_2(ClipData clip, int source) {
            builder = new ContentInfo.Builder(clip, source);
        }

        @Override
        public void c(Uri linkUri) {
            builder.setLinkUri(linkUri);
        }

        @Override
        public void b(Bundle extras) {
            builder.setExtras(extras);
        }

        @Override
        public c_2 a() {
            return new c_2(builder.build());
        }
    }

    /** The pre-31 builder; the platform builder serves it here as well. */
    public static final class c_3 extends a_2 {
        public c_3(ClipData clip, int source) {
            super(clip, source);
        }
    }
}
