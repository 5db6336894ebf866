/*
 * Robolectric tests for the settings screen and the navigation drawer that leads to it. The tests
 * drive real views and check both the shared preferences and the HistoryTable SQLite table. The
 * helpers walk the view tree in a fixed depth-first order, so SeekBars and texts can be picked by
 * position. Rows that are shown as label-value pairs become a flat list of strings. History rows
 * get dates 1 to n, so the oldest remaining date shows which rows a trim removed.
 */
package app.history;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.MapScreen;
import app.database.DatabaseHelper;

import com.torlenex.mock_location_spoofer.R;
import com.torlenex.mock_location_spoofer.activities.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Default preferences of the Robolectric application; tests seed values here before building
     * SettingsActivity so the screen reads them at creation, and read back through it afterwards.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Collects matching views in depth-first pre-order, parent before children and children left
     * to right; tests depend on this order when they take a SeekBar by index or a text by
     * position.
     */
    private static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // isInstance also matches TextView subclasses, so any such widget under the root adds its
        // text too; order follows the tree walk.
        for (TextView t : all(root, TextView.class, new ArrayList<>())) out.add(t.getText().toString());
        return out;
    }

    private static View settingsRows(ActivityController<SettingsActivity> c) {
        return c.get().findViewById(R.id.fragment_holder);
    }

    // The toolbar's navigation button is its one direct ImageButton child.
    private static void clickNavigation(Activity a) {
        // Clicks every direct ImageButton child, so a second such child would be clicked as well.
        ViewGroup toolbar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    /** {row count, oldest date} of HistoryTable. */
    private static int[] history() {
        SQLiteDatabase db = DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication());
        // On an empty table MIN is SQL NULL, so the second value does not show an oldest date
        // there; LocationDate is REAL but the seeded values are whole numbers, so getInt reads
        // them exactly.
        try (Cursor c = db.rawQuery("SELECT COUNT(*), MIN(LocationDate) FROM HistoryTable", null)) {
            c.moveToFirst();
            return new int[]{c.getInt(0), c.getInt(1)};
        }
    }

    private static void fillHistory(int rows) {
        SQLiteDatabase db = DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication());
        // IF NOT EXISTS lets this run whether or not the app's database already made the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS HistoryTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
        // Row i gets LocationDate i, so fillHistory(30) gives dates 1..30 and history() reads {30,
        // 1}.
        for (int i = 1; i <= rows; i++) db.execSQL("INSERT INTO HistoryTable Values(" + i + ",'NONE_ASSIGNED',1,2)");
    }

    @Test
    public void toolbarNavigationTogglesDrawerAndSearchView() {
        Activity a = MapScreen.start(true);
        View nav = a.findViewById(R.id.nav_view);
        View search = a.findViewById(R.id.search_view);
        assertFalse(nav.isShown());
        // The first click opens the drawer and disables the search view; the second click below
        // undoes both.
        clickNavigation(a);
        assertTrue(nav.isShown());
        assertFalse(search.isEnabled());
        clickNavigation(a);
        assertFalse(nav.isShown());
        assertTrue(search.isEnabled());
    }

    @Test
    public void settingsItemOpensSettingsAndClosesDrawer() {
        Activity a = MapScreen.start(true);
        clickNavigation(a);
        View nav = a.findViewById(R.id.nav_view);
        for (TextView t : all(nav, TextView.class, new ArrayList<>())) {
            // Clicks the drawer entry whose text equals the settings title; if none matched,
            // getNextStartedActivity would return null and the next line would fail with a
            // NullPointerException.
            if (t.getText().toString().equals(a.getString(R.string.settings_title))) t.performClick();
        }
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(nav.isShown());
    }

    @Test
    public void settingsShowsSixRowsWithTheirValues() {
        // Seeded before the activity is built, so only altitude differs from the defaults seen
        // below.
        prefs.edit().putInt("altitude_pref", 300).commit();
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        Activity a = c.get();
        // Twelve strings, a label then a value for each of six rows in tree order; the defaults
        // are 2, 3, 0, 0 (altitude drift) and 20.
        assertEquals(List.of(a.getString(R.string.pref_update_interval), "2", a.getString(R.string.pref_accuracy), "3",
                a.getString(R.string.pref_drift), "0", a.getString(R.string.pref_altitude), "300",
                a.getString(R.string.pref_altitude_drift), "0", a.getString(R.string.pref_history), "20"),
                texts(settingsRows(c)));
        // The -1 fallback would show if the key were missing, so showing the screen must have
        // stored the default 2 even though nothing was seeded.
        assertEquals(2, prefs.getInt("update_interval_pref", -1));
    }

    @Test
    public void movingASeekBarKeepsTheInt() {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Index 1 is the second SeekBar in tree order, the accuracy row.
        SeekBar accuracy = all(settingsRows(c), SeekBar.class, new ArrayList<>()).get(1);
        // From the default 3, raising progress by 7 must store 10 at once and also update the
        // row's text.
        accuracy.setProgress(accuracy.getProgress() + 7);
        assertEquals(10, prefs.getInt("accuracy_pref", -1));
        assertTrue(texts(settingsRows(c)).contains("10"));
    }

    @Test
    public void resetWritesDefaultsAndRebuildsTheScreen() {
        prefs.edit().putInt("drift_pref", 40).putInt("history_pref", 50).commit();
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertTrue(texts(settingsRows(c)).contains("40"));
        c.get().findViewById(R.id.reset_button).performClick();
        // Runs queued main-loop work so the rebuilt rows are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getInt("drift_pref", -1));
        assertEquals(20, prefs.getInt("history_pref", -1));
        List<String> shown = texts(settingsRows(c));
        assertFalse(shown.contains("40"));
        // Index 11 is the last of the twelve texts, the history value, back at its default 20.
        assertEquals("20", shown.get(11));
    }

    @Test
    public void loweringTheHistoryLimitTrimsOldestOnLeaving() {
        fillHistory(30);
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Index 5 is the sixth and last SeekBar, the history limit.
        SeekBar history = all(settingsRows(c), SeekBar.class, new ArrayList<>()).get(5);
        // Default 20 minus 10 gives a limit of 10; the preference changes at once but rows stay
        // until pause.
        history.setProgress(history.getProgress() - 10);
        assertEquals(10, prefs.getInt("history_pref", -1));
        assertArrayEquals(new int[]{30, 1}, history());
        c.pause();
        // After pause only the newest 10 rows are left, dates 21..30, so the oldest date is 21.
        assertArrayEquals(new int[]{10, 21}, history());
    }

    @Test
    public void raisingTheHistoryLimitTrimsNothing() {
        fillHistory(30);
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SeekBar history = all(settingsRows(c), SeekBar.class, new ArrayList<>()).get(5);
        // 20 plus 5 gives 25; even though 30 rows exceed 25, raising the limit deletes nothing on
        // pause.
        history.setProgress(history.getProgress() + 5);
        c.pause();
        assertEquals(25, prefs.getInt("history_pref", -1));
        assertArrayEquals(new int[]{30, 1}, history());
    }
}
