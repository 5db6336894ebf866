package app.history;

import android.content.DialogInterface;
import android.widget.EditText;

public final class DialogSelectionListener implements DialogInterface.OnShowListener {
    public final EditText editText;
    public final HistorySheet.LocationEntry setting;

    public DialogSelectionListener(EditText editText, HistorySheet.LocationEntry setting) {
        this.editText = editText;
        this.setting = setting;
    }


    @Override
    public void onShow(DialogInterface dialog2) {
        // This allows the user to edit the text without first having to click the EditText
        editText.requestFocus();
        editText.setSelected(true);
        // For the placeholder name, the cursor is left where it is.
        if (!"NONE_ASSIGNED".equals(setting.name)) {
            if (setting.name != null && setting.name.length() > 0) {
                // Positions the cursor at the end of the existing text.
                try {
                    editText.setSelection(setting.name.length());
                } catch (Exception ignored) {}
            }
        }
    }
}
