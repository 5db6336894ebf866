package app.history;

import androidx.preference.Preference;

/**
 * Attached to the history_pref seek bar: records each new limit in the fragment, which trims the
 * history when the screen is left with a lower limit. The new value is always accepted.
 */
public final class HistoryPreferenceListener implements Preference.d {
    public final SettingsFragment fragment;

    public HistoryPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean a(Preference preference, Object newValue) {
        fragment.historyLimit = (Integer) newValue;
        return true;
    }
}
