/*
 * Robolectric tests of mocking: the play button on the map screen, the foreground service that
 * feeds test providers, and the notification's stop action. TestProviders replaces the location
 * manager's shadow, so every pushed location and removed provider lands in static lists that tests
 * read. Screen tests go through play and click, which idle the main looper for a second after each
 * click. Service tests build the service directly with start, after writing the interval, drift,
 * accuracy and altitude settings.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import app.MapScreen;
import app.database.DatabaseHelper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.torlenex.mock_location_spoofer.R;
import com.torlenex.mock_location_spoofer.services.MockProviderService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MockingTest.TestProviders.class)
public class MockingTest {

    /** Records what the test providers get. */
    @Implements(LocationManager.class)
    public static class TestProviders extends ShadowLocationManager {
        /**
         * Static so the shadow instance and the test see the same lists. Only start clears both,
         * so screen tests see everything pushed since an earlier clear.
         */
        static final List<Location> pushed = new ArrayList<>();
        static final List<String> removed = new ArrayList<>();

        @Implementation
        protected void setTestProviderLocation(String provider, Location location) {
            // Records a copy, so later changes to the caller's object do not alter what was
            // recorded.
            pushed.add(new Location(location));
        }

        @Implementation
        protected void removeTestProvider(String provider) {
            removed.add(provider);
        }
    }

    /**
     * Queried for started, stopped and unbound services and for started activities.
     */
    private final ShadowApplication app = shadowOf(MapScreen.app());
    private MockLocationFragment f;

    /** Play tapped with the map over Paris. */
    private void play() {
        f = MapScreen.fragment(MapScreen.start(true));
        // The camera is set directly before the tap, so play mocks 48.8566, 2.3522.
        f.map.camera = new CameraPosition(new LatLng(48.8566, 2.3522), 12f, 0, 0);
        click(R.id.play_pause_button);
    }

    private void click(int id) {
        f.G.findViewById(id).performClick();
        // Idling for one second also runs work posted with delays up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private int image() {
        // Returns the resource id the drawable was created from, which tells play from pause.
        return shadowOf(((ImageView) f.G.findViewById(R.id.play_pause_button)).getDrawable()).getCreatedFromResId();
    }

    private float heartDp() {
        // Converts the heart's shift from pixels to dp, so the expected values hold at any
        // density: about -93 while mocking and 93 after stopping.
        return f.G.findViewById(R.id.heart_button).getTranslationX() / f.x().getDisplayMetrics().density;
    }

    private String label() {
        return ((TextView) f.G.findViewById(R.id.location_tv)).getText().toString();
    }

    /** The service started as the map screen starts it, with these settings. */
    private static ServiceController<MockProviderService> start(String address, int interval, int drift, int accuracy) {
        // Both records are cleared first, so a test sees only pushes and removals from this
        // service.
        TestProviders.pushed.clear();
        TestProviders.removed.clear();
        PreferenceManager.getDefaultSharedPreferences(MapScreen.app()).edit().putInt("update_interval_pref", interval)
                .putInt("drift_pref", drift).putInt("accuracy_pref", accuracy).putInt("altitude_pref", 100)
                .putInt("altitude_drift_pref", 10).commit();
        Intent intent = new Intent(MapScreen.app(), MockProviderService.class)
                .putExtra("coordinates", new float[]{48.8566f, 2.3522f}).putExtra("address", address);
        // Runs create and then one start command, with flags 0 and start id 1, on an intent
        // carrying the coordinates and address.
        ServiceController<MockProviderService> c = Robolectric.buildService(MockProviderService.class, intent).create().startCommand(0, 1);
        MapScreen.idle();
        return c;
    }

    @Test
    public void playStartsMockingAtTheMapCentre() {
        play();
        float[] sent = app.getNextStartedService().getFloatArrayExtra("coordinates");
        assertEquals(48.8566f, sent[0], 0f);
        assertEquals(2.3522f, sent[1], 0f);
        assertNotNull(f.mockService);
        assertEquals(R.drawable.pause_button, image());
        // The label shows the coordinates with the four decimals given.
        assertEquals("Lat: 48.8566°, Lon: 2.3522°", label());
        assertEquals(48.8566, f.map.markers.get(0).position.c, 0);
        assertEquals(2.3522, f.map.markers.get(0).position.d, 0);
        assertEquals(48.8566f, PreferenceManager.getDefaultSharedPreferences(MapScreen.app()).getFloat("lastLatitude", 0), 0f);
        SQLiteDatabase db = DatabaseHelper.getDatabase(MapScreen.app());
        // Playing without a name stores NONE_ASSIGNED as the history name.
        assertEquals("NONE_ASSIGNED", DatabaseUtils.stringForQuery(db, "SELECT LocationName FROM HistoryTable", null));
        assertEquals(-93, heartDp(), 1);
        click(R.id.heart_button);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "FavoritesTable"));
    }

    @Test
    public void serviceFeedsBothProvidersAndNotifies() {
        ServiceController<MockProviderService> c = start("Home", 2, 0, 3);
        // The notification is looked up by the id 2502, which must also be the service's
        // foreground notification id.
        Notification n = shadowOf(MapScreen.app().getSystemService(NotificationManager.class)).getNotification(2502);
        assertEquals("ds_m_ock_gps", n.getChannelId());
        assertEquals("Home", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Stop", n.actions[0].title.toString());
        assertEquals("Open", n.actions[1].title.toString());
        assertEquals(2502, shadowOf(c.get()).getLastForegroundNotificationId());
        List<String> both = List.of(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER);
        // Each push writes one fix to GPS and then one to network, in that order.
        assertEquals(both, List.of(TestProviders.pushed.get(0).getProvider(), TestProviders.pushed.get(1).getProvider()));
        for (Location l : TestProviders.pushed) { // drift 0: the start itself
            assertEquals(48.8566f, (float) l.getLatitude(), 0f);
            assertEquals(2.3522f, (float) l.getLongitude(), 0f);
        }
        c.destroy();
        // Destroying the service removes both providers in the same order.
        assertEquals(both, TestProviders.removed);
    }

    @Test
    public void playAgainStopsMocking() {
        play();
        MapScreen.setServiceRunning(true);
        // Clears earlier removals, so the count of two below covers only this stop.
        TestProviders.removed.clear();
        click(R.id.play_pause_button);
        assertTrue(f.map.markers.isEmpty());
        assertEquals(R.drawable.play_button, image());
        assertEquals(f.A(R.string.location_not_set), label());
        assertEquals(2, TestProviders.removed.size());
        // The fragment served as the service connection and is now unbound.
        assertTrue(app.getUnboundServiceConnections().contains(f));
        assertEquals(MockProviderService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        // After stopping, the heart has no click listener, so it can no longer save a favourite.
        assertFalse(f.G.findViewById(R.id.heart_button).hasOnClickListeners());
        assertEquals(93, heartDp(), 1);
    }

    @Test
    public void notificationStopResetsTheMapScreen() {
        play();
        // Takes the intent saved in the stop action's PendingIntent and delivers it to a fresh
        // service instance.
        Intent stop = shadowOf(shadowOf(MapScreen.app().getSystemService(NotificationManager.class))
                .getNotification(2502).actions[0].actionIntent).getSavedIntent();
        MockProviderService stopped = Robolectric.buildService(MockProviderService.class, stop).create().get();
        // The stop command returns START_NOT_STICKY and stops the service itself. Idling then lets
        // the screen reset to the play image, no marker and the not-set label.
        assertEquals(Service.START_NOT_STICKY, stopped.onStartCommand(stop, 0, 1));
        assertTrue(shadowOf(stopped).isStoppedBySelf());
        MapScreen.idle();
        assertTrue(f.map.markers.isEmpty());
        assertEquals(R.drawable.play_button, image());
        assertEquals(f.A(R.string.location_not_set), label());
    }

    @Test
    public void withoutMockPermissionPlayOpensTheRightSettings() {
        f = MapScreen.fragment(MapScreen.start(false));
        click(R.id.play_pause_button);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(f.A(R.string.enable_developer_settings), shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MapScreen.idle();
        // With developer settings off, the prompt leads to device info settings.
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, app.getNextStartedActivity().getAction());

        // Android reads this Global name through Secure too; Robolectric keeps the two apart.
        Settings.Secure.putInt(MapScreen.app().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        click(R.id.play_pause_button);
        d = ShadowAlertDialog.getLatestAlertDialog();
        // With developer settings on but mock location still not allowed, the prompt shows the
        // mock-location message and opens developer settings. No service starts in either case.
        assertEquals(f.A(R.string.enable_mock_location), shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MapScreen.idle();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, app.getNextStartedActivity().getAction());
        assertNull(app.getNextStartedService());
    }

    @Test
    public void pushesAgainAfterTheIntervalFromSettings() {
        // An interval of 5 gives two pushes (one per provider) at start and none more by 4999 ms.
        // Two more arrive at exactly 5000 ms.
        start(null, 5, 0, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertEquals(2, TestProviders.pushed.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(4, TestProviders.pushed.size());
    }

    @Test
    public void fixesStayWithinDriftAltitudeAndAccuracyFloor() {
        // Drift 50 and accuracy 0, with altitude 100 and altitude drift 10 written by start.
        MockProviderService s = start(null, 2, 50, 0).get();
        boolean moved = false;
        float[] metres = new float[1];
        // Twenty extra pushes add 40 fixes to the 2 from start, which is used as enough for at
        // least one to move more than a metre.
        for (int i = 0; i < 20; i++) MockProviderService.pushMockLocation(s, 48.8566f, 2.3522f);
        for (Location l : TestProviders.pushed) {
            Location.distanceBetween(48.8566f, 2.3522f, l.getLatitude(), l.getLongitude(), metres);
            // Each fix must lie within 51 m of the start, which is the drift of 50 plus 1 m of
            // slack.
            assertTrue(metres[0] + " m", metres[0] <= 51);
            moved |= metres[0] > 1;
            assertEquals(2f, l.getAccuracy(), 0f); // 0 moved by up to 2 is floored at 2
            // Altitude stays within 100 ± 10.
            assertTrue(Math.abs(l.getAltitude() - 100) <= 10);
        }
        assertTrue(moved);
    }
}
