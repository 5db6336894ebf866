// Stand-in for the appcompat AlertController: holds the shown dialog's positive button (k) and
// nests the builder's parameters (f the message).
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.widget.Button;

public class AlertController {
    /** The positive button, set once the dialog is shown. */
    public Button k;

    /** What the builder collected. */
    public static class AlertParams {
        /** The message. */
        public CharSequence f;
        public DialogInterface.OnClickListener cancelListener;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
    }
}
