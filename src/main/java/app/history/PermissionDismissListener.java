/*
 * Dismisses the dialog on any click; passed to the location-permission dialog's builder.
 */
package app.history;

import android.content.DialogInterface;

public final class PermissionDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
