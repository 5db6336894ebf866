/*
 * Saves a search entry's first result as a favorite when it is clicked, unless a favorite with the
 * same timestamp is already stored, and reports the result in a toast. Both tables are created if
 * they are missing, so the query also works on a new database. Any exception thrown along the way
 * is logged and dropped, so a click never ends in a crash.
 */
package app.geocoder;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torlenex.mock_location_spoofer.R;

import app.history.MockLocationFragment;
import app.database.DatabaseHelper;

import java.text.DateFormat;
import java.util.Date;

public final class FavoriteClickListener implements View.OnClickListener {
    public final PlaceSearchTask entry;
    public final MockLocationFragment fragment;

    @Override
    public void onClick(View v) {
        try {
            Context context = fragment.n();
            SQLiteDatabase favDatabase = DatabaseHelper.getDatabase(context);
            favDatabase.execSQL("CREATE TABLE IF NOT EXISTS HistoryTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
            favDatabase.execSQL("CREATE TABLE IF NOT EXISTS FavoritesTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
            // Duplicates are found only by LocationDate, the entry's timestamp. Two entries with
            // the same place but different timestamps can both be saved.
            Cursor cursor = favDatabase.query(false, "FavoritesTable", new String[]{"LocationDate"}, "LocationDate = ?", new String[]{String.valueOf(this.entry.timestamp)}, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                try {
                    // If the toast fails, the error is ignored, so the cursor below is still
                    // closed.
                    Toast.makeText(context, R.string.favorite_exists, Toast.LENGTH_LONG).show();
                } catch (Exception e) { }
                cursor.close();
            } else {
                // Only results[0] is stored. If results is empty, this throws, nothing is
                // inserted, and the outer catch logs the error.
                favDatabase.execSQL("INSERT INTO FavoritesTable Values(?,?,?,?)", new Object[]{this.entry.timestamp, this.entry.results[0].address, this.entry.results[0].latitude, this.entry.results[0].longitude});

                String text;
                // A NONE_ASSIGNED query has no place name, so the toast shows the date and time in
                // short style instead.
                if (!this.entry.query.equals("NONE_ASSIGNED")) {
                    text = String.format(context.getString(R.string.added_to_favorites), this.entry.results[0].address);
                } else {
                    // The timestamp is read as epoch milliseconds to build the date shown.
                    text = String.format(context.getString(R.string.added_to_favorites_by_date), DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(this.entry.timestamp)));
                }

                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
            cursor.close();
        } catch (Exception e) {
            Log.i("JESTGPS", e.getMessage());
        }
    }


    /**
     * The fragment is kept so that its context can be fetched at click time rather than at
     * construction.
     */
    public FavoriteClickListener(PlaceSearchTask searchTask, MockLocationFragment fragment) {
        this.entry = searchTask;
        this.fragment = fragment;
    }
}
