/*
 * Reverse-geocodes one coordinate into a place label. It then posts a step to the handler that
 * writes the label into matching HistoryTable rows, refreshes notification 2502 and updates the
 * location text of the fragment tagged mmap_frag_tag. The context is held weakly, and each stage
 * stops quietly if it has been collected. If no place is found, only the notification changes,
 * showing rounded coordinates, and nothing is written to the database.
 */
package app.geocoder;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.widget.TextView;

import androidx.fragment.app.n;

import com.torlenex.mock_location_spoofer.R;
import com.torlenex.mock_location_spoofer.activities.MainActivity;
import com.torlenex.mock_location_spoofer.services.MockProviderService;

import app.history.MockLocationFragment;
import app.database.DatabaseHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public final class GeocodeTask implements Runnable {
    public final double latitude;
    public final double longitude;
    public final WeakReference<Context> contextRef;
    public final Handler handler;
    public final String tableName;

    @Override
    public void run() {
        Context context = this.contextRef.get();
        // If the context has been collected, the task does nothing at all.
        if (context == null) {
            return;
        }
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // "NONE_ASSIGNED" marks an unresolved place. FavoriteClickListener checks for the same
        // marker.
        String place = "NONE_ASSIGNED";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        if (Geocoder.isPresent()) {


            try {

                // Asks for at most one result, so the loop normally runs once. If several results
                // came back, the last one would win.
                List<Address> list = geocoder.getFromLocation(this.latitude, this.longitude, 1);
                if (list != null && list.size() > 0) {
                    for (Address address : list) {
                        String addressText = "";
                        // A max index of -1 means the address has no lines, so the locality and
                        // country fallback is used.
                        if (address.getMaxAddressLineIndex() > -1) {
                            addressText = address.getAddressLine(0);
                        }
                        if (addressText == null || addressText.equals("")) {
                            String locality = address.getLocality() == null ? "" : address.getLocality();
                            String country = address.getCountryName() == null ? "" : address.getCountryName();
                            // With a null locality and the country France, this gives ", France".
                            // The comma check below then turns it into " France".
                            addressText = locality + ", " + country;

                        }


                        addressText = addressText.replace("null ,", "").replace(", ,", ",");
                        // addressText is never empty at this point, because the fallback always
                        // yields at least ", ". That makes charAt(0) safe here.
                        if (addressText.charAt(0) == ',') {
                            addressText = addressText.replaceFirst(",", "");
                        }
                        addressText = addressText.replace("United States", "U.S.A.");

                        place = addressText;

                    }
                } else {
                    place = "NONE_ASSIGNED";
                }

            } catch (Exception e) {
                // keeps the last place resolved before the failure
            }

        } else {
            place = "NONE_ASSIGNED";
        }


        // Rounds to six decimal places: 12.34567891 becomes 12345678.91, rounds to 12345679 and
        // ends up as 12.345679. The float cast below keeps about seven significant digits for
        // display.
        final double latitudeRounded = Math.round(this.latitude * 1000000.0) / 1000000.0;
        final double longitudeRounded = Math.round(this.longitude * 1000000.0) / 1000000.0;
        final String latLon = "Lat: " + (float) latitudeRounded + "\u00B0, Lon: " + (float) longitudeRounded + "\u00B0";
        if (place.equals("NONE_ASSIGNED")) {
            // With no place found, the notification shows only the coordinates and the handler
            // step is skipped. The history row keeps its name.
            notificationManager.notify(2502, MockProviderService.buildNotification(context, latLon));
            return;
        }
        // The anonymous Runnable can only capture an effectively final variable, and place is
        // reassigned above.
        final String placeName = place;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // The ref is read again because the context may have been collected between
                // posting and running.
                Context context = GeocodeTask.this.contextRef.get();
                if (context == null) {
                    return;
                }
                SQLiteDatabase db = DatabaseHelper.getDatabase(context);
                db.execSQL("CREATE TABLE IF NOT EXISTS HistoryTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS FavoritesTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
                ContentValues updateValues = new ContentValues();
                updateValues.put("LocationName", placeName);
                // Rows are matched by the string form of the unrounded coordinates, so every row
                // with exactly this position gets the name.
                db.update(tableName, updateValues, "LocationLat = ? AND LocationLon = ?", new String[]{String.valueOf(latitude), String.valueOf(longitude)});
                Notification notification = MockProviderService.buildNotification(context, placeName);
                notificationManager.notify(2502, notification);

                try {
                    // If the context is not a MainActivity, or the fragment lookup fails, the
                    // exception is ignored. The database and notification updates have already
                    // been made by then.
                    n found = ((MainActivity) context).q().I("mmap_frag_tag");
                    if (found != null) {
                        TextView locationTv = ((MockLocationFragment) found).G.findViewById(R.id.location_tv);
                        locationTv.setText(placeName);
                    }

                } catch (Exception e) {
                }

            }
        });
    }

    public GeocodeTask(WeakReference<Context> weakReference, double latitude, double longitude, Handler handler) {
        this.contextRef = weakReference;
        this.latitude = latitude;
        this.longitude = longitude;
        this.handler = handler;
        // Always targets HistoryTable. No constructor here chooses another table.
        this.tableName = "HistoryTable";
    }
}
