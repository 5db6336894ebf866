// Stand-in for the androidx PreferenceFragmentCompat: J makes the manager W and calls w0; the
// screen W.g is shown as a column of rows in a ScrollView once both Y (has preferences) and
// Z (view ready) hold, by W(View, Bundle) or by message 1 of b0.
package androidx.preference;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.n;

public abstract class b_2 extends n {
    public e_2 W;
    /** Has preferences. */
    public boolean Y;
    /** View ready. */
    public boolean Z;
    /** Message 1 shows the screen. */
    public final Handler b0 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) showScreen();
        }
    };
    private LinearLayout list;

    /** onCreatePreferences. */
    public abstract void w0(String rootKey);

    /** findPreference. */
    public Preference f(String key) {
        return W == null || W.g == null ? null : W.g.D(key);
    }

    @Override
    public void J(Bundle savedInstanceState) {
        super.J(savedInstanceState);
        W = new e_2();
        w0(null);
    }

    @Override
    public View K(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(n());
        list = new LinearLayout(n());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void W(View view, Bundle savedInstanceState) {
        Z = true;
        if (Y) showScreen();
    }

    private void showScreen() {
        if (list == null || W.g == null) return;
        list.removeAllViews();
        for (Preference preference : W.g.children) {
            list.addView(preference.createView());
        }
    }
}
