/*
 * Wraps a platform InputContentInfo so that ContentCommitter deals with a single holder type. Each
 * Impl method forwards straight to the wrapped object, and the second constructor builds the Impl
 * itself.
 */
package ixvenix;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/**
 * Holds content that an input method commits, the platform InputContentInfo, behind impl.
 */
public final class InputContentInfoHolder {
    public final Impl impl;

    public InputContentInfoHolder(Impl impl) {
        this.impl = impl;
    }

    public InputContentInfoHolder(InputContentInfo info) {
        this(new Impl(info));
    }

    public static class Impl {
        public final InputContentInfo info;

        public Impl(InputContentInfo info) {
            this.info = info;
        }

        public void requestPermission() {
            info.requestPermission();
        }

        public Uri getLinkUri() {
            return info.getLinkUri();
        }

        public ClipDescription getDescription() {
            return info.getDescription();
        }

        /**
         * Hands back the wrapped platform object itself, typed as Object.
         */
        public Object getInputContentInfo() {
            return info;
        }

        public Uri getContentUri() {
            return info.getContentUri();
        }
    }
}
