// Stand-in for the androidx SeekBarPreference: an int P (android:defaultValue, android:min,
// android:max) shown as a row with title, value and a platform SeekBar. Moving the bar asks the
// callback g, then keeps the int in the default SharedPreferences.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends Preference {
    /** The value. */
    public int P;
    private final int min;
    private final int max;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sorted by id, as obtainStyledAttributes needs.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.max, android.R.attr.defaultValue, android.R.attr.min});
        max = a.getInt(0, 100);
        P = a.getInt(1, 0);
        min = a.getInt(2, 0);
        a.recycle();
    }

    /** Reads the stored value, or stores the default when there is none. */
    @Override
    public void onAttached(e_2 manager) {
        super.onAttached(manager);
        SharedPreferences prefs = e_2.a(context);
        if (prefs.contains(key)) {
            P = prefs.getInt(key, P);
        } else {
            persist(P);
        }
    }

    // While the manager's e is set, writes go to its shared editor d, which the caller applies.
    private void persist(int value) {
        if (manager != null && manager.e) {
            if (manager.d == null) manager.d = e_2.a(context).edit();
            manager.d.putInt(key, value);
        } else {
            e_2.a(context).edit().putInt(key, value).commit();
        }
    }

    @Override
    public View createView() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, 0);
        row.addView(super.createView());
        final TextView valueView = new TextView(context);
        valueView.setText(String.valueOf(P));
        row.addView(valueView);
        final SeekBar bar = new SeekBar(context);
        bar.setMax(max - min);
        bar.setProgress(P - min);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int value = min + progress;
                if (value == P) return;
                if (g != null && !g.a(SeekBarPreference.this, value)) {
                    bar.setProgress(P - min);
                    return;
                }
                P = value;
                persist(value);
                valueView.setText(String.valueOf(value));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        row.addView(bar);
        return row;
    }
}
