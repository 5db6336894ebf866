/*
 * Tests InputContentCommitter, which delivers content committed by an input method to a View
 * through the platform receive-content path. A listener on the view records the ContentInfo it
 * gets. The tests check the clip, the source and the link URI. With flag 1, they also check that
 * the InputContentInfo travels in the extras and that permission is requested before anything is
 * delivered.
 */
package ixvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputContentCommitterTest {
    private final Uri content = Uri.parse("content://images/1");
    /**
     * The content URI becomes the clip item; the https link URI must come through unchanged as the
     * ContentInfo link URI.
     */
    private final InputContentInfo info = new InputContentInfo(content,
            new ClipDescription("image", new String[] {"image/png"}), Uri.parse("https://x/1"));
    private final View view = new View(RuntimeEnvironment.getApplication());
    private ContentInfo received;

    private InputContentCommitter committer() {
        view.setOnReceiveContentListener(new String[] {"image/*"}, (v, payload) -> {
            received = payload;
            // Returning null tells the platform that all the content was consumed.
            return null;
        });
        return new InputContentCommitter(view);
    }

    @Test
    public void committedContentReachesTheView() {
        assertTrue(committer().commitContent(new InputContentInfoHolder(info), 0, null));
        assertEquals(content, received.getClip().getItemAt(0).getUri());
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, received.getSource());
        assertEquals(info.getLinkUri(), received.getLinkUri());
    }

    @Test
    public void flagOnePassesTheInfoInACopyOfTheOptions() {
        Bundle opts = new Bundle();
        assertTrue(committer().commitContent(new InputContentInfoHolder(info), 1, opts));
        assertSame(info, received.getExtras()
                .getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", InputContentInfo.class));
        // The info reaches the listener under the androidx extra key, yet the caller's Bundle
        // stays empty, so the extras were built in a copy.
        assertTrue(opts.isEmpty());
    }

    @Test
    public void flagOneAsksPermissionBeforeCommitting() {
        InputContentInfoHolder holder = new InputContentInfoHolder(new InputContentInfoHolder.Impl(info) {
            @Override
            public void requestPermission() {
                // A failing permission request must make commitContent return false before
                // anything reaches the view.
                throw new SecurityException();
            }
        });
        assertFalse(committer().commitContent(holder, 1, null));
        // received stays null because the listener was never called.
        assertNull(received);
    }
}
