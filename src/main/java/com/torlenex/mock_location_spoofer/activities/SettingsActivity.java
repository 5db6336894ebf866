package com.torlenex.mock_location_spoofer.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.a_2;

import app.history.SettingsFragment;

import com.torlenex.mock_location_spoofer.R;

/**
 * The settings screen: SettingsFragment in fragment_holder, above the reset button that the
 * fragment wires.
 */
public class SettingsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // After a restart the platform restores the fragment itself.
        if (savedInstanceState == null) {
            a_2 ft = new a_2(q());
            ft.e(R.id.fragment_holder, new SettingsFragment(), "SETTINGS_FRAGMENT_TAG");
            ft.c();
        }
    }
}
