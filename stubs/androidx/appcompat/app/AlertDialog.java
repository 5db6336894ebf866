// Stand-in for the appcompat AlertDialog and its builder (a_2): a platform android.app.AlertDialog;
// n sets its view, g.k is its positive button once shown.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {
    public final AlertController g = new AlertController();

    protected AlertDialog(Context context) {
        super(context);
    }

    /** setView. */
    public void n(View view) {
        setView(view);
    }

    @Override
    public void show() {
        super.show();
        g.k = getButton(BUTTON_POSITIVE);
    }

    /** The builder: b message, c a Cancel button, d the positive button, a create, e create and show. */
    public static class a_2 {
        public final AlertController.AlertParams a = new AlertController.AlertParams();
        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 b(int messageId) {
            a.f = context.getText(messageId);
            return this;
        }

        public a_2 c(DialogInterface.OnClickListener listener) {
            a.cancelListener = listener;
            return this;
        }

        public a_2 d(int textId, DialogInterface.OnClickListener listener) {
            a.positiveText = context.getText(textId);
            a.positiveListener = listener;
            return this;
        }

        public AlertDialog a() {
            AlertDialog dialog = new AlertDialog(context);
            if (a.f != null) dialog.setMessage(a.f);
            if (a.cancelListener != null) {
                dialog.setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), a.cancelListener);
            }
            if (a.positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, a.positiveText, a.positiveListener);
            }
            return dialog;
        }

        public AlertDialog e() {
            AlertDialog dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
