package ixvenix;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/**
 * Holds content that an input method commits, the platform InputContentInfo, behind a.
 */
public final class InputContentInfoHolder {
    public final Impl a;

    public InputContentInfoHolder(Impl impl) {
        this.a = impl;
    }

    public InputContentInfoHolder(InputContentInfo info) {
        this(new Impl(info));
    }

    /**
     * a requests the read permission, b is the link URI, c the description, d the platform
     * object and e the content URI.
     */
    public static class Impl {
        public final InputContentInfo info;

        public Impl(InputContentInfo info) {
            this.info = info;
        }

        public void a() {
            info.requestPermission();
        }

        public Uri b() {
            return info.getLinkUri();
        }

        public ClipDescription c() {
            return info.getDescription();
        }

        public Object d() {
            return info;
        }

        public Uri e() {
            return info.getContentUri();
        }
    }
}
