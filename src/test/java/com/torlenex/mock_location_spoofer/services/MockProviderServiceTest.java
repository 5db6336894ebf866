package com.torlenex.mock_location_spoofer.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MockProviderServiceTest.TestProviders.class)
public class MockProviderServiceTest {

    /** Records what the platform would feed to the test providers. */
    @Implements(LocationManager.class)
    public static class TestProviders extends ShadowLocationManager {
        public static final List<Location> pushed = new ArrayList<>();
        public static final List<String> removed = new ArrayList<>();

        @Implementation
        protected void setTestProviderLocation(String provider, Location location) {
            pushed.add(new Location(location));
        }

        @Implementation
        protected void removeTestProvider(String provider) {
            removed.add(provider);
        }
    }

    static ServiceController<MockProviderService> start(String address, int interval, int drift, int accuracy) {
        TestProviders.pushed.clear();
        TestProviders.removed.clear();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("update_interval_pref", interval).putInt("drift_pref", drift).putInt("accuracy_pref", accuracy)
                .putInt("altitude_pref", 100).putInt("altitude_drift_pref", 10).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MockProviderService.class)
                .putExtra("coordinates", new float[]{48.8566f, 2.3522f}).putExtra("address", address);
        ServiceController<MockProviderService> c = Robolectric.buildService(MockProviderService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    @Test
    public void startFeedsBothProvidersAndNotifies() {
        ServiceController<MockProviderService> c = start("Home", 2, 0, 3);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(2502);
        assertEquals("ds_m_ock_gps", n.getChannelId());
        assertEquals("Home", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Stop", n.actions[0].title.toString());
        assertEquals("Open", n.actions[1].title.toString());
        assertEquals(2502, shadowOf(c.get()).getLastForegroundNotificationId());
        assertEquals(2, TestProviders.pushed.size());
        assertEquals(LocationManager.GPS_PROVIDER, TestProviders.pushed.get(0).getProvider());
        assertEquals(LocationManager.NETWORK_PROVIDER, TestProviders.pushed.get(1).getProvider());
        for (Location l : TestProviders.pushed) { // drift 0: the start itself
            assertEquals(48.8566f, (float) l.getLatitude(), 0f);
            assertEquals(2.3522f, (float) l.getLongitude(), 0f);
        }
        c.destroy();
        assertEquals(List.of(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER), TestProviders.removed);
    }

    @Test
    public void pushesAgainAfterTheIntervalFromSettings() {
        start(null, 5, 0, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertEquals(2, TestProviders.pushed.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(4, TestProviders.pushed.size());
    }

    @Test
    public void fixesStayWithinDriftAltitudeAndAccuracyFloor() {
        MockProviderService service = start(null, 2, 50, 0).get();
        boolean moved = false;
        float[] metres = new float[1];
        for (int i = 0; i < 20; i++) MockProviderService.pushMockLocation(service, 48.8566f, 2.3522f);
        for (Location l : TestProviders.pushed) {
            Location.distanceBetween(48.8566f, 2.3522f, l.getLatitude(), l.getLongitude(), metres);
            assertTrue(metres[0] + " m", metres[0] <= 51);
            moved |= metres[0] > 1;
            assertEquals(2f, l.getAccuracy(), 0f); // 0 moved by up to 2 is floored at 2
            assertTrue(Math.abs(l.getAltitude() - 100) <= 10);
        }
        assertTrue(moved);
    }
}
