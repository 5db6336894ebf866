package com.torlenex.mock_location_spoofer.activities;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.torlenex.mock_location_spoofer.R;

/**
 * Asks once for permission to post notifications. Its answer, whatever it is, writes request_notify
 * false, so the map screen does not open this screen again.
 */
public class NotificationSetupScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_setup_screen);
        findViewById(R.id.allow_notifications_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 3);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("request_notify", false).commit();
        finish();
    }
}
