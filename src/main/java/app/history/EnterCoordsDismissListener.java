/*
 * Dismisses the dialog on any click; MockLocationFragment passes it to the coordinate-entry
 * dialog's builder.
 */
package app.history;

import android.content.DialogInterface;

public final class EnterCoordsDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
