/*
 * Looks up a typed place name with the platform Geocoder on a background thread, then on the UI
 * thread applies the first match as the new spoofed location. doInBackground fills results and
 * returns a status string; onPostExecute reads both and acts only on the exact status "success".
 * On success it moves the map, updates the location label and heart button, appends a history row,
 * saves the position to preferences, restarts MockProviderService with the new coordinates and
 * replaces the map marker. Any other status is shown as a toast.
 */
package app.geocoder;

import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.n;
import androidx.preference.e_2;

import app.database.DatabaseHelper;
import app.history.MockLocationFragment;

import com.torlenex.mock_location_spoofer.R;
import com.torlenex.mock_location_spoofer.activities.MainActivity;
import com.torlenex.mock_location_spoofer.services.MockProviderService;
import com.google.android.gms.maps.model.LatLng;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public final class PlaceSearchTask extends AsyncTask<Void, Void, String>{

    /**
     * Stays null until doInBackground finds at least one address; onPostExecute reads it only
     * after a "success" status.
     */
    public String query;
    public WeakReference<MainActivity> activityRef;
    public GeocodeResult[] results;
    /**
     * Supplied by the caller and used unchanged as both the history row's LocationDate and the
     * saved lastDate preference.
     */
    public long timestamp;

    public PlaceSearchTask(String query, long timestamp, WeakReference<MainActivity> activityRef) {
        this.query = query;
        this.activityRef = activityRef;
        this.results = null;
        this.timestamp = timestamp;
    }

    @Override
    public String doInBackground(Void... voids) {
        // The activity is held weakly, so if it has been collected this returns null, and
        // onPostExecute then does nothing because it also finds no activity.
        MainActivity activity = this.activityRef.get();
        if (activity != null) {
            Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
            try {
                // Both a missing Geocoder backend and any exception from the lookup end up in the
                // catch below, which returns the same "Geocoder not available" status.
                if (Geocoder.isPresent()) {
                    // At most 5 candidates are requested, but only the first is ever used after
                    // the search.
                    List<Address> addresses = geocoder.getFromLocationName(query, 5);
                    if(addresses != null && addresses.size() > 0) {
                        results = new GeocodeResult[addresses.size()];
                        int count = 0;
                        for (Address ad : addresses) {
                            // Uses the first address line when the Address has any lines;
                            // otherwise starts empty so the locality and country fallback below
                            // applies.
                            String addr = ad.getMaxAddressLineIndex() > -1 ? ad.getAddressLine(0) : "";
                            if (addr == null || addr.equals("")) {
                                // Null parts become empty strings, so a missing locality with
                                // country "France" gives ", France", which the leading-comma check
                                // below turns into " France".
                                addr = (ad.getLocality() == null ? "" : ad.getLocality()) + ", "
                                        + (ad.getCountryName() == null ? "" : ad.getCountryName());
                            }
                            // These replacements tidy comma runs left by absent parts; for example
                            // ", , X" becomes ", X" and then loses its leading comma.
                            addr = addr.replace("null ,", "");
                            addr = addr.replace(", ,", ",");
                            if (addr.charAt(0) == ',')
                                addr = addr.replaceFirst(",", "");
                            addr = addr.replace("United States", "U.S.A.");
                            double lat = ad.getLatitude();
                            double lon = ad.getLongitude();
                            results[count] = new GeocodeResult(addr, lat, lon);
                            count++;
                        }
                        // The exact text "success" is the signal onPostExecute checks; any other
                        // returned string is shown to the user as is.
                        return "success";
                    } else {
                        return "No matching address found.";
                    }

                } else {
                    Log.i("JESTGPS", "geocoder is not available.");
                    throw new Exception("Geocoder backend not implemented");
                }
            } catch (Exception e) {
                return "Geocoder not available";
            }
        }
        // Reached only when the activity was gone before the lookup started.
        return null;
    }

    @Override
    public void onPostExecute(String status) {
        MainActivity activity = this.activityRef.get();
        // Cancellation or a collected activity means no UI work is done at all.
        if (!isCancelled() && activity != null) {
            if (status == null) {
                Toast.makeText(activity, R.string.geocoder_not_available, Toast.LENGTH_LONG).show();

            } else if (status.equals("success") && results.length != 0) {
                // Everything below needs the fragment registered under "mmap_frag_tag" to be a
                // MockLocationFragment; otherwise a success result is silently ignored.
                n fragment = activity.q().I("mmap_frag_tag");
                if (fragment != null && fragment instanceof MockLocationFragment) {
                    MockLocationFragment frag = (MockLocationFragment) fragment;
                    try {
                        // Zoom 16 here matches the lastZoom value saved to preferences further
                        // down.
                        frag.map.b(b2.b_2.m(new LatLng(results[0].latitude, results[0].longitude), 16));
                        ViewGroup vg = (ViewGroup) frag.G;
                        ImageView playPauseButton = vg.findViewById(R.id.play_pause_button);
                        playPauseButton.setImageResource(R.drawable.pause_button);
                        TextView locationText = vg.findViewById(R.id.location_tv);
                        locationText.setText(results[0].address);
                        ImageView heartButton = vg.findViewById(R.id.heart_button);
                        heartButton.setOnClickListener(new FavoriteClickListener(this, frag));
                        SQLiteDatabase db = DatabaseHelper.getDatabase(activity);
                        // Both tables share one schema and are created on demand, so the insert
                        // works on a fresh install; FavoritesTable is created here too, though
                        // only HistoryTable is written.
                        db.execSQL("CREATE TABLE IF NOT EXISTS HistoryTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
                        db.execSQL("CREATE TABLE IF NOT EXISTS FavoritesTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
                        // bound arguments keep quotes in the address from breaking the statement
                        db.execSQL("INSERT INTO HistoryTable Values(?,?,?,?)",
                                new Object[]{timestamp, results[0].address, results[0].latitude, results[0].longitude});
                        // Saves the position as floats, which drops double precision, and uses
                        // commit, so the write finishes on the UI thread before the service
                        // restart.
                        e_2.a(activity.getApplicationContext()).edit()
                                .putFloat("lastLatitude", (float)results[0].latitude)
                                .putFloat("lastLongitude", (float)results[0].longitude)
                                .putFloat("lastZoom", 16)
                                .putString("lastTable", "HistoryTable")
                                .putLong("lastDate", timestamp)
                                .commit();

                        // Slides the heart button sideways over 300 ms; the offset comes from
                        // converting -93 through a_2.e with the activity.
                        ViewPropertyAnimator vpa = heartButton.animate();
                        vpa.setDuration(300);
                        vpa.translationX(android.support.v4.media.a_2.e(-93f, activity));
                        vpa.start();


                        // The running mock service is torn down before it is restarted: its test
                        // providers are removed, the fragment is unbound (the error when it is not
                        // bound is ignored) and the service is stopped.
                        MockProviderService mockService = frag.mockService;
                        if (mockService != null)
                            mockService.removeTestProviders();
                        try {
                            activity.unbindService(frag);
                        } catch (Exception e) {

                        }
                        // The service component is addressed by class name, and the same Intent is
                        // reused first to stop it and then, with extras added, to start it.
                        ComponentName cn = new ComponentName(activity.getApplicationContext(), "com.torlenex.mock_location_spoofer.services.MockProviderService");
                        Intent mockServiceIntent = new Intent();
                        mockServiceIntent.setComponent(cn);
                        activity.stopService(mockServiceIntent);

                        // The service receives the position as a two-element float array ordered
                        // latitude then longitude, plus the address text.
                        float [] coordinates = new float[2];
                        coordinates[0] = (float)results[0].latitude;
                        coordinates[1] = (float)results[0].longitude;
                        mockServiceIntent.putExtra("coordinates", coordinates);
                        mockServiceIntent.putExtra("address", results[0].address);
                        // From Android 8.0 the service is launched with startForegroundService,
                        // otherwise with plain startService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            activity.startForegroundService(mockServiceIntent);
                        } else {
                            activity.startService(mockServiceIntent);
                        }
                        frag.bindMockService();
                        // Any earlier marker is passed to its a() call and cleared, so frag.marker
                        // only ever holds the marker created below.
                        if (frag.marker != null) {
                            frag.marker.a();
                            frag.marker = null;
                        }
                        frag.markerBitmap = frag.createMarkerBitmap();
                        // The options use the freshly drawn marker bitmap and the first result's
                        // position; the object returned by frag.map.a becomes frag.marker.
                        k2.b_2 options = new k2.b_2();
                        options.g = 0.5f;
                        options.h = 1f;

                        options.f = n3.e_2.b(frag.markerBitmap);
                        LatLng currentLocation = new LatLng(results[0].latitude, results[0].longitude);
                        options.k(currentLocation);
                        frag.marker = frag.map.a(options);


                    } catch (Exception exc) {
                        Toast.makeText(activity, exc.toString(), Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                // A "success" status with an empty results array is turned into the no-match
                // message before being shown.
                if (status.equals("success"))
                    status = "No matching address found.";
                Toast.makeText(activity, status, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Nothing is cleaned up on cancel; AsyncTask skips onPostExecute for a cancelled task.
     */
    @Override
    public void onCancelled(String s) {
    }
}
