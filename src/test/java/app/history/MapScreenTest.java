/*
 * Robolectric tests of the map screen: restoring the saved camera and layer, entering coordinates
 * in a dialog, the layers popup and tile URL filling. Most tests start the screen with
 * MapScreen.start, passing whether mock locations are allowed. They then click views and read the
 * started-service intent, HistoryTable and the default shared preferences. openEnterDialog fills
 * and submits the enter-coordinates dialog, and a test tells whether the input was accepted from
 * whether that dialog is still showing.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.MapScreen;
import app.database.DatabaseHelper;

import com.torlenex.mock_location_spoofer.R;
import com.torlenex.mock_location_spoofer.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import util.OsmTileProvider;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    /**
     * Each call clicks the enter button again and fills the newest dialog, so it can be used in a
     * loop. The dialog is returned after submit so callers can check isShowing.
     */
    private static AlertDialog openEnterDialog(MockLocationFragment fragment, String name, String lat, String lon) {
        fragment.G.findViewById(R.id.enter_coords_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.name_et)).setText(name);
        ((EditText) dialog.findViewById(R.id.lat_et)).setText(lat);
        ((EditText) dialog.findViewById(R.id.lon_et)).setText(lon);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void mapStartsAtTheSavedCameraWithTheOpenStreetMapLayer() {
        // Values are committed before the screen starts, so they exist when it opens. A stored
        // map_type of 10 must come back as map type 0 with one tile overlay and the credit
        // visible.
        PreferenceManager.getDefaultSharedPreferences(MapScreen.app()).edit().putFloat("lastLatitude", 10f)
                .putFloat("lastLongitude", 20f).putFloat("lastZoom", 7f).putInt("map_type", 10).commit();
        MockLocationFragment fragment = MapScreen.fragment(MapScreen.start(true));
        assertEquals(10.0, fragment.map.c().c.c, 1e-6);
        assertEquals(20.0, fragment.map.c().c.d, 1e-6);
        assertEquals(7f, fragment.map.c().d, 0f);
        assertEquals(0, fragment.map.mapType);
        assertEquals(1, fragment.map.tileOverlays.size());
        assertEquals(View.VISIBLE, fragment.G.findViewById(R.id.osm_credit).getVisibility());
        // The HTTP user agent is set process-wide to the application id.
        assertEquals("com.torlenex.mock_location_spoofer", System.getProperty("http.agent"));
    }

    @Test
    public void enteredCoordinatesStartMockingThereAndTheHeartSavesThem() {
        MockLocationFragment fragment = MapScreen.fragment(MapScreen.start(true));
        AlertDialog dialog = openEnterDialog(fragment, "Home", "48.5", "-2.25");

        Intent started = shadowOf(MapScreen.app()).getNextStartedService();
        float[] coordinates = started.getFloatArrayExtra("coordinates");
        assertEquals(48.5f, coordinates[0], 0f);
        assertEquals(-2.25f, coordinates[1], 0f);
        assertEquals("Home", started.getStringExtra("address"));
        assertEquals("Home", ((TextView) fragment.G.findViewById(R.id.location_tv)).getText().toString());
        assertEquals(48.5, fragment.map.c().c.c, 1e-6);
        assertEquals(-2.25, fragment.marker.position.d, 1e-6);
        assertFalse(dialog.isShowing());
        // The new history row's date must equal lastDate, so the entry and the preference share
        // one timestamp.
        Cursor row = DatabaseHelper.getDatabase(MapScreen.app()).rawQuery("SELECT LocationDate, LocationName FROM HistoryTable", null);
        assertTrue(row.moveToFirst());
        assertEquals("Home", row.getString(1));
        assertEquals(row.getLong(0), PreferenceManager.getDefaultSharedPreferences(MapScreen.app()).getLong("lastDate", 0));

        // The first heart click saves the favourite. The second finds the same place and only
        // shows the exists message.
        fragment.G.findViewById(R.id.heart_button).performClick();
        assertEquals(MapScreen.app().getString(R.string.added_to_favorites, "Home"), ShadowToast.getTextOfLatestToast());
        fragment.G.findViewById(R.id.heart_button).performClick();
        assertEquals(MapScreen.app().getString(R.string.favorite_exists), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badCoordinatesKeepTheDialogOpen() {
        MockLocationFragment fragment = MapScreen.fragment(MapScreen.start(true));
        // An empty latitude keeps the dialog open without any toast.
        AlertDialog dialog = openEnterDialog(fragment, "", "", "3");
        assertTrue(dialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Unparsable or out-of-range input (latitude 91, longitude -180.5) keeps the dialog open
        // and shows the invalid-coordinate toast.
        for (String[] bad : new String[][]{{"north", "3"}, {"91", "3"}, {"3", "-180.5"}}) {
            dialog = openEnterDialog(fragment, "", bad[0], bad[1]);
            assertTrue(dialog.isShowing());
            assertEquals(MapScreen.app().getString(R.string.invalid_coordinate), ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected inputs may have started the service.
        assertNull(shadowOf(MapScreen.app()).getNextStartedService());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        MapScreen.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void enteringWithoutMockPermissionShowsThePermissionDialog() {
        MockLocationFragment fragment = MapScreen.fragment(MapScreen.start(false));
        AlertDialog dialog = openEnterDialog(fragment, "", "1", "2");
        // Without permission the entry dialog closes, a second dialog asks for developer settings,
        // and nothing is started.
        assertFalse(dialog.isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(MapScreen.app().getString(R.string.enable_developer_settings),
                shadowOf(prompt).getMessage().toString());
        assertNull(shadowOf(MapScreen.app()).getNextStartedService());
    }

    @Test
    public void reopenedWhileMockingShowsTheSavedLocationAndItsHeart() {
        MainActivity first = MapScreen.start(true);
        openEnterDialog(MapScreen.fragment(first), "", "1.5", "2.5");
        // With the service marked as running, a freshly started screen shows the last location. An
        // unnamed location is labelled by coordinates, so 1.5 and 2.5 become "Lat: 1.5°, Lon:
        // 2.5°".
        MapScreen.setServiceRunning(true);
        MockLocationFragment fragment = MapScreen.fragment(MapScreen.start(true));
        assertEquals("Lat: 1.5\u00B0, Lon: 2.5\u00B0", ((TextView) fragment.G.findViewById(R.id.location_tv)).getText().toString());
        fragment.G.findViewById(R.id.heart_button).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("added to favorites."));
    }

    @Test
    public void mapLayersSwitchTypeAndTheOpenStreetMapOverlay() {
        MockLocationFragment fragment = MapScreen.fragment(MapScreen.start(true));
        fragment.G.findViewById(R.id.map_layers_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();

        // Calls the popup's listener directly instead of clicking a menu item.
        listener.onMenuItemClick(popup.getMenu().findItem(R.id.openstreetmap));
        assertEquals(1, fragment.map.tileOverlays.size());
        assertEquals(View.VISIBLE, fragment.G.findViewById(R.id.osm_credit).getVisibility());
        // The OpenStreetMap item stores 10. The default of 4 in getInt only applies if nothing was
        // saved.
        assertEquals(10, PreferenceManager.getDefaultSharedPreferences(MapScreen.app()).getInt("map_type", 4));

        // Terrain stores 3, sets map type 3, drops the tile overlay, and hides the credit with
        // INVISIBLE rather than GONE.
        listener.onMenuItemClick(popup.getMenu().findItem(R.id.terrain_map));
        assertEquals(3, fragment.map.mapType);
        assertEquals(0, fragment.map.tileOverlays.size());
        assertEquals(View.INVISIBLE, fragment.G.findViewById(R.id.osm_credit).getVisibility());
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(MapScreen.app()).getInt("map_type", 4));
    }

    @Test
    public void tileUrlFillsTheTemplate() {
        // getTileUrl takes x, y and zoom in that order, so x 3, y 5 and zoom 4 fill {x}, {y} and
        // {z} to give .../4/3/5.png.
        OsmTileProvider provider = new OsmTileProvider(256, 256, "https://c.tile.openstreetmap.org/{z}/{x}/{y}.png");
        assertEquals("https://c.tile.openstreetmap.org/4/3/5.png", provider.getTileUrl(3, 5, 4).toString());
    }
}
