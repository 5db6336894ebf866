/*
 * Dismisses the dialog on any click; passed to the rating dialog's builder.
 */
package app.history;

import android.content.DialogInterface;

public final class RateDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
