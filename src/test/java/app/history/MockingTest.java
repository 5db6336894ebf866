package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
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
import com.torlenex.mock_location_spoofer.services.MockProviderServiceTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MockProviderServiceTest.TestProviders.class)
public class MockingTest {

    private MockLocationFragment f;
    private final MockProviderService service = Robolectric.buildService(MockProviderService.class).create().get();

    /** The map screen with the map moved to Paris, play tapped; the bind connects to {@link #service}. */
    private MockLocationFragment play() {
        f = MapScreen.fragment(MapScreen.start(true));
        shadowOf(MapScreen.app()).setComponentNameAndServiceForBindService(
                new ComponentName(MapScreen.app(), MockProviderService.class), service.binder);
        f.map.camera = new CameraPosition(new LatLng(48.8566, 2.3522), 12f, 0, 0);
        click(R.id.play_pause_button);
        return f;
    }

    private void click(int id) {
        f.G.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private int image() {
        return shadowOf(((ImageView) f.G.findViewById(R.id.play_pause_button)).getDrawable()).getCreatedFromResId();
    }

    private String label() {
        return ((TextView) f.G.findViewById(R.id.location_tv)).getText().toString();
    }

    @Test
    public void playStartsMockingAtTheMapCentre() {
        play();
        Intent started = shadowOf(MapScreen.app()).getNextStartedService();
        assertEquals(48.8566f, started.getFloatArrayExtra("coordinates")[0], 0f);
        assertEquals(2.3522f, started.getFloatArrayExtra("coordinates")[1], 0f);
        assertEquals(service, f.mockService);
        assertEquals(R.drawable.pause_button, image());
        assertEquals("Lat: 48.8566°, Lon: 2.3522°", label());
        assertEquals(48.8566, f.map.markers.get(0).position.c, 0);
        assertEquals(2.3522, f.map.markers.get(0).position.d, 0);
        assertEquals(48.8566f, PreferenceManager.getDefaultSharedPreferences(MapScreen.app()).getFloat("lastLatitude", 0), 0f);
        Cursor c = DatabaseHelper.getDatabase(MapScreen.app()).rawQuery("SELECT LocationName FROM HistoryTable", null);
        assertTrue(c.moveToFirst());
        assertEquals("NONE_ASSIGNED", c.getString(0));
        assertEquals(-f.x().getDisplayMetrics().density * 93, f.G.findViewById(R.id.heart_button).getTranslationX(), 1f);
        click(R.id.heart_button);
        assertEquals(1, DatabaseHelper.getDatabase(MapScreen.app()).rawQuery("SELECT * FROM FavoritesTable", null).getCount());
    }

    @Test
    public void playAgainStopsMocking() {
        play();
        MapScreen.setServiceRunning(true);
        MockProviderServiceTest.TestProviders.removed.clear();
        click(R.id.play_pause_button);
        assertTrue(f.map.markers.isEmpty());
        assertEquals(R.drawable.play_button, image());
        assertEquals(f.A(R.string.location_not_set), label());
        assertEquals(2, MockProviderServiceTest.TestProviders.removed.size());
        assertTrue(shadowOf(MapScreen.app()).getUnboundServiceConnections().contains(f));
        assertEquals(MockProviderService.class.getName(), shadowOf(MapScreen.app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(f.G.findViewById(R.id.heart_button).hasOnClickListeners());
        assertEquals(f.x().getDisplayMetrics().density * 93, f.G.findViewById(R.id.heart_button).getTranslationX(), 1f);
    }

    @Test
    public void notificationStopResetsTheMapScreen() {
        play();
        NotificationManager nm = MapScreen.app().getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(2502);
        Intent stop = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        MockProviderService stopped = Robolectric.buildService(MockProviderService.class, stop).create().get();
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
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, shadowOf(MapScreen.app()).getNextStartedActivity().getAction());

        // The platform redirects this moved-to-global name from Secure; Robolectric keeps Secure apart.
        Settings.Secure.putInt(MapScreen.app().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        click(R.id.play_pause_button);
        d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(f.A(R.string.enable_mock_location), shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MapScreen.idle();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(MapScreen.app()).getNextStartedActivity().getAction());
        assertNull(shadowOf(MapScreen.app()).getNextStartedService());
    }
}
