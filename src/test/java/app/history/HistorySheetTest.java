/*
 * Robolectric tests that drive the history and favorites bottom sheet through the map screen's
 * buttons, checking both its views and the two SQLite tables behind it. Each test seeds rows with
 * seed and opens the sheet with open. It then reads adapter rows, clicks row controls and confirms
 * dialogs, and checks table contents through names. The helpers share one lazily created map
 * fragment per test instance, so a second open reuses it, and mockAllowed must be set before the
 * first open.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.MapScreen;
import app.database.DatabaseHelper;

import com.torlenex.mock_location_spoofer.R;

import java.text.DateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistorySheetTest {

    /**
     * Created on the first open call and reused afterwards, so a test that opens both sheets acts
     * on the same screen.
     */
    private MockLocationFragment map;
    /**
     * Read only when map is first created, so a test must change it before its first open call to
     * get a screen without mock permission.
     */
    private boolean mockAllowed = true;

    /**
     * Creates both tables if absent on every call, so seeding and reading work before anything
     * else has made them. The column order here is the order in which seed's four values fill a
     * row.
     */
    private static SQLiteDatabase db() {
        SQLiteDatabase db = DatabaseHelper.getDatabase(MapScreen.app());
        for (String t : new String[]{"HistoryTable", "FavoritesTable"}) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + t + " (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
        }
        return db;
    }

    /**
     * Values are bound as arguments, so names need no quoting, and a null name is stored as SQL
     * NULL.
     */
    private static void seed(String table, long date, String name, double lat, double lon) {
        db().execSQL("INSERT INTO " + table + " VALUES (?, ?, ?, ?)", new Object[]{date, name, lat, lon});
    }

    /**
     * group_concat joins names with commas and yields NULL for an empty table, so ifnull turns
     * that into an empty string. Every check therefore compares against "" or a single name.
     */
    private static String names(String table) {
        return DatabaseUtils.stringForQuery(db(), "SELECT ifnull(group_concat(LocationName), '') FROM " + table, null);
    }

    /** Opens the sheet through the map screen's history_button or favorites_button. */
    private HistorySheet open(int button) {
        // The click is followed by idle so the sheet is added before it is looked up by the tag
        // "tag".
        if (map == null) map = MapScreen.fragment(MapScreen.start(mockAllowed));
        map.G.findViewById(button).performClick();
        MapScreen.idle();
        return (HistorySheet) map.getChildFragmentManager().findFragmentByTag("tag");
    }

    private static ListView list(HistorySheet sheet) {
        return sheet.G.findViewById(R.id.frag_list);
    }

    /**
     * Builds a fresh row view with no recycled view, so a row read after an edit shows the
     * adapter's current data.
     */
    private static View row(HistorySheet sheet, int pos) {
        return list(sheet).getAdapter().getView(pos, null, list(sheet));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns the newest alert dialog after the click, so it only gives the right dialog when the
     * click opens one.
     */
    private static AlertDialog click(View v, int id) {
        v.findViewById(id).performClick();
        MapScreen.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling after the positive click lets the handler's database and list updates finish before
     * the test asserts.
     */
    private static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MapScreen.idle();
    }

    @Test
    public void buttonsShowATitledBottomSheetHalfTheDisplayHighThatCloses() {
        HistorySheet sheet = open(R.id.history_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        // The sheet root's height must be exactly half the display height in integer pixels, for
        // example 800 px gives 400.
        assertEquals(MapScreen.app().getResources().getDisplayMetrics().heightPixels / 2, sheet.G.getLayoutParams().height);
        assertEquals("History", text(sheet.G, R.id.title));
        sheet.G.findViewById(R.id.close_button).performClick();
        MapScreen.idle();
        assertFalse(dialog.isShowing());

        // Reopening through the other button on the same map screen shows the favorites title.
        assertEquals("Favorites", text(open(R.id.favorites_button).G, R.id.title));
    }

    @Test
    public void rowsShowNewestFirstWithShortDateNameAndSixDecimals() {
        // Seeded oldest first, yet the adapter must put the later date 1_700_000_000_000 at
        // position 0.
        seed("HistoryTable", 1_600_000_000_000L, "Home", 10, 20);
        seed("HistoryTable", 1_700_000_000_000L, "NONE_ASSIGNED", 1.23456789, -0.12345678);
        HistorySheet sheet = open(R.id.history_button);
        assertEquals(2, list(sheet).getAdapter().getCount());
        View first = row(sheet, 0);
        // The expected text uses the default locale's short date and time format, which the row
        // must match.
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(1_700_000_000_000L)),
                text(first, R.id.location_date));
        // NONE_ASSIGNED counts as no name and hides the name view. Coordinates round to six
        // decimals: 1.23456789 becomes 1.234568 and -0.12345678 becomes -0.123457, each followed
        // by a degree sign.
        assertEquals(View.GONE, first.findViewById(R.id.location_name).getVisibility());
        assertEquals("1.234568\u00B0, -0.123457\u00B0", text(first, R.id.location_coordinates));
        assertEquals("Home", text(row(sheet, 1), R.id.location_name));
        assertEquals(View.GONE, sheet.G.findViewById(R.id.no_data_message).getVisibility());
    }

    @Test
    public void editRenamesTheEntryInTheShownTable() {
        seed("FavoritesTable", 1_000L, "Home", 1, 2);
        seed("HistoryTable", 1_000L, "Home", 1, 2);
        HistorySheet sheet = open(R.id.favorites_button);
        AlertDialog dialog = click(row(sheet, 0), R.id.edit);
        EditText field = dialog.findViewById(R.id.edit_tx);
        assertEquals("Home", field.getText().toString());
        // The cursor sits after the four characters of Home. The 0xf mask keeps only the
        // soft-input state bits, so the adjust flags do not affect the check.
        assertEquals(4, field.getSelectionStart());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE, dialog.getWindow().getAttributes().softInputMode & 0xf);
        field.setText("Work");
        confirm(dialog);
        assertEquals("Work", names("FavoritesTable"));
        // The same entry seeded in history keeps its name, so a rename touches only the table the
        // sheet shows.
        assertEquals("Home", names("HistoryTable"));
        assertEquals("Work", text(row(sheet, 0), R.id.location_name));
    }

    @Test
    public void deleteConfirmsByNameThenRemovesTheEntryAndShowsTheEmptyState() {
        seed("HistoryTable", 1_000L, "Home", 1, 2);
        HistorySheet sheet = open(R.id.history_button);
        AlertDialog dialog = click(row(sheet, 0), R.id.delete);
        assertEquals("Delete Home from history?", shadowOf(dialog).getMessage().toString());
        confirm(dialog);
        assertEquals("", names("HistoryTable"));
        assertEquals(0, list(sheet).getAdapter().getCount());
        assertEquals("No history found.", text(sheet.G, R.id.no_data_message));
        // With no rows left, the delete-all button is hidden and the empty message names history.
        assertEquals(View.GONE, sheet.G.findViewById(R.id.delete_all_button).getVisibility());
    }

    @Test
    public void deleteAllEmptiesOnlyTheShownTable() {
        seed("HistoryTable", 1_000L, "Home", 1, 2);
        seed("HistoryTable", 2_000L, "Work", 1, 2);
        seed("FavoritesTable", 1_000L, "Home", 1, 2);
        HistorySheet sheet = open(R.id.history_button);
        // Clicks on the sheet root, because the delete-all button belongs to the sheet, not to a
        // row.
        AlertDialog dialog = click(sheet.G, R.id.delete_all_button);
        assertEquals("Delete all history?", shadowOf(dialog).getMessage().toString());
        confirm(dialog);
        assertEquals("", names("HistoryTable"));
        assertEquals("Home", names("FavoritesTable"));
        assertEquals(0, list(sheet).getAdapter().getCount());
        assertEquals(View.VISIBLE, sheet.G.findViewById(R.id.no_data_message).getVisibility());
    }

    @Test
    public void starSavesAFavouriteOnceAndIsHiddenInFavourites() {
        seed("HistoryTable", 1_000L, "Home", 1, 2);
        HistorySheet sheet = open(R.id.history_button);
        View row = row(sheet, 0);
        // The star needs no idle, since the insert and toast happen during the click. A second
        // click on the same row finds the place already saved and inserts nothing.
        row.findViewById(R.id.star).performClick();
        assertEquals("Home", names("FavoritesTable"));
        assertEquals("Home added to favorites.", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.star).performClick();
        assertEquals("Home", names("FavoritesTable"));
        assertEquals("This place is already a favorite.", ShadowToast.getTextOfLatestToast());

        // In the favorites sheet on the same map screen, the star is hidden.
        assertEquals(View.GONE, row(open(R.id.favorites_button), 0).findViewById(R.id.star).getVisibility());
    }

    @Test
    public void mapMarkerMovesTheMapRestartsTheServiceThereAndCloses() {
        seed("HistoryTable", 1_000L, "Home", 48.5, -2.25);
        HistorySheet sheet = open(R.id.history_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        row(sheet, 0).findViewById(R.id.map_marker_icon).performClick();
        MapScreen.idle();
        // The map's state must hold the seeded 48.5 and -2.25, and 11 for its other checked value.
        assertEquals(48.5, map.map.c().c.c, 1e-6);
        assertEquals(-2.25, map.map.c().c.d, 1e-6);
        assertEquals(11f, map.map.c().d, 0f);
        assertEquals(48.5, map.marker.position.c, 1e-6);
        Intent started = shadowOf(MapScreen.app()).getNextStartedService();
        // The intent carries float coordinates, and -2.25 is exactly representable as a float, so
        // it is compared with zero tolerance.
        assertEquals(-2.25f, started.getFloatArrayExtra("coordinates")[1], 0f);
        assertEquals("Home", started.getStringExtra("address"));
        assertEquals("Home", text(map.G, R.id.location_tv));
        // lastDate holds the seeded entry's date, 1_000, not a new timestamp.
        assertEquals(1_000L, PreferenceManager.getDefaultSharedPreferences(MapScreen.app()).getLong("lastDate", 0));
        assertEquals("Moving map to Home", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The heart then saves the moved-to place as a favourite under the history entry's name.
        map.G.findViewById(R.id.heart_button).performClick();
        assertEquals("Home", names("FavoritesTable"));
    }

    @Test
    public void mapMarkerWithoutMockPermissionAsksForItAndStaysPut() {
        seed("HistoryTable", 1_000L, "Home", 48.5, -2.25);
        // Must be set before open creates the map screen.
        mockAllowed = false;
        HistorySheet sheet = open(R.id.history_button);
        AlertDialog prompt = click(row(sheet, 0), R.id.map_marker_icon);
        assertEquals(MapScreen.app().getString(R.string.enable_developer_settings), shadowOf(prompt).getMessage().toString());
        assertEquals(null, shadowOf(MapScreen.app()).getNextStartedService());
        // No service starts and the map stays away from the seeded 48.5.
        assertTrue(map.map.c().c.c != 48.5);
    }

    @Test
    public void emptyTablesShowTheirMessageAndHideDeleteAll() {
        HistorySheet sheet = open(R.id.favorites_button);
        assertEquals("No favorites found.", text(sheet.G, R.id.no_data_message));
        assertEquals(View.GONE, sheet.G.findViewById(R.id.delete_all_button).getVisibility());
    }

    @Test
    public void entryWithoutANameOpensItsRenameAndDeleteDialogs() {
        // A null name, unlike NONE_ASSIGNED, is stored as SQL NULL. Both dialogs must still open:
        // the field is empty, and the delete prompt falls back to the entry's short date.
        seed("HistoryTable", 1_000L, null, 1, 2);
        HistorySheet sheet = open(R.id.history_button);
        AlertDialog dialog = click(row(sheet, 0), R.id.edit);
        assertTrue(dialog.isShowing());
        assertEquals("", ((EditText) dialog.findViewById(R.id.edit_tx)).getText().toString());
        String date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(1_000L));
        assertEquals("Delete the location of " + date + " from history?", shadowOf(click(row(sheet, 0), R.id.delete)).getMessage().toString());
    }

    @Test
    public void renameWithAnEmptyFieldChangesNothing() {
        // NONE_ASSIGNED shows as an empty field. Confirming it empty leaves the stored name
        // unchanged and still closes the dialog.
        seed("HistoryTable", 1_000L, "NONE_ASSIGNED", 1, 2);
        HistorySheet sheet = open(R.id.history_button);
        AlertDialog dialog = click(row(sheet, 0), R.id.edit);
        assertEquals("", ((EditText) dialog.findViewById(R.id.edit_tx)).getText().toString());
        confirm(dialog);
        assertEquals("NONE_ASSIGNED", names("HistoryTable"));
        assertFalse(dialog.isShowing());
    }
}
