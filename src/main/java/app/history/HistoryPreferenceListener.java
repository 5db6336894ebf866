package app.history;

import androidx.preference.Preference;

/**
 * Attached to the history_pref seek bar and only holds the fragment.
 */
public final class HistoryPreferenceListener implements Preference.d {
    @SuppressWarnings("all")
    public final SettingsFragment fragment;

    public HistoryPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
