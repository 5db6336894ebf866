/*
 * Drives place search end to end on the map screen. A shadowed Geocoder returns a fixed list, each
 * search intent goes in through onNewIntent, and the test idles the main looper until the label
 * changes or a toast appears. It then checks the map, the history and favourites tables,
 * preferences, service intents, markers and the notification. FakeGeocoder's fields are static and
 * outlive a single test, so every test assigns found, and the one test that clears present sets it
 * back.
 */
package app.geocoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.MapScreen;
import app.database.DatabaseHelper;
import app.history.MockLocationFragment;

import com.google.android.gms.maps.model.LatLng;
import com.torlenex.mock_location_spoofer.R;
import com.torlenex.mock_location_spoofer.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocodeTest.FakeGeocoder.class)
public class GeocodeTest {

    /** The geocoder answers with {@link #found} for both directions. */
    @Implements(Geocoder.class)
    public static class FakeGeocoder {
        /**
         * volatile because the lookup runs on the AsyncTask background thread while the tests
         * assign the list from the test thread.
         */
        static volatile List<Address> found = new ArrayList<>();
        static volatile boolean present = true;

        @Implementation
        protected static boolean isPresent() {
            return present;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // The name and max are ignored, so the limit of five that PlaceSearchTask asks for
            // does not shorten the list.
            return found;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            return found;
        }
    }

    private static Address address(String line, String locality, String country, double lat, double lon) {
        Address a = new Address(Locale.US);
        // A null line leaves the address with no lines, so its maximum line index is -1. An empty
        // line gives index 0 with empty text. Both cases take PlaceSearchTask's locality and
        // country fallback.
        if (line != null) a.setAddressLine(0, line);
        a.setLocality(locality);
        a.setCountryName(country);
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times at 10 ms each, about ten seconds, idling the main looper each
        // time so that onPostExecute can run. The final assert fails the test if the wait ran out.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            MapScreen.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static TextView label(MainActivity activity) {
        return MapScreen.fragment(activity).G.findViewById(R.id.location_tv);
    }

    /** Submits a query as the platform delivers it to the running searchable activity. */
    private static void search(MainActivity activity, String query, boolean toastExpected) throws InterruptedException {
        // Reset first so that a toast left by an earlier search cannot end the wait.
        ShadowToast.reset();
        String before = label(activity).getText().toString();
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(activity, intent);
        // Without an expected toast, success shows only as a changed label, so a search that
        // returns the address already on screen would time out.
        waitFor(() -> toastExpected ? ShadowToast.getLatestToast() != null : !label(activity).getText().toString().equals(before));
    }

    private static Cursor rows(String table) {
        return DatabaseHelper.getDatabase(MapScreen.app()).rawQuery("SELECT * FROM " + table, null);
    }

    @Test
    public void searchMovesMapLogsAndStartsMockingThere() throws Exception {
        MainActivity activity = MapScreen.start(true);
        // Only the first of the two hits drives the map, label, history row and service extras.
        FakeGeocoder.found = Arrays.asList(address("10 Main St, Springfield", "Springfield", "Canada", 45.5, -73.25),
                address("Elsewhere", null, null, 1, 2));
        search(activity, "main st", false);

        MockLocationFragment frag = MapScreen.fragment(activity);
        assertEquals(-73.25, frag.map.camera.c.d, 0);
        assertEquals(16f, frag.map.camera.d, 0f);
        assertEquals("10 Main St, Springfield", label(activity).getText().toString());
        Cursor c = rows("HistoryTable");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("10 Main St, Springfield", c.getString(1));
        assertEquals(45.5, c.getDouble(2), 0);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The row date and lastDate both come from the same search timestamp, so they must be
        // equal.
        assertEquals(c.getLong(0), prefs.getLong("lastDate", 0));
        assertEquals("HistoryTable", prefs.getString("lastTable", null));
        assertEquals(16f, prefs.getFloat("lastZoom", 0), 0);
        assertEquals(-73.25f, prefs.getFloat("lastLongitude", 0), 0);
        assertEquals(45.5f, prefs.getFloat("lastLatitude", 0), 0);
        assertEquals(R.drawable.pause_button, shadowOf(((ImageView) activity.findViewById(R.id.play_pause_button)).getDrawable()).getCreatedFromResId());
        // A stop is recorded as well as a start, because PlaceSearchTask stops the service before
        // starting it again with the new extras.
        assertNotNull(shadowOf(MapScreen.app()).getNextStoppedService());
        Intent started = shadowOf(MapScreen.app()).getNextStartedService();
        // 45.5 and -73.25 are exact as floats, so a delta of 0 holds after the cast.
        assertArrayEquals(new float[]{45.5f, -73.25f}, started.getFloatArrayExtra("coordinates"), 0);
        assertEquals("10 Main St, Springfield", started.getStringExtra("address"));
        assertEquals(1, frag.map.markers.size());
        assertEquals(45.5, frag.marker.position.c, 0);
    }

    @Test
    public void heartSavesTheFoundPlaceOnce() throws Exception {
        MainActivity activity = MapScreen.start(true);
        FakeGeocoder.found = Arrays.asList(address("Harbour Rd", null, null, 10, 20));
        search(activity, "harbour", false);

        // The search set the heart's listener. The first click stores one favourite, and the
        // second click, for the same place, must leave the count at one.
        activity.findViewById(R.id.heart_button).performClick();
        assertEquals("Harbour Rd added to favorites.", ShadowToast.getTextOfLatestToast());
        Cursor c = rows("FavoritesTable");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Harbour Rd", c.getString(1));
        assertEquals(20, c.getDouble(3), 0);

        activity.findViewById(R.id.heart_button).performClick();
        assertEquals(activity.getString(R.string.favorite_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("FavoritesTable").getCount());
    }

    @Test
    public void noMatchOrNoGeocoderIsToldAndNothingMoves() throws Exception {
        MainActivity activity = MapScreen.start(true);
        FakeGeocoder.found = new ArrayList<>();
        // An empty list gives the no-match status. With present false the task throws and catches
        // internally, which yields "Geocoder not available".
        search(activity, "nowhere", true);
        assertEquals("No matching address found.", ShadowToast.getTextOfLatestToast());

        FakeGeocoder.present = false;
        search(activity, "nowhere", true);
        // Restored before the asserts, so a failing assertion still leaves the geocoder present
        // for later tests.
        FakeGeocoder.present = true;
        assertEquals("Geocoder not available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, MapScreen.fragment(activity).map.markers.size());
    }

    @Test
    public void addressesAreTidied() throws Exception {
        MainActivity activity = MapScreen.start(true);
        // The empty line takes the fallback, which builds "Lyon" + ", " + "France".
        FakeGeocoder.found = Arrays.asList(address("", "Lyon", "France", 1, 1));
        search(activity, "lyon", false);
        assertEquals("Lyon, France", label(activity).getText().toString());

        // Traced: "" + ", " + "United States" gives ", United States". The leading comma is
        // stripped, leaving " United States", and the replacement then gives " U.S.A." with the
        // space kept.
        FakeGeocoder.found = Arrays.asList(address(null, null, "United States", 2, 2));
        search(activity, "usa", false);
        assertEquals(" U.S.A.", label(activity).getText().toString());
    }

    private static String playAndNotification(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.play_pause_button).performClick();
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        // Waits for notification 2502 to be posted, then idles once more before reading its text.
        waitFor(() -> shadowOf(nm).getNotification(2502) != null);
        MapScreen.idle();
        return shadowOf(nm).getNotification(2502).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void playNamesThePointInHistoryNotificationAndLabel() throws Exception {
        MainActivity activity = MapScreen.start(true);
        // No search is submitted; the expected name still comes from this list, which FakeGeocoder
        // returns for lookups in either direction. The "United States" in the line must appear as
        // "U.S.A." in the notification, the label and the history row alike.
        FakeGeocoder.found = Arrays.asList(address("1 Quay St, United States", null, null, 0, 0));

        assertEquals("1 Quay St, U.S.A.", playAndNotification(activity));
        assertEquals("1 Quay St, U.S.A.", label(activity).getText().toString());
        Cursor c = rows("HistoryTable");
        c.moveToFirst();
        assertEquals("1 Quay St, U.S.A.", c.getString(1));
    }

    @Test
    public void playWithoutANameShowsCoordinatesAndKeepsTheRow() throws Exception {
        MainActivity activity = MapScreen.start(true);
        FakeGeocoder.found = new ArrayList<>();
        // The camera position is read before play, so the expected text uses the point that
        // playing picks up.
        LatLng at = MapScreen.fragment(activity).map.camera.c;

        // Both values are cast to float, so the expected text formats them the way the
        // notification prints them.
        assertEquals("Lat: " + (float) at.c + "\u00B0, Lon: " + (float) at.d + "\u00B0", playAndNotification(activity));
        Cursor c = rows("HistoryTable");
        c.moveToFirst();
        assertEquals("NONE_ASSIGNED", c.getString(1));
    }
}
