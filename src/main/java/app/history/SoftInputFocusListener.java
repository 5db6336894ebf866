/*
 * Forces the dialog's soft keyboard to show once the watched view gains focus. Losing focus leaves
 * the window's input mode unchanged.
 */
package app.history;

import android.view.View;
import android.view.WindowManager;

public final class SoftInputFocusListener implements View.OnFocusChangeListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public SoftInputFocusListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
