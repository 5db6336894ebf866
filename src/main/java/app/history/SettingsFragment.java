/*
 * Settings screen whose preferences are inflated from the preferences XML, plus a reset button
 * that stores fixed defaults and rebuilds the screen. The history_pref seek bar keeps two limits:
 * the value read when the screen is built, and the latest value set through
 * HistoryPreferenceListener. When R runs, trimHistory compares them. Only if the limit went down
 * does it delete the oldest HistoryTable rows, until no more than the new limit remain.
 */
package app.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.SeekBarPreference;

import app.database.DatabaseHelper;

@SuppressWarnings({"rawtypes"})
public class SettingsFragment extends androidx.preference.b_2 {

    // Limit read from history_pref when w0 built the screen. trimHistory trims only when
    // historyLimit ends below it.
    public int originalHistoryLimit;
    public int historyLimit;

    @Override
    public final void R() {
        E = true;
        // Exceptions from trimHistory are swallowed, so a database failure never leaves R. The
        // history is then simply left untrimmed.
        try {
            trimHistory();
        } catch (Exception ignored) {}
    }

    @Override
    public final void w0(String rootKey) {
        /*
         * Sets the preference screen from xml and assigns it to the preference manager.
         */
        final androidx.preference.e_2 preferenceManager = W;

        // W must already be set, because there is no manager to inflate into without it.
        if (preferenceManager == null) {
            throw new RuntimeException(
                    "This should be called after super.onCreate.");
        }
        final Context themedContext = h0();
        // This flag stays true only while the XML is inflated and bound, and is reset to false
        // once any pending editor has been applied.
        preferenceManager.e = true;
        b1.e_2 inflater
                = new b1.e_2(themedContext, preferenceManager);
        XmlResourceParser parser
                = themedContext.getResources().getXml(com.torlenex.mock_location_spoofer.R.xml.preferences);

        final Preference rawPrefScreen;
        try {
            rawPrefScreen = inflater.c(parser);
        } finally {
            parser.close();
        }
        PreferenceScreen preferenceScreen = (PreferenceScreen) rawPrefScreen;
        preferenceScreen.p(preferenceManager);
        SharedPreferences.Editor editor = preferenceManager.d;
        if (editor != null) {
            editor.apply();
        }
        preferenceManager.e = false;

        // A non-null rootKey narrows the screen to the nested PreferenceScreen with that key. Any
        // other result from D, including null, throws IllegalArgumentException.
        if (rootKey != null) {
            final Preference rawPreferenceScreen = preferenceScreen.D(rootKey);
            final boolean valid = rawPreferenceScreen instanceof PreferenceScreen;
            if (!valid) {
                throw new IllegalArgumentException("Preference object with key " + rootKey
                        + " is not a PreferenceScreen");
            }
            preferenceScreen = (PreferenceScreen) rawPreferenceScreen;
        }

        // Only a different screen replaces the current one. The old screen gets s() first. Message
        // 1 is posted on b0 only when Z is set, and never while one is already queued, so repeated
        // calls post it once.
        if (preferenceScreen != preferenceManager.g) {
            if (preferenceManager.g != null) {
                preferenceManager.g.s();
            }
            preferenceManager.g = preferenceScreen;
            if (preferenceScreen != null) {
                Y = true;
                if (Z) {
                    if (!b0.hasMessages(1)) {
                        b0.obtainMessage(1).sendToTarget();
                    }
                }
            }
        }


        SeekBarPreference historyPref = (SeekBarPreference) f("history_pref");
        // Both limits start at the stored value; a later reduction trims the history.
        historyLimit = originalHistoryLimit = historyPref.P;
        historyPref.g = new HistoryPreferenceListener(this);
    }


    @Override
    public final void W(View view, Bundle savedInstanceState) {
        super.W(view, savedInstanceState);

        // Restore the default settings.
        View defaults = k().findViewById(com.torlenex.mock_location_spoofer.R.id.reset_button);
        defaults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (k() == null) {
                    return;
                }
                // commit writes synchronously, so the defaults are stored before the replacement
                // SettingsFragment below reads them.
                androidx.preference.e_2.a(n().getApplicationContext())
                        .edit()
                        .putInt("update_interval_pref", 2)
                        .putInt("accuracy_pref", 3)
                        .putInt("drift_pref", 0)
                        .putInt("altitude_pref", 135)
                        .putInt("altitude_drift_pref", 0)
                        .putInt("history_pref", 20)
                        .commit();
                // A fresh SettingsFragment rebuilds the screen, so every seek bar shows the reset
                // values and both history limits restart at the stored 20.
                androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(k().q());
                ft.e(com.torlenex.mock_location_spoofer.R.id.fragment_holder, new SettingsFragment(), "SETTINGS_FRAGMENT_TAG");
                ft.c();
            }
        });
    }

    public final void trimHistory() {
        SQLiteDatabase database = DatabaseHelper.getDatabase(n());
        // Creating the table when absent keeps the count query from failing before any history has
        // been saved.
        database.execSQL("CREATE TABLE IF NOT EXISTS HistoryTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
        if (historyLimit < originalHistoryLimit) {
            Cursor cursor = database.rawQuery("SELECT * FROM HistoryTable ORDER BY LocationDate DESC", null);
            // Example: original limit 20, new limit 5 and 12 stored rows give toDelete 7. The
            // subquery then removes the 7 rows with the smallest LocationDate, leaving the 5
            // newest. With 5 rows or fewer nothing is deleted.
            if (cursor.getCount() > historyLimit) {
                int toDelete = cursor.getCount() - historyLimit;
                database.execSQL("DELETE FROM HistoryTable WHERE LocationDate IN (SELECT LocationDate FROM HistoryTable ORDER BY LocationDate ASC LIMIT "
                        + toDelete + ")");
            }
            cursor.close();
        }
    }
}
