package app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;

import app.history.MockLocationFragment;

import com.torlenex.mock_location_spoofer.activities.MainActivity;
import com.torlenex.mock_location_spoofer.services.MockProviderService;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: starts the app as a user who finished setup and reaches the map screen. */
public final class MapScreen {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants location and notifications, marks setup complete and optionally allows mocking. */
    public static MainActivity start(boolean mockAllowed) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("setup_complete", true).commit();
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(),
                app().getPackageName(), mockAllowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        // The host binds to the service: the binding hands out the binder of a service it created.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MockProviderService.class),
                Robolectric.buildService(MockProviderService.class).create().get().onBind(null));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static MockLocationFragment fragment(MainActivity activity) {
        return (MockLocationFragment) activity.q().I("mmap_frag_tag");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What ActivityManager reports as running: the platform only records a started service. */
    public static void setServiceRunning(boolean running) {
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app(), MockProviderService.class);
            services.add(info);
        }
        shadowOf(app().getSystemService(ActivityManager.class)).setServices(services);
    }
}
