package ixvenix;

import android.os.Bundle;

/**
 * Receives content that an input method commits.
 */
public interface ContentCommitter {

    /**
     * Returns true when the content was taken.
     */
    boolean commitContent(InputContentInfoHolder inputContentInfo, int flags, Bundle opts);
}
