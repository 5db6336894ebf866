// Stand-in for the androidx PreferenceScreen: the preferences of one screen, in XML order.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class PreferenceScreen extends Preference {
    public final List<Preference> children = new ArrayList<>();

    public PreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** onAttachedToHierarchy: attaches the screen and every preference in it. */
    public void p(e_2 manager) {
        onAttached(manager);
        for (Preference child : children) {
            if (child instanceof PreferenceScreen) {
                ((PreferenceScreen) child).p(manager);
            } else {
                child.onAttached(manager);
            }
        }
    }

    /** findPreference, nested screens included. */
    public Preference D(String key) {
        for (Preference child : children) {
            if (key.equals(child.key)) return child;
            if (child instanceof PreferenceScreen) {
                Preference found = ((PreferenceScreen) child).D(key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** onDetached: the screen and its preferences leave their manager. */
    public void s() {
        manager = null;
        for (Preference child : children) {
            if (child instanceof PreferenceScreen) {
                ((PreferenceScreen) child).s();
            } else {
                child.manager = null;
            }
        }
    }
}
