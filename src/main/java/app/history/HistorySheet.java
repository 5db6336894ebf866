/*
 * Shows a half-height bottom sheet that lists saved locations from either HistoryTable or
 * FavoritesTable, chosen by listType, with the newest LocationDate first. W creates both tables if
 * they are missing, copies the cursor rows into LocationEntry objects and hands that one list to
 * HistoryAdapter and DeleteAllListener, so changes to the list show in the rows. Each row's
 * listeners work on the database row whose LocationDate equals the entry's date: renaming,
 * deleting, copying into FavoritesTable, or moving the map fragment found by the tag
 * "mmap_frag_tag" to the entry and restarting the mock provider service there. Any listType other
 * than 2 makes every table choice use FavoritesTable.
 */
package app.history;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.n;

import com.torlenex.mock_location_spoofer.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.b_2;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.database.DatabaseHelper;

public class HistorySheet extends b_2 {



    /**
     * Defaults to 2, the history list; every table choice tests for 2, while the title in W tests
     * for 1, so only 1 and 2 give a matching title and table.
     */
    public int listType = 2;


    @Override
    public final void J(Bundle savedInstanceState) {
        super.J(savedInstanceState);

        if (h != null) {
            // The fallback of 2 keeps the history list when h lacks "param1".
            listType = h.getInt("param1", 2);
        }
    }

    @Override
    public final void S() {
        E = true;

        //Forces the height of the bottomsheet
        DisplayMetrics displayMetrics = n().getResources().getDisplayMetrics();
        Display display = k().getWindowManager().getDefaultDisplay();
        // getMetrics fills the object with the default display's values, so heightPixels below
        // comes from that display.
        display.getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int bottomSheetHeight = (int) (height * .5);

        // G must be a ViewGroup whose layout params are already set, or the cast or the height
        // assignment throws.
        ViewGroup bottomSheet = (ViewGroup) G;
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = bottomSheetHeight;
        bottomSheet.setLayoutParams(layoutParams);

    }



    @Override
    public final View K(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the row layout is returned unattached and container only
        // supplies layout params.
        return inflater.inflate(R.layout.bottom_sheet_layout, container, false);
    }



    @Override
    public final void W(View view, Bundle savedInstanceState) {

        //Sets the title of the bottom sheet
        TextView t = view.findViewById(R.id.title);
        // Only listType 1 gives the favorites title; every other value shows the history title.
        int id = listType == 1 ? R.string.favorites : R.string.history;
        t.setText(A(id));

        //Closes the history sheet when the close button is clicked.
        view.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                B0();
            }
        });

        ListView list = view.findViewById(R.id.frag_list);
        list.setFastScrollEnabled(true);
        String queryString;

        // Get a writable database
        SQLiteDatabase myDB = DatabaseHelper.getDatabase(n());
        // Both tables are created if missing before the query, so a first run reads an empty table
        // rather than failing on a missing table; each handler below repeats these two statements
        // for the same reason.
        myDB.execSQL("CREATE TABLE IF NOT EXISTS HistoryTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
        myDB.execSQL("CREATE TABLE IF NOT EXISTS FavoritesTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");

        // Newest entries come first because rows are sorted by LocationDate descending.
        queryString = listType == 2
                ? "SELECT LocationDate, LocationName, LocationLat, LocationLon FROM HistoryTable ORDER BY LocationDate DESC"
                : "SELECT LocationDate, LocationName, LocationLat, LocationLon FROM FavoritesTable ORDER BY LocationDate DESC";

        Cursor cursor = myDB.rawQuery(queryString, null);

        // With no rows the delete-all button is hidden and the empty message picks history or
        // favorites text; with rows the message is hidden.
        if (cursor.getCount() > 0) {
            view.findViewById(R.id.no_data_message).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.delete_all_button).setVisibility(View.GONE);
            if (listType == 2) {
                TextView result = view.findViewById(R.id.no_data_message);
                result.setText(R.string.no_history_found);
            } else {
                TextView result = view.findViewById(R.id.no_data_message);
                result.setText(R.string.no_favorites_found);
            }
        }

        //Adds the items in the database table to listItems ArrayList along with the data they contain
        ArrayList<LocationEntry> listItems = new ArrayList<LocationEntry>();
        // moveToFirst is false on an empty cursor, so no adapter or delete-all listener is set in
        // that case.
        if (cursor.moveToFirst()) {
            do {
                // LocationDate is read as a long; it serves both as epoch milliseconds for display
                // and as the key for every update, delete and duplicate check.
                long date = cursor.getLong(cursor.getColumnIndexOrThrow("LocationDate"));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("LocationName"));
                // getFloat narrows the stored coordinates to float precision, roughly seven
                // significant digits.
                float lat = cursor.getFloat(cursor.getColumnIndexOrThrow("LocationLat"));
                float lon = cursor.getFloat(cursor.getColumnIndexOrThrow("LocationLon"));

                listItems.add(new LocationEntry(date, name, lat, lon));
            } while (cursor.moveToNext());


            // The adapter, its items field and DeleteAllListener all share listItems, so removing
            // from or clearing that list changes the displayed rows after notifyDataSetChanged.
            HistoryAdapter historyAdapter = new HistoryAdapter(n(), listItems);
            list.setAdapter(historyAdapter);

            Button deleteAllButton = view.findViewById(R.id.delete_all_button);
            deleteAllButton.setOnClickListener(new DeleteAllListener(this, listItems, historyAdapter, deleteAllButton, view));
        }

        // The cursor can be closed here because every row has already been copied into listItems.
        cursor.close();
    }

    // Holds the data for each location entry: its date, the user created name for the location
    // (or "NONE_ASSIGNED" when it has none), and the raw latitude and longitude values.
    public static final class LocationEntry {
        /**
         * Matched against LocationDate in every SQL statement, so entries sharing a date are
         * updated or deleted together.
         */
        public long date;
        public String name;
        public float latitude;
        public float longitude;

        public LocationEntry(long date, String name, float latitude, float longitude) {
            this.date = date;
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * An inner class, so its row listeners can read listType and call the sheet's methods
     * directly.
     */
    public final class HistoryAdapter extends ArrayAdapter<LocationEntry> {
        public ArrayList<LocationEntry> items;
        public LayoutInflater inflater;
        public DateFormat dateFormat;

        public HistoryAdapter(Context context, ArrayList<LocationEntry> items) {
            super(context, R.layout.list_row_source, items);

            inflater = LayoutInflater.from(context);
            // Short date and short time in the default locale, used for row dates and for unnamed
            // entries in toasts and dialogs.
            dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            this.items = items;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            RowViews views;
            // A new row is inflated only when no recycled view is passed in; the RowViews holder
            // in the tag saves repeating the seven findViewById calls on reuse.
            if (view == null) {
                view = inflater.inflate(R.layout.list_row_source, null);

                views = new RowViews(view.findViewById(R.id.location_date),
                        view.findViewById(R.id.location_name),
                        view.findViewById(R.id.location_coordinates),
                        view.findViewById(R.id.delete),
                        view.findViewById(R.id.edit),
                        view.findViewById(R.id.star),
                        view.findViewById(R.id.map_marker_icon));

                view.setTag(views);
            } else {
                views = (RowViews) view.getTag();
            }

            // Extract and set data from the entry
            LocationEntry item = getItem(pos);
            views.dateView.setText(dateFormat.format(new Date(item.date)));

            //Checks if the location was saved as a name or by latitude/longitude and sets
            // the text view value accordingly
            if ("NONE_ASSIGNED".equals(item.name)) {
                views.nameView.setVisibility(View.GONE);
            } else {
                views.nameView.setText(item.name);
                views.nameView.setVisibility(View.VISIBLE);
            }

            // Rounds the coordinates to six decimal places
            float coord = (float) (Math.round(item.latitude * 1E06) / 1E06);
            float coord2 = (float) (Math.round(item.longitude * 1E06) / 1E06);
            views.coordinatesView.setText(coord + "\u00B0" + ", " + coord2 + "\u00B0");

            // New listeners are attached on every bind so a recycled row acts on its current
            // entry, not the one it first showed.
            views.editButton.setOnClickListener(new EditNameListener(this, item));

            views.deleteButton.setOnClickListener(new DeleteItemListener(this, item));

            views.mapMarkerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Everything below goes through k(), so a null result ends the click with no
                    // effect.
                    if (k() == null) {
                        return;
                    }

                    // Only a MockLocationFragment under this tag proceeds; any other result makes
                    // the click do nothing.
                    n fragment = k().q().I("mmap_frag_tag");
                    if (fragment instanceof MockLocationFragment) {
                        MockLocationFragment mapFragment = (MockLocationFragment) fragment;
                        // Without mock permission the location is not applied: a
                        // DEVELOPMENT_SETTINGS_ENABLED value of 1 leads to the mock location
                        // dialog, any other value (0 when unset) to the developer settings dialog.
                        if (!mapFragment.hasMockPermission()) {
                            if (Settings.Secure.getInt(getContext().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1) {
                                mapFragment.showMockLocationDialog();
                            } else {
                                mapFragment.showDeveloperSettingsDialog();
                            }
                            return;
                        }
                        // A null map makes the click do nothing, before any service or camera
                        // change.
                        if (mapFragment.map != null) {
                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
                            float lat = item.latitude;
                            float lon = item.longitude;
                            // The same zoom moves the camera and is saved as "lastZoom" below.
                            float zoom = 11.0f;
                            mapFragment.map.b(b2.b_2.m(new LatLng(lat, lon), zoom));

                            // Built before the service is stopped; unnamed entries show the raw
                            // float coordinates, not the six-decimal rounded form the row uses.
                            String message = String.format(getContext().getString(R.string.moving_map_to), item.name.equals("NONE_ASSIGNED") ? lat + "\u00B0" + ", " + lon + "\u00B0" : item.name);
                            // The running service is torn down in order: its test providers are
                            // removed, the fragment is unbound, then the service is stopped.
                            if (mapFragment.mockService != null) {
                                mapFragment.mockService.removeTestProviders();
                            }
                            try {
                                // unbindService throws when the connection is not registered, so
                                // that failure is swallowed and the stop still runs.
                                getContext().unbindService(mapFragment);
                            } catch (Exception ignored) {
                            }
                            // Explicit component, so the same Intent can stop the service now and
                            // start it again below with extras.
                            ComponentName comp = new ComponentName(getContext().getApplicationContext(), "com.torlenex.mock_location_spoofer.services.MockProviderService");
                            Intent i = new Intent();
                            i.setComponent(comp);
                            getContext().stopService(i);
                            // If the fragment's G is null the click ends here, after the camera
                            // move and the service stop, without restarting the service.
                            ViewGroup view = (ViewGroup) mapFragment.G;
                            if (view == null) {
                                return;
                            }
                            ((ImageView) view.findViewById(R.id.play_pause_button)).setImageResource(R.drawable.pause_button);
                            // Only history rows set up the map fragment's heart icon to save this
                            // entry as a favorite and slide it in over 300 ms.
                            if (listType == 2) {
                                ImageView heartIcon = view.findViewById(R.id.heart_button);
                                heartIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The heart listener runs later, so it checks for a null
                                        // context before touching the database.
                                        if (getContext() == null) {
                                            return;
                                        }
                                        try {
                                            Context ctx = mapFragment.n();

                                            // Get a writable database
                                            SQLiteDatabase myDB = DatabaseHelper.getDatabase(ctx);
                                            myDB.execSQL("CREATE TABLE IF NOT EXISTS HistoryTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
                                            myDB.execSQL("CREATE TABLE IF NOT EXISTS FavoritesTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");

                                            // A favorite counts as existing when any
                                            // FavoritesTable row has the same LocationDate; name
                                            // and coordinates are not compared.
                                            Cursor favoriteCursor = myDB.query(false, "FavoritesTable",
                                                    new String[]{"LocationDate"}, "LocationDate = ?",
                                                    new String[]{String.valueOf(item.date)},
                                                    null, null, null, null, null);

                                            // On a duplicate the toast failure is ignored, and the
                                            // cursor is closed before returning, as it is on the
                                            // normal path.
                                            if (favoriteCursor.getCount() > 0) {
                                                try {
                                                    Toast.makeText(ctx, R.string.favorite_exists, Toast.LENGTH_LONG).show();
                                                } catch (Exception ignored) {
                                                }
                                                favoriteCursor.close();
                                                return;
                                            }
                                            favoriteCursor.close();

                                            String name = item.name;
                                            ContentValues values = new ContentValues();
                                            // All four fields are copied unchanged, so the
                                            // favorite keeps the history date and later edits or
                                            // deletes in FavoritesTable find it by that date.
                                            values.put("LocationDate", item.date);
                                            values.put("LocationName", name);
                                            values.put("LocationLat", item.latitude);
                                            values.put("LocationLon", item.longitude);
                                            myDB.insert("FavoritesTable", null, values);
                                            String message2;
                                            // Unnamed entries are announced by their formatted
                                            // date, named ones by name.
                                            if (name.equals("NONE_ASSIGNED")) {
                                                message2 = String.format(ctx.getString(R.string.added_to_favorites_by_date), dateFormat.format(new Date(item.date)));
                                            } else {
                                                message2 = String.format(ctx.getString(R.string.added_to_favorites), name);
                                            }
                                            Toast.makeText(ctx, message2, Toast.LENGTH_LONG).show();

                                        } catch (Exception ex) {
                                            // Any failure in saving the favorite is logged under
                                            // the tag "JESTGPS" rather than thrown.
                                            Log.i("JESTGPS", ex.getMessage());
                                        }
                                    }
                                });
                                ViewPropertyAnimator animator = heartIcon.animate();
                                animator.setDuration(300);
                                // The slide distance is whatever a_2.e returns for -93.0f in this
                                // context.
                                animator.translationX(android.support.v4.media.a_2.e(-93.0f, getContext()));
                                animator.start();
                            }

                            // commit writes synchronously; the stored table name follows listType,
                            // so together with lastDate it identifies the source row.
                            settings.edit().putFloat("lastLatitude", lat).putFloat("lastLongitude", lon).putFloat("lastZoom", zoom).putString("lastTable", listType == 2 ? "HistoryTable" : "FavoritesTable").putLong("lastDate", item.date).commit();

                            // Added only after the service was stopped, on the same Intent later
                            // used to start it.
                            i.putExtra("coordinates", new float[]{lat, lon});

                            TextView locTV = null;
                            // The fragment is fetched again; a failed cast or a null G is caught
                            // and leaves locTV null, so no label is set.
                            n frag2 = k().q().I("mmap_frag_tag");
                            if (frag2 != null) {
                                try {
                                    locTV = ((MockLocationFragment) frag2).G.findViewById(R.id.location_tv);
                                } catch (Exception ignored) {
                                    locTV = null;
                                }
                            }
                            String initialText;

                            // Named entries also pass the name as "address"; unnamed entries only
                            // get a "Lat: x°, Lon: y°" label rounded like the row.
                            if (!item.name.equals("NONE_ASSIGNED")) {
                                i.putExtra("address", item.name);
                                if (locTV != null) {
                                    initialText = item.name;
                                    locTV.setText(initialText);
                                }
                            } else {
                                if (locTV != null) {
                                    initialText = "Lat: " + (float) (Math.round(lat * 1E06) / 1E06) + "\u00B0"
                                            + ", Lon: " + (float) (Math.round(lon * 1E06) / 1E06) + "\u00B0";
                                    locTV.setText(initialText);
                                }
                            }
                            // Start the mock provider service, bind to it, and move the map and marker to the new location
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                getContext().startForegroundService(i);
                            } else {
                                getContext().startService(i);
                            }
                            // Bound only after the start request so the fragment connects to the
                            // restarted service.
                            mapFragment.bindMockService();
                            // The old marker gets a() and its reference is cleared so that only
                            // the new marker is kept in the field.
                            if (mapFragment.marker != null) {
                                mapFragment.marker.a();
                                mapFragment.marker = null;
                            }
                            // A fresh bitmap is created for each move and used for the new marker
                            // options at the entry's position.
                            mapFragment.markerBitmap = mapFragment.createMarkerBitmap();
                            k2.b_2 markerOptions = new k2.b_2();
                            markerOptions.g = .5f;
                            markerOptions.h = 1.0f;
                            markerOptions.f = n3.e_2.b(mapFragment.markerBitmap);
                            markerOptions.k(new LatLng(lat, lon));
                            // map.a returns the marker that is kept so the next move can handle it
                            // as the previous one.
                            mapFragment.marker = mapFragment.map.a(markerOptions);
                            // The toast uses the message built before teardown; B0 is called only
                            // after a successful move.
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                            B0();
                        }
                    }
                }
            });

            // Only history rows get the star action; the listType is fixed for the sheet, so
            // favorites rows always hide it instead.
            if (listType == 2) {
                views.starButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        if (getContext() == null) {
                            return;
                        }

                        // Get a writable database
                        SQLiteDatabase myDB = DatabaseHelper.getDatabase(getContext());
                        myDB.execSQL("CREATE TABLE IF NOT EXISTS HistoryTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
                        myDB.execSQL("CREATE TABLE IF NOT EXISTS FavoritesTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");

                        // Same duplicate rule as the heart icon: an existing FavoritesTable row
                        // with this LocationDate blocks the insert.
                        Cursor favoriteCursor = myDB.query(false, "FavoritesTable",
                                new String[]{"LocationDate"}, "LocationDate = ?",
                                new String[]{String.valueOf(item.date)},
                                null, null, null, null, null);

                        if (favoriteCursor.getCount() > 0) {
                            // Favorite already exists
                            Toast.makeText(getContext(), R.string.favorite_exists, Toast.LENGTH_LONG).show();
                            favoriteCursor.close();
                            return;
                        }
                        favoriteCursor.close();

                        // The favorite is an exact copy of the history row, keeping its date as
                        // the shared key.
                        ContentValues values = new ContentValues();
                        values.put("LocationDate", item.date);
                        values.put("LocationName", item.name);
                        values.put("LocationLat", item.latitude);
                        values.put("LocationLon", item.longitude);
                        myDB.insert("FavoritesTable", null, values);

                        String message;
                        // Unnamed entries are announced by their formatted date, named ones by
                        // name.
                        if (item.name.equals("NONE_ASSIGNED")) {
                            message = String.format(A(R.string.added_to_favorites_by_date), dateFormat.format(new Date(item.date)));
                        } else {
                            message = String.format(A(R.string.added_to_favorites), item.name);
                        }
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                });
            }


            else views.starButton.setVisibility(View.GONE);

            return view;
        }



        /**
         * Opens a rename dialog for one entry; saving writes the new name to the listed table and
         * updates the row in place.
         */
        final class EditNameListener implements View.OnClickListener {
            private final HistoryAdapter adapter;
            private final LocationEntry entry;

            EditNameListener(HistoryAdapter adapter, LocationEntry entry) {
                this.adapter = adapter;
                this.entry = entry;
            }

            @Override
            public void onClick(View view) {

                androidx.appcompat.app.AlertDialog.a_2 alertDialogBuilder = new androidx.appcompat.app.AlertDialog.a_2(adapter.getContext());

                View myView = LayoutInflater.from(adapter.getContext()).inflate(R.layout.edit_name_dialog_layout, null);
                final EditText editText = myView.findViewById(R.id.edit_tx);

                // The sentinel is shown as an empty field rather than as the literal
                // "NONE_ASSIGNED".
                if ("NONE_ASSIGNED".equals(entry.name)) {
                    editText.setText("");
                } else {
                    editText.setText(entry.name);
                }

                // The cancel listener only dismisses; EditNameSaveListener under R.string.save
                // does the write.
                alertDialogBuilder.c(new EditNameCancelListener());
                alertDialogBuilder.d(R.string.save, new EditNameSaveListener(this, editText));

                androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.a();

                // Both helpers are attached before show so they are in place when the dialog
                // appears.
                editText.setOnFocusChangeListener(new SoftInputFocusListener(alertDialog));
                alertDialog.setOnShowListener(new DialogSelectionListener(editText, entry));

                alertDialog.n(myView);
                alertDialog.show();
            }

            final class EditNameCancelListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialogInterface, int arg) {
                    dialogInterface.dismiss();
                }
            }

            final class EditNameSaveListener implements DialogInterface.OnClickListener {
                EditText editText;
                private final EditNameListener listener;

                EditNameSaveListener(EditNameListener listener, EditText editText) {

                    this.listener = listener;
                    this.editText = editText;
                }

                /**
                 * The dialog is dismissed first; the write is skipped if the adapter has no
                 * context by then.
                 */
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    if (listener.adapter.getContext() == null) {
                        return;
                    }
                    CharSequence text = editText.getText();

                    // Empty input saves nothing, so this dialog cannot reset a name back to
                    // "NONE_ASSIGNED".
                    if (text != null && text.length() > 0) {


                        // Get a writable database
                        SQLiteDatabase myDB = DatabaseHelper.getDatabase(listener.adapter.getContext());
                        myDB.execSQL("CREATE TABLE IF NOT EXISTS HistoryTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
                        myDB.execSQL("CREATE TABLE IF NOT EXISTS FavoritesTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");

                        ContentValues values = new ContentValues();
                        values.put("LocationName", String.valueOf(text));
                        // Only the table of the current list is updated; a copy of the same entry
                        // in the other table keeps its old name.
                        if (listType == 2) {
                            myDB.update("HistoryTable", values, "LocationDate = ?",
                                    new String[]{String.valueOf(listener.entry.date)});
                        } else {
                            myDB.update("FavoritesTable", values, "LocationDate = ?",
                                    new String[]{String.valueOf(listener.entry.date)});
                        }
                        // The in-memory entry is changed to match, and notifyDataSetChanged
                        // rebinds the rows so the name line appears without a reload.
                        listener.entry.name = String.valueOf(text);
                        listener.adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        /**
         * Asks for confirmation, then deletes the entry's rows from the listed table and removes
         * it from the shared list.
         */
        final class DeleteItemListener implements View.OnClickListener {
            private final HistoryAdapter adapter;
            private final LocationEntry entry;

            DeleteItemListener(HistoryAdapter adapter, LocationEntry entry) {
                this.adapter = adapter;
                this.entry = entry;
            }

            public void onClick(View v) {

                androidx.appcompat.app.AlertDialog.a_2 alertDialogBuilder = new androidx.appcompat.app.AlertDialog.a_2(adapter.getContext());

                String message;
                // The only place a null name is handled; it is treated like "NONE_ASSIGNED" and
                // the prompt names the entry by its date.
                if (entry.name != null && !entry.name.equals("NONE_ASSIGNED")) {

                    message = adapter.getContext().getString(listType == 2 ? R.string.confirm_delete_history_item : R.string.confirm_delete_favorite_item);
                    message = String.format(message, entry.name);
                } else {
                    message = adapter.getContext().getString(listType == 2 ? R.string.confirm_delete_history_item_by_date : R.string.confirm_delete_favorites_item_by_date);
                    message = String.format(message, adapter.dateFormat.format(new Date(entry.date)));
                }

                alertDialogBuilder.a.f = message;
                alertDialogBuilder.c(new DeleteItemCancelListener());
                // The cancel listener only dismisses; the delete happens in
                // DeleteItemConfirmListener.
                alertDialogBuilder.d(R.string.delete, new DeleteItemConfirmListener(this));
                alertDialogBuilder.e();
            }

            final class DeleteItemCancelListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialogInterface, int arg) {
                    dialogInterface.dismiss();
                }
            }

            final class DeleteItemConfirmListener implements DialogInterface.OnClickListener {
                private final DeleteItemListener listener;

                DeleteItemConfirmListener(DeleteItemListener listener) {
                    this.listener = listener;
                }

                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    if (listener.adapter.getContext() == null) {
                        return;
                    }

                    // Get a writable database
                    SQLiteDatabase myDB = DatabaseHelper.getDatabase(listener.adapter.getContext());
                    myDB.execSQL("CREATE TABLE IF NOT EXISTS HistoryTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
                    myDB.execSQL("CREATE TABLE IF NOT EXISTS FavoritesTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");

                    // Deletes every row in the current table whose LocationDate equals the entry's
                    // date.
                    if (listType == 2) {
                        myDB.delete("HistoryTable", "LocationDate = ?", new String[]{String.valueOf(listener.entry.date)});
                    } else {
                        myDB.delete("FavoritesTable", "LocationDate = ?", new String[]{String.valueOf(listener.entry.date)});
                    }
                    // LocationEntry does not override equals, so removal matches this exact object
                    // in the shared list.
                    listener.adapter.items.remove(listener.entry);
                    listener.adapter.notifyDataSetChanged();
                    // When the last row goes, the sheet switches to the same empty state W shows
                    // for an empty table.
                    if (listener.adapter.items.size() == 0) {
                        ViewGroup v = (ViewGroup) G;
                        v.findViewById(R.id.delete_all_button).setVisibility(View.GONE);
                        v.findViewById(R.id.no_data_message).setVisibility(View.VISIBLE);
                        int mId = listType == 2 ? R.string.no_history_found : R.string.no_favorites_found;
                        TextView t = v.findViewById(R.id.no_data_message);
                        t.setText(mId);
                    }
                }


            }
        }

    }

    /**
     * Holds the seven views of one inflated row, stored in its tag so recycled rows skip the
     * lookups.
     */
    public static final class RowViews {
        public TextView dateView;
        public TextView nameView;
        public TextView coordinatesView;
        public ImageView deleteButton;
        public ImageView editButton;
        public ImageView starButton;
        public ImageView mapMarkerButton;

        public RowViews(TextView dateView, TextView nameView, TextView coordinatesView, ImageView deleteButton, ImageView editButton, ImageView starButton, ImageView mapMarkerButton) {
            this.dateView = dateView;
            this.nameView = nameView;
            this.coordinatesView = coordinatesView;
            this.editButton = editButton;
            this.deleteButton = deleteButton;
            this.starButton = starButton;
            this.mapMarkerButton = mapMarkerButton;
        }
    }


    /**
     * Handles the delete-all button: asks for confirmation, then clears the current table, the
     * shared list and the adapter together.
     */
    class DeleteAllListener implements View.OnClickListener {

        private HistorySheet sheet;
        private ArrayList<LocationEntry> entries;
        private HistoryAdapter adapter;
        private Button deleteAllButton;
        private View rootView;


        DeleteAllListener(HistorySheet sheet, ArrayList<LocationEntry> entries, HistoryAdapter adapter, Button deleteAllButton, View rootView) {
            this.sheet = sheet;
            this.entries = entries;
            this.adapter = adapter;
            this.deleteAllButton = deleteAllButton;
            this.rootView = rootView;
        }

        /**
         * Only dismisses; no data is touched.
         */
        final class DeleteAllCancelListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialogInterface, int arg) {
                dialogInterface.dismiss();
            }
        }

        final class DeleteAllConfirmListener implements DialogInterface.OnClickListener{

            DeleteAllListener listener;

            DeleteAllConfirmListener(DeleteAllListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing is deleted when the sheet's n() is null.
                if (listener.sheet.n() == null) {
                    return;
                }
                SQLiteDatabase myDB = DatabaseHelper.getDatabase(listener.sheet.n());
                myDB.execSQL("CREATE TABLE IF NOT EXISTS HistoryTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
                myDB.execSQL("CREATE TABLE IF NOT EXISTS FavoritesTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
                if (listener.sheet.listType == 2) {
                    // DELETE with no WHERE empties the whole table for the current list; the other
                    // table is untouched.
                    myDB.execSQL("DELETE FROM HistoryTable");
                } else {
                    myDB.execSQL("DELETE FROM FavoritesTable");
                }
                // Clearing the list shared with the adapter empties the rows once
                // notifyDataSetChanged runs.
                listener.entries.clear();
                listener.adapter.notifyDataSetChanged();
                // Leaves the sheet in the same empty state W shows for an empty table.
                listener.deleteAllButton.setVisibility(View.GONE);
                listener.rootView.findViewById(R.id.no_data_message).setVisibility(View.VISIBLE);
                int id = listener.sheet.listType == 2 ? R.string.no_history_found : R.string.no_favorites_found;
                TextView t = listener.rootView.findViewById(R.id.no_data_message);
                t.setText(id);

            }

        }

        @Override
        public void onClick(View view) {
            androidx.appcompat.app.AlertDialog.a_2 alertDialogBuilder = new androidx.appcompat.app.AlertDialog.a_2(sheet.n());
            // The prompt text follows listType, matching the table the confirm step will empty.
            alertDialogBuilder.b(sheet.listType == 2 ? R.string.confirm_delete_all_history : R.string.confirm_delete_all_favorites);
            alertDialogBuilder.c(new DeleteAllCancelListener());
            alertDialogBuilder.d(R.string.delete_all, new DeleteAllConfirmListener(this));
            alertDialogBuilder.e();
        }
    }
}
