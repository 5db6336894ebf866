/*
 * Chooses the first screen and turns search intents into place lookups. On a fresh start onCreate
 * reads the saved setup_complete flag and shows either the map screen or the setup card of the
 * first unmet step. Every ACTION_SEARCH intent, whether it launched the activity or arrived later
 * through onNewIntent, starts a PlaceSearchTask that holds only a weak reference back to this
 * activity. The answer to the location permission request sets locationDialogShown and, while a
 * setup card is showing, checks the steps again.
 */
package com.torlenex.mock_location_spoofer.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.a_2;
import androidx.fragment.app.n;

import app.geocoder.PlaceSearchTask;
import app.history.MockLocationFragment;
import app.history.SetupCardFragment;

import com.torlenex.mock_location_spoofer.R;

import java.lang.ref.WeakReference;

/**
 * The start: shows the map screen once setup is complete, otherwise the setup card of the first
 * step not yet met. It is also the searchable activity that receives submitted place queries.
 */
public class MainActivity extends FragmentActivity {

    // Set once the location permission request has been answered, so the map screen does not ask
    // again.
    public boolean locationDialogShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // When savedInstanceState is non-null no new fragment is placed, so the fragment the
        // platform restored stays on screen.
        if (savedInstanceState == null) {
            showNextStep(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("setup_complete", false));
        }
        // The launching intent is checked as well, so a search that starts the activity is handled
        // the same way as one delivered later.
        handleSearch(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return this newest intent rather than the one that first
        // launched the activity.
        setIntent(intent);
        handleSearch(intent);
    }

    public final void handleSearch(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // The timestamp is taken here, before the lookup runs, and later becomes both the
            // history row date and the stored lastDate.
            new PlaceSearchTask(query, System.currentTimeMillis(), new WeakReference<MainActivity>(this)).execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant result itself is not read: any answer to request 2 marks the dialog as shown.
        // Passing false makes showNextStep check every step again, so a granted permission moves
        // on to the next card or to the map.
        if (requestCode == 2) {
            locationDialogShown = true;
            if (q().I("SETUP_FRAG") != null) {
                showNextStep(false);
            }
        }
    }

    /**
     * Shows MockLocationFragment when setup is complete or every step is met, otherwise the
     * SetupCardFragment of the first step not yet met.
     */
    public final void showNextStep(boolean setupComplete) {
        // Step 0 means nothing is missing; otherwise it holds the string id of the first unmet
        // step, checked in order: location permission, developer settings, mock location app-op. A
        // true setupComplete skips all three checks, so the map is shown even if one of them no
        // longer holds.
        int step = 0;
        if (!setupComplete) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                step = R.string.request_location_setup;
            } else if (Settings.Global.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 0) {
                step = R.string.enable_developer_settings;
            } else if (((AppOpsManager) getSystemService(Context.APP_OPS_SERVICE)).checkOp(AppOpsManager.OPSTR_MOCK_LOCATION,
                    Process.myUid(), getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                step = R.string.enable_mock_location_setup;
            }
        }
        // The map screen's tag, mmap_frag_tag, is the one PlaceSearchTask looks up, and SETUP_FRAG
        // is the one onRequestPermissionsResult checks.
        n fragment = step == 0 ? new MockLocationFragment() : SetupCardFragment.newInstance(step);
        a_2 ft = new a_2(q());
        ft.e(R.id.fragment_holder, fragment, step == 0 ? "mmap_frag_tag" : "SETUP_FRAG");
        ft.c();
    }

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares class names against every running service the ActivityManager reports, with
        // Integer.MAX_VALUE as the limit; an empty list gives false.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
