/*
 * Checks MainActivity's two starting states. A fresh install shows the location setup card.
 * MapScreen.start(true) leads to the map fragment, with its play/pause button present and a
 * non-null map field.
 */
package com.torlenex.mock_location_spoofer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.MapScreen;
import app.history.SetupCardFragment;

import com.torlenex.mock_location_spoofer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void freshInstallShowsTheFirstSetupCard() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapScreen.idle();
        // The card is what q().I returns for the tag "SETUP_FRAG", cast to SetupCardFragment.
        SetupCardFragment card = (SetupCardFragment) activity.q().I("SETUP_FRAG");
        TextView message = card.G.findViewById(R.id.msg);
        assertEquals(activity.getString(R.string.request_location_setup), message.getText().toString());
    }

    @Test
    public void completedSetupShowsTheMapScreen() {
        MainActivity activity = MapScreen.start(true);
        assertNotNull(MapScreen.fragment(activity).G.findViewById(R.id.play_pause_button));
        assertTrue(MapScreen.fragment(activity).map != null);
    }
}
