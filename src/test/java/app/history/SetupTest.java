/*
 * Robolectric tests of first-run setup in MainActivity and of the prompts shown around the map
 * screen. The setup flow moves through cards held in a SetupCardFragment. Each card's button
 * either requests a runtime permission or opens a system settings screen for a result. The test
 * arranges the permission, the mock-location app-op and the global developer setting, then feeds
 * back the result, and the next card or the map screen follows from that state. Further tests
 * cover the map screen's location prompt, the one-time notification screen and the rating dialog,
 * whose state persists in default shared preferences.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import app.MapScreen;

import com.torlenex.mock_location_spoofer.R;
import com.torlenex.mock_location_spoofer.activities.MainActivity;
import com.torlenex.mock_location_spoofer.activities.NotificationSetupScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    private static SetupCardFragment card(MainActivity activity) {
        // Casts whatever q().I returns for the tag "SETUP_FRAG" to SetupCardFragment; the cast
        // fails if another fragment sits there.
        return (SetupCardFragment) activity.q().I("SETUP_FRAG");
    }

    private static String message(MainActivity activity) {
        return ((TextView) card(activity).G.findViewById(R.id.msg)).getText().toString();
    }

    /** Taps the card's button; the settings screen it opened for a result answers. */
    private static void tapAndReturn(MainActivity activity, String expectedAction, int expectedCode) {
        // Only one activity-for-result is expected per tap; the action and request code identify
        // which settings screen the card opened.
        card(activity).G.findViewById(R.id.button).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(expectedAction, opened.intent.getAction());
        assertEquals(expectedCode, opened.requestCode);
        // The result carries code 0 (RESULT_CANCELED) and no data, so what comes next depends on
        // the system state the test set up before the tap.
        shadowOf(activity).receiveResult(opened.intent, 0, null);
        MapScreen.idle();
    }

    @Test
    public void setupCardsLeadThroughEachStepToTheMapScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapScreen.idle();
        assertEquals(activity.getString(R.string.request_location_setup), message(activity));
        card(activity).G.findViewById(R.id.button).performClick();
        // Robolectric records the request without answering it, so the test grants the permission
        // and calls onRequestPermissionsResult itself below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);

        shadowOf(MapScreen.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        MapScreen.idle();
        assertTrue(activity.locationDialogShown);
        assertEquals(activity.getString(R.string.enable_developer_settings), message(activity));
        // The developer-settings card has its own background color, checked against a fixed ARGB
        // value.
        assertEquals(0xffffe9c6, ((ColorDrawable) card(activity).G.findViewById(R.id.card).getBackground()).getColor());

        // Developer options turned on, but this app may not mock yet: the mock-location card.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MOCK_LOCATION,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Developer options are on, but the app-op is MODE_ERRORED, so the device-info result must
        // lead to the mock-location card rather than to the map.
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        tapAndReturn(activity, Settings.ACTION_DEVICE_INFO_SETTINGS, 41);
        assertEquals(activity.getString(R.string.enable_mock_location_setup), message(activity));
        assertEquals(0xffc9f5ff, ((ColorDrawable) card(activity).G.findViewById(R.id.card).getBackground()).getColor());

        // This return, with request code 40, ends setup: the map fragment exists and
        // setup_complete is stored as true.
        tapAndReturn(activity, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, 40);
        assertNotNull(MapScreen.fragment(activity));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("setup_complete", false));
    }

    @Test
    public void developerOptionsResultGoesToTheMapWhenMockingIsAllowed() {
        // Granting before the activity is built skips the location card, so the first tap opens
        // device info settings.
        shadowOf(MapScreen.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapScreen.idle();
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MOCK_LOCATION,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // With the app-op MODE_ALLOWED, returning from device info goes straight to the map and
        // the mock-location card is skipped.
        tapAndReturn(activity, Settings.ACTION_DEVICE_INFO_SETTINGS, 41);
        assertNotNull(MapScreen.fragment(activity));
    }

    @Test
    public void mapScreenAsksForLocationUntilAnswered() {
        // Marking setup complete makes the activity open on the map screen, which asks for
        // location in a dialog.
        PreferenceManager.getDefaultSharedPreferences(MapScreen.app()).edit().putBoolean("setup_complete", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapScreen.idle();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.request_location_permission), shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MapScreen.idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Clearing the recorded dialog means any dialog seen after the detach and attach must be a
        // new one.
        ShadowAlertDialog.reset();
        // The detach and attach with commitNow run the map fragment's teardown and setup again at
        // once; no new prompt shows that a denial still counts as an answer.
        activity.getFragmentManager().beginTransaction().detach(MapScreen.fragment(activity)).commitNow();
        activity.getFragmentManager().beginTransaction().attach(MapScreen.fragment(activity)).commitNow();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void notificationSetupAsksOnceAndIsNotShownAgain() {
        // A first start comes before the activity under test, which is built with notifications
        // denied.
        MapScreen.start(true);
        shadowOf(MapScreen.app()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapScreen.idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationSetupScreen.class.getName(), opened.getComponent().getClassName());

        NotificationSetupScreen screen = Robolectric.buildActivity(NotificationSetupScreen.class, opened).setup().get();
        screen.findViewById(R.id.allow_notifications_button).performClick();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 3 with a denial still finishes the screen and stores request_notify as
        // false, which the true fallback would otherwise hide.
        screen.onRequestPermissionsResult(3, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("request_notify", true));
    }

    @Test
    public void rateDialogShowsOnEvenStartsAndOkOpensTheStore() {
        MapScreen.start(true);
        // No rating dialog on the first start; the second start below shows one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainActivity activity = MapScreen.start(true);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(rate.findViewById(R.id.star_scrim));
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MapScreen.idle();
        // The positive button stores appWasRated and starts an ACTION_VIEW intent.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("appWasRated", false));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowAlertDialog.reset();
        MapScreen.start(true);
        // The third and fourth starts show no dialog, so once rated an even start no longer brings
        // it back.
        MapScreen.start(true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
