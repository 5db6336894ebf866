/*
 * Turns input method content into a clip whose source is SOURCE_INPUT_METHOD and hands it to
 * b0_2.u for the view given at construction. It returns true only when u returns null.
 */
package ixvenix;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import j0.b0_2;

/**
 * Passes IME content to the view as clip data from the input method, attaching the content info
 * to the extras on API 25 and above.
 */
public final class InputContentCommitter implements ContentCommitter {
    public final View view;

    public InputContentCommitter(View view) {
        this.view = view;
    }

    @Override
    public final boolean commitContent(InputContentInfoHolder inputContentInfo, int flags,
                                 Bundle opts) {
        View v = this.view;
        final Bundle newOpts;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Read permission on the content is requested only when the caller set the grant flag.
            // If that request throws, the content is refused and false is returned.
            if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                try {
                    inputContentInfo.impl.requestPermission();
                } catch (Exception e) {
                    Log.w("InputConnectionCompat",
                            "Can't insert content from IME; requestPermission() failed", e);
                    return false;
                }
                Object inputContentInfoObj = inputContentInfo.impl.getInputContentInfo();
                // The extras are copied into a new Bundle, so adding the content info never
                // changes the caller's opts. A null opts starts from an empty Bundle.
                if (opts == null) {
                    newOpts = new Bundle();
                } else {
                    newOpts = new Bundle(opts);
                }
                newOpts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO",
                        (InputContentInfo) inputContentInfoObj);
            } else {
                newOpts = opts;
            }
        } else {
            newOpts = opts;
        }

        j0.c_2.b_2 cs;
        ClipData clipData = new ClipData(inputContentInfo.impl.getDescription(),
                new ClipData.Item(inputContentInfo.impl.getContentUri()));
        final int source = ContentInfo.SOURCE_INPUT_METHOD;
        // API 31 and above use the a_2 builder and older versions use c_3. Both receive the same
        // clip, link URI and extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            cs = new j0.c_2.a_2(clipData, source);
        } else {
            cs = new j0.c_2.c_3(clipData, source);
        }
        cs.c(inputContentInfo.impl.getLinkUri());
        cs.b(newOpts);
        return b0_2.u(v, cs.a()) == null;
    }
}
