// Stand-in for the androidx Preference: a key and a title read from the XML (android:key,
// android:title), the change callback g (d), and the manager it is attached to.
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class Preference {
    public final Context context;
    public final String key;
    public final CharSequence title;
    /** The change callback. */
    public d g;
    /** The manager, set when attached (PreferenceScreen.p). */
    public e_2 manager;

    /** Asked before a new value is kept; false keeps the old one. */
    public interface d {
        boolean a(Preference preference, Object newValue);
    }

    public Preference(Context context, AttributeSet attrs) {
        this.context = context;
        // Sorted by id, as obtainStyledAttributes needs.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title, android.R.attr.key});
        title = a.getText(0);
        key = a.getString(1);
        a.recycle();
    }

    /** Attached to a manager: reads the stored value. */
    public void onAttached(e_2 manager) {
        this.manager = manager;
    }

    /** The row shown for this preference: its title. */
    public View createView() {
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        return titleView;
    }
}
