/*
 * Runs a map screen that starts and stops a mock location service and records each spoofed
 * position. The map arrives later through e, and several handlers return early while map is still
 * null. The play/pause button and the coordinate dialog both send MockProviderService a float[]
 * "coordinates" extra, bind to it, place a marker, and insert a HistoryTable row keyed by the
 * current time in milliseconds. SharedPreferences hold the shared state: last position and zoom,
 * map_type, and the lastTable/lastDate pair that points at the current row, which the heart button
 * copies into FavoritesTable. J must run before K and W, because both read prefs, which J assigns.
 */
package app.history;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.a0_2;
import androidx.fragment.app.n;

import app.geocoder.GeocodeTask;

import app.database.DatabaseHelper;
import util.OsmTileProvider;

import com.torlenex.mock_location_spoofer.R;
import com.torlenex.mock_location_spoofer.activities.MainActivity;
import com.torlenex.mock_location_spoofer.activities.NotificationSetupScreen;
import com.torlenex.mock_location_spoofer.services.MockProviderService;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;

import i2.h_2;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import k2.i_2;

/**
 * The {@link n} subclass that works with the {@link R.layout#map_fragment_layout}.
 */
public class MockLocationFragment extends n implements
		i2.c_2,
		ServiceConnection,
		NavigationView.OnNavigationItemSelectedListener {


	/**
	 * Template handed to OsmTileProvider in addOsmTileOverlay. The tile layer is used only while
	 * map_type is 10.
	 */
	public String tileUrl = "https://c.tile.openstreetmap.org/{z}/{x}/{y}.png";
	/**
	 * Latest overlay from addOsmTileOverlay. It is null if none was added or the map returned a
	 * null delegate. The layers menu calls a() on it whenever it handles a choice.
	 */
	public k2.e_2 tileOverlay;

	/**
	 * Short date-and-time format, assigned in J. Favorites toasts use it for rows whose name is
	 * NONE_ASSIGNED.
	 */
	public DateFormat dateFormat;
	/**
	 * Assigned only in e. Until then the play/pause, dialog and layers handlers return without
	 * doing anything.
	 */
	public i2.a_2 map;
	/**
	 * Every placement first calls a() on the old marker and nulls it, so the field tracks at most
	 * one marker.
	 */
	public k2.a_2 marker;
	/**
	 * Once this is set, createMarkerBitmap returns it, so the icon resource is decoded and scaled
	 * only once per fragment instance.
	 */
	public Bitmap markerBitmap;
	/**
	 * Created in K from GoogleMapOptions and placed into map_fragment_holder. e searches its G for
	 * the zoom buttons.
	 */
	public i2.d mapFragment;
	public static final int NO_OFFSET = 0;
	/**
	 * Assigned in J. onPlayPauseClicked and the dialog handler reassign it if it is null.
	 */
	public SharedPreferences prefs;
	/**
	 * Set in onServiceConnected. The stop branch calls removeTestProviders only when this is
	 * non-null.
	 */
	public MockProviderService mockService;
	/**
	 * Registered in J for the action "stop_mock_receiver" and passed to b of the same broadcast
	 * manager in L.
	 */
	public StopMockReceiver stopReceiver;



	/**
	 * Returns when map is null. The saved map_type stays 10 in that case, and e calls this again
	 * once the map exists.
	 */
	public final void addOsmTileOverlay() {
		if (map == null) return;
		double dpi = x().getDisplayMetrics().density;
		setOsmCreditVisible(true);

		// Tile sides scale with density. At density 2.0 each side is (int)(256 * 2.0) = 512; at
		// 1.5 it is 384.
		int w = (int) (256.0 * dpi);
		int h = (int) (256.0 * dpi);

		OsmTileProvider urlTileProvider = new OsmTileProvider(w, h, tileUrl);

		// Type 0 sits under the tiles, which matches the 10-to-0 mapping K applies when it builds
		// the map options.
		map.d(0);

		k2.f_2 tileOverlayOptions = new k2.f_2();

		tileOverlayOptions.c = new i_2(urlTileProvider);
		tileOverlayOptions.e = 0;

		k2.e_2 overlay;
		try {
			// A null delegate leaves tileOverlay null. A RemoteException is rethrown unchecked as
			// k2.c_2, as every map call in this class does.
			f2.d overlayDelegate = map.a.z(tileOverlayOptions);
			overlay = overlayDelegate != null ? new k2.e_2(overlayDelegate) : null;
		} catch (RemoteException e) {
			throw new k2.c_2(e);
		}
		tileOverlay = overlay;
	}

	/**
	 * Does nothing when G is null. Otherwise it toggles osm_credit between VISIBLE and INVISIBLE,
	 * so the label keeps its layout space when hidden.
	 */
	public final void setOsmCreditVisible(boolean vis) {
		ViewGroup vg = (ViewGroup) G;
		if (vg == null) return;
		TextView osmCreditText = vg.findViewById(R.id.osm_credit);
		osmCreditText.setVisibility(vis ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Prepares the state that K and W rely on: prefs, a binding if the service already runs, the
	 * stop receiver, the date format and the launch counter.
	 */
	@Override
	public final void J(Bundle savedInstanceState) {
		super.J(savedInstanceState);

		// prefs must be set here, because K reads lastLatitude and map_type from it with no null
		// check.
		prefs = PreferenceManager.getDefaultSharedPreferences(n().getApplicationContext());

		// If the service is already running, bind to it.
		if (MainActivity.isServiceRunning(MockProviderService.class, n()))
			bindMockService();

		// This same instance becomes the key in map b, so L can later pass exactly this object to
		// b.
		stopReceiver = new StopMockReceiver();
		IntentFilter filter = new IntentFilter("stop_mock_receiver");
		// Register the receiver with the local broadcast manager for every action of the filter
		z0.a_2 broadcastManager = z0.a_2.a(n());
		// Both maps are updated under the lock on b. Map b lists the records per receiver, map c
		// lists the records per action, and each record is shared by both lists.
		synchronized (broadcastManager.b) {
			z0.a_2.c_2 record = new z0.a_2.c_2(filter, stopReceiver);
			ArrayList<z0.a_2.c_2> records = broadcastManager.b.get(stopReceiver);
			if (records == null) {
				records = new ArrayList<>(1);
				broadcastManager.b.put(stopReceiver, records);
			}
			records.add(record);
			for (int i = 0; i < filter.countActions(); i++) {
				String action = filter.getAction(i);
				ArrayList<z0.a_2.c_2> actionRecords = broadcastManager.c.get(action);
				if (actionRecords == null) {
					actionRecords = new ArrayList<>(1);
					broadcastManager.c.put(action, actionRecords);
				}
				actionRecords.add(record);
			}
		}

		dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		// Each run of J adds one to the stored count. W reads it back and offers the rating dialog
		// on even values.
		int usageCount = prefs.getInt("usageCount", 0);
		usageCount++;
		prefs.edit().putInt("usageCount", usageCount).commit();
	}

	@Override
	public final View K(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {

		// Retrieve preferences
		float lat = prefs.getFloat("lastLatitude", 0f);
		float lon = prefs.getFloat("lastLongitude", 0f);
		// On first launch the camera opens at 0,0 with zoom 3.5.
		float zoom = prefs.getFloat("lastZoom", 3.5f);
		int mapType = prefs.getInt("map_type", 4);
		// Type 10 means the OpenStreetMap layer was chosen. The map is built with type 0, and e
		// adds the tile overlay when it sees 10. The default 4 is the number the satellite menu
		// item saves.
		if (mapType == 10) {
			mapType = 0; // Working with values outside of Gmaps designated range
		}

		GoogleMapOptions options = new GoogleMapOptions();
		options.e = mapType;
		// The camera starts with tilt 0 and bearing 0.
		options.f = new CameraPosition(new LatLng(lat, lon), zoom, 0, 0);
		options.l = Boolean.FALSE;
		options.i = Boolean.TRUE;
		options.k = Boolean.FALSE;

		mapFragment = i2.d.w0(options);

		// Add the mapFragment to its frame layout holder.
		a0_2 fm = m();
		androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
		ft.e(R.id.map_fragment_holder, mapFragment, null);
		ft.c();

		// Request the map; the callback is queued until the map delegate exists.
		if (Looper.getMainLooper() != Looper.myLooper()) {
			throw new IllegalStateException("getMapAsync must be called on the main thread.");
		}
		h_2 mapLifecycle = mapFragment.V;
		a2.c_2 mapDelegate = mapLifecycle.a;
		// Registration goes through fragmentDelegate.b right away when delegate a exists;
		// otherwise this fragment waits in h. K itself never uses map.
		if (mapDelegate != null) {
			i2.g_2 fragmentDelegate = (i2.g_2) mapDelegate;
			try {
				fragmentDelegate.b.q(new i2.f_2(this));
			} catch (RemoteException e) {
				throw new k2.c_2(e);
			}
		} else {
			mapLifecycle.h.add(this);
		}
		// The layout is inflated with attachToRoot false, so the caller attaches the returned
		// view.
		return inflater.inflate(R.layout.map_fragment_layout, container, false);
	}


	/**
	 * Sets E, unbinds only when the service is running, and detaches stopReceiver from the
	 * broadcast manager. Any failure is logged instead of thrown.
	 */
	@Override
	public final void L() {
		E = true;
		try {
			if (MainActivity.isServiceRunning(MockProviderService.class, n())) {
				try {
					n().unbindService(MockLocationFragment.this);
				} catch (Exception e) {}
			}
			z0.a_2.a(n())
					.b(stopReceiver);

		} catch (RuntimeException e) {
			Log.i("JESTGPS", e.getMessage());
		} catch (Exception e) {
			Log.i("JESTGPS", e.getMessage());
		}
	}

	/**
	 * Sets E and calls b() on the drawer. A missing drawer view or any other exception is ignored.
	 */
	@Override
	public final void V() {
		E = true;
		try {
			DrawerLayout drawer = G.findViewById(R.id.drawer_layout);
			drawer.b();
		} catch (Exception e) {}
	}

	/**
	 * Wires every control of the inflated layout. The starting play icon, heart position and label
	 * follow whether MockProviderService is running, so a recreated screen matches the service's
	 * state.
	 */
	@Override
	public final void W(View view, Bundle savedInstanceState) {

		// Check to see if the map and mock location provider services are running and change the button image accordingly
		ImageView playButton = view.findViewById(R.id.play_pause_button);

		if (MainActivity.isServiceRunning(MockProviderService.class, n())) {
			playButton.setImageResource(R.drawable.pause_button);
			// The heart is shifted by the -93 offset when mocking and by +93 otherwise. Duration 0
			// makes this starting position jump without animating.
			float offset = android.support.v4.media.a_2.e(-93.0F, n());
			ImageView heartButton = view.findViewById(R.id.heart_button);
			ViewPropertyAnimator animator = heartButton.animate();
			animator.setDuration(0);
			animator.translationX(offset);
			animator.start();

			long lastDate = prefs.getLong("lastDate", 0);
			String lastTable = prefs.getString("lastTable","NO_TABLE");

			// Both tables are created if absent, so the lookup below does not fail on a fresh
			// database.
			SQLiteDatabase db = DatabaseHelper.getDatabase(n());
			db.execSQL("CREATE TABLE IF NOT EXISTS HistoryTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
			db.execSQL("CREATE TABLE IF NOT EXISTS FavoritesTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");

			TextView tv = view.findViewById(R.id.location_tv);

			// A lastDate of 0 or a lastTable of NO_TABLE means there is no current row, so the
			// label is blanked.
			if (lastDate != 0 && !lastTable.equals("NO_TABLE")) {

				// Finds the current row by its millisecond key in whichever table lastTable names.
				Cursor cursor = db.query(lastTable, null, "LocationDate = ?",
						new String[]{String.valueOf(lastDate)}, null, null, null);

				if(cursor.moveToFirst()) {
					String address = cursor.getString(cursor.getColumnIndexOrThrow("LocationName"));
					// NONE_ASSIGNED marks a row without a name, so the label shows its coordinates
					// instead.
					if (address.equals("NONE_ASSIGNED")) {
						float la = cursor.getFloat(cursor.getColumnIndexOrThrow("LocationLat"));
						float lo = cursor.getFloat(cursor.getColumnIndexOrThrow("LocationLon"));
						// Round latitude and longitude to 6 decimal places for display
						double roundedLa = Math.round(la * 1_000_000.0) / 1_000_000.0;
						double roundedLo = Math.round(lo * 1_000_000.0) / 1_000_000.0;
						// Example of the rounding: 12.3456789 × 1e6 = 12345678.9, which rounds to
						// 12345679 and divides back to 12.345679.
						address = "Lat: " + (float) roundedLa + "\u00B0, Lon: " + (float) roundedLo + "\u00B0";
					}
					tv.setText(address);
				} else {
					// A lastDate with no matching row leaves the label empty.
					tv.setText("");
				}
				cursor.close();
			} else {
				tv.setText("");
			}


			// Handle the heart button
			heartButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View heartView) {

					if (n() == null) return;

					// The pointer is read at click time, not when W ran, so the handler follows
					// whatever row prefs name then.
					long lastDate = prefs.getLong("lastDate", 0);
					String lastTable = prefs.getString("lastTable","NO_TABLE");
					float lat = prefs.getFloat("lastLatitude", 0f);
					float lon = prefs.getFloat("lastLongitude", 0f);

					if (lastDate != 0 && !lastTable.equals("NO_TABLE")) {

						SQLiteDatabase db = DatabaseHelper.getDatabase(n());
						db.execSQL("CREATE TABLE IF NOT EXISTS HistoryTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
						db.execSQL("CREATE TABLE IF NOT EXISTS FavoritesTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
						// Check if duplicate
						Cursor favoriteCursor = db.query(false, "FavoritesTable",
								new String[]{"LocationDate"},
								"LocationDate = ?",
								new String[]{String.valueOf(lastDate)}, null, null, null, null, null);

						// Any favorite with the same LocationDate counts as a duplicate, whatever
						// its name or coordinates.
						if (favoriteCursor.getCount() > 0) { // Alert user that this place is already a favorite
							Toast toast = Toast.makeText(n(), R.string.favorite_exists, Toast.LENGTH_LONG);
							toast.show();
							favoriteCursor.close();
							return;
						}
						favoriteCursor.close();
						// Not a duplicate. Add to favorites.
						Cursor cursor = db.query(lastTable, new String[] {"LocationDate", "LocationName"},
								"LocationDate = ?", new String[]{String.valueOf(lastDate)}, null, null, null);
						String address;
						// The name comes from the current row. If that row is gone, NONE_ASSIGNED
						// is stored.
						if(cursor.moveToFirst()) {
							address = cursor.getString(cursor.getColumnIndexOrThrow("LocationName"));
						} else {
							address = "NONE_ASSIGNED";
						}
						cursor.close();

						// The coordinates come from the float values saved in prefs, not from the
						// looked-up row.
						db.execSQL("INSERT INTO FavoritesTable Values(" + lastDate + ",?," + lat + "," + lon + ")",
								new Object[]{address});
						// Toast a message
						String msg;
						// Named entries toast their name; unnamed ones toast their date formatted
						// by dateFormat.
						if (!address.equals("NONE_ASSIGNED")) {
							msg = String.format(A(R.string.added_to_favorites), address);
						} else {
							msg = String.format(A(R.string.added_to_favorites_by_date), dateFormat.format(new Date(lastDate)));
						}
						Toast toast = Toast.makeText(n(), msg, Toast.LENGTH_LONG);
						toast.show();
					}
				}
			});
		} else {
			playButton.setImageResource(R.drawable.play_button);
			ImageView heartButton = view.findViewById(R.id.heart_button);
			ViewPropertyAnimator animator = heartButton.animate();
			animator.setDuration(0);
			// Not mocking: play icon shown and heart shifted by +93.
			float offset = android.support.v4.media.a_2.e(93.0F, n());
			animator.translationX(offset);
			animator.start();
		}

		// The playButton handles most operations. Clicking it may either start or stop the map/service.
		playButton.setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View playPauseButton) {
				if (n() == null) return;
				onPlayPauseClicked(playPauseButton);
			}
		} );

		// The enter button allows the user to enter coordinates instead of selecting from the map
		view.findViewById(R.id.enter_coords_button)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (n() == null) return;
						// Inflated with no parent so it can become the dialog's content view.
						ViewGroup dialogView = (ViewGroup) q().inflate(R.layout.enter_coords_dialog_layout, null);
						AlertDialog.a_2 builder = new AlertDialog.a_2(n());
						builder.c(new EnterCoordsDismissListener());
						builder.d(R.string.enter, null);
						AlertDialog dialog = builder.a();
						dialog.n(dialogView);
						dialog.show();
						// Wire the positive button directly, after the dialog is shown.
						AlertController controller = dialog.g;
						// This listener runs on each positive click. Paths that return early for
						// empty or invalid input do not call dialog.dismiss().
						controller.k.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								if (n() == null) {
									dialog.dismiss();
									return;
								}
								// Without mock permission, the user is sent to the mock-location
								// prompt when the development-settings flag is 1, and to the
								// developer-settings prompt otherwise. The dialog then closes.
								if (!hasMockPermission()) {
									if (Settings.Secure.getInt(n().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1) {
										showMockLocationDialog();
									} else {
										showDeveloperSettingsDialog();
									}
									dialog.dismiss();
									return;
								}

								if (map == null) {
									dialog.dismiss();
									return;
								}
								String name = null;
								EditText nameEditText = dialogView.findViewById(R.id.name_et);
								Editable nameEditableText = nameEditText.getText();
								// An empty name field leaves name null. The intent then gets no
								// address extra, and the history row stores NONE_ASSIGNED.
								if (nameEditableText != null && nameEditableText.length() > 0) {
									name = nameEditableText.toString();
								}

								EditText latEditText = dialogView.findViewById(R.id.lat_et);
								EditText lonEditText = dialogView.findViewById(R.id.lon_et);
								Editable latEditable = latEditText.getText();
								Editable lonEditable = lonEditText.getText();

								if (latEditable != null && lonEditable != null) {
									String latString = latEditable.toString();
									String lonString = lonEditable.toString();
									// If either coordinate field is empty, the click returns with
									// no toast.
									if (latString.length() == 0 || lonString.length() == 0) return;

									double newLat;
									double newLon;

									// Double.valueOf also accepts forms such as "1e1" and "NaN".
									// NaN gets past this step and isValidCoordinate rejects it.
									try {
										newLat = Double.valueOf(latString);
										newLon = Double.valueOf(lonString);
									} catch (Exception e) {
										Log.i("JESTGPS", e.getMessage());
										Toast toast = Toast.makeText(n(), R.string.invalid_coordinate, Toast.LENGTH_LONG);
										toast.show();
										return;
									}

									// Bounds are inclusive: 90 and -180 pass, while 90.0001 fails.
									if (isValidCoordinate(true, newLat) == false || isValidCoordinate(false, newLon) == false) {
										Toast toast = Toast.makeText(n(), R.string.invalid_coordinate, Toast.LENGTH_LONG);
										toast.show();
										return;
									}

									LatLng workingCoordinates = new LatLng(newLat, newLon);

									//Check to see if the map and mock location provider services are running and change the button image accordingly
									final ImageView playPauseButton = view.findViewById(R.id.play_pause_button);
									ViewGroup vg = (ViewGroup) G;
									final View heartButton = vg.findViewById(R.id.heart_button);
									if (prefs == null) {
										prefs = PreferenceManager.getDefaultSharedPreferences(n().getApplicationContext());
									}
									// Any existing run is unbound and stopped first, so the start
									// below carries the new coordinates.
									try {
										n().unbindService(MockLocationFragment.this);
									} catch (Exception e) {}
									Intent mapService = new Intent();
									mapService.setClassName(n().getApplicationContext(), "com.torlenex.mock_location_spoofer.services.MockProviderService");
									n().stopService(mapService);

									// Change playButton icon
									playPauseButton.setImageResource(R.drawable.pause_button);

									// The zoom saved is map.c().d, the same value the play button
									// saves, so K reopens at the new point with the current zoom.
									float mapZoom = map.c().d;
									prefs.edit()
											.putFloat("lastLatitude", (float) newLat)
											.putFloat("lastLongitude", (float) newLon)
											.putFloat("lastZoom", mapZoom).commit();

									// Send current coordinates with intent to MockProviderService.
									float[] coords = new float[]{(float) newLat, (float) newLon};
									// The service gets latitude then longitude as floats, so the
									// typed values lose precision here.
									mapService.putExtra("coordinates", coords);
									if (name != null) {
										mapService.putExtra("address", name);
									}
									// From Android O on, the service is started with
									// startForegroundService; older versions use startService.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
										n().startForegroundService(mapService);
									} else {
										n().startService(mapService);
									}

									// Binding after the start delivers mockService through
									// onServiceConnected.
									bindMockService();

									double roundedLa = Math.round(coords[0] * 1_000_000.0) / 1_000_000.0;
									double roundedLo = Math.round(coords[1] * 1_000_000.0) / 1_000_000.0;
									String coordinates = "Lat: " + (float) roundedLa + "\u00B0, Lon: " + (float) roundedLo + "\u00B0";
									// The label shows the typed name when one was given, and the
									// rounded coordinates otherwise.
									TextView tv = G.findViewById(R.id.location_tv);
									tv.setText(name != null ? name : coordinates);

									// Add or update map marker with the provided coordinates.
									if (marker != null) {
										marker.a();
										marker = null;
									}
									markerBitmap = createMarkerBitmap();
									k2.b_2 markerOptions = new k2.b_2();
									markerOptions.g = 0.5f;
									markerOptions.h = 1f;
									markerOptions.f = n3.e_2.b(markerBitmap);
									markerOptions.k(workingCoordinates);
									marker = map.a(markerOptions);

									// Move the camera to the new coordinates
									a2.b_2 cameraUpdate;
									try {
										j2.a_2 cameraUpdateFactory = b2.b_2.c;
										u1.n.e(cameraUpdateFactory, "CameraUpdateFactory is not initialized");
										// The factory held in b2.b_2.c must already be set; u1.n.e
										// checks it with the message "CameraUpdateFactory is not
										// initialized".
										cameraUpdate = cameraUpdateFactory.V(workingCoordinates);
										Objects.requireNonNull(cameraUpdate, "null reference");
									} catch (RemoteException e) {
										throw new k2.c_2(e);
									}
									try {
										map.a.n(cameraUpdate);
									} catch (RemoteException e) {
										throw new k2.c_2(e);
									}

									SQLiteDatabase db = DatabaseHelper.getDatabase(n());
									db.execSQL("CREATE TABLE IF NOT EXISTS HistoryTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
									db.execSQL("CREATE TABLE IF NOT EXISTS FavoritesTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");

									// Remove the oldest entry once the history limit is reached
									int maxEntries = prefs.getInt("history_pref", 20);
									// Rows are sorted newest first, so moveToLast lands on the
									// smallest LocationDate, the oldest entry.
									Cursor histCursor = db.query("HistoryTable", null, null, null, null, null, "LocationDate DESC");
									// With the default limit of 20, a table holding 20 rows loses
									// its oldest row, and the insert brings it back to 20. Only
									// one row goes per insert, so a table already above the limit
									// keeps its size.
									if (histCursor.getCount() >= maxEntries) {
										if (histCursor.moveToLast()) { // Entry is farthest in the past (ms since 1970), therefore oldest
											// Extract the LocationDate of the row to be deleted
											long lastDate = histCursor.getLong(histCursor.getColumnIndexOrThrow("LocationDate"));
											histCursor.close(); // Close the cursor before deleting
											// Delete the oldest record
											db.delete("HistoryTable", "LocationDate = ?", new String[]{String.valueOf(lastDate)});
										}
									}
									histCursor.close();

									// Add this entry to the HistoryTable
									Date date = new Date();
									// The current time in milliseconds is the row key. The
									// lastDate pointer and any later favorite reuse it.
									long longDate = date.getTime();
									if (name == null) {
										name = "NONE_ASSIGNED";
									}
									// The name is bound as an argument. The coordinates stored are
									// the parsed doubles, unlike the floats saved to prefs and
									// sent to the service.
									db.execSQL("INSERT INTO HistoryTable Values(" + longDate + ",?," + newLat + "," + newLon + ")",
											new Object[]{name});
									// Points lastTable/lastDate at the new row, which W and later
									// heart clicks read.
									prefs.edit().putString("lastTable", "HistoryTable")
											.putLong("lastDate", longDate).commit();

									// Assign a listener for the heart button
									heartButton.setOnClickListener(new View.OnClickListener(){
										// Captures longDate, newLat and newLon, so this listener
										// always favorites this entry, whatever prefs point to
										// later.
										@Override
										public void onClick(View heartView) {

											if (n() == null) return;

											SQLiteDatabase db = DatabaseHelper.getDatabase(n());
											db.execSQL("CREATE TABLE IF NOT EXISTS HistoryTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
											db.execSQL("CREATE TABLE IF NOT EXISTS FavoritesTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
											// Check if duplicate
											Cursor favoriteCursor = db.query(false, "FavoritesTable",
													new String[]{"LocationDate"},
													"LocationDate = ?",
													new String[]{String.valueOf(longDate)}, null, null, null, null, null);

											if (favoriteCursor.getCount() > 0) { // Alert user that this place is already a favorite
												Toast toast = Toast.makeText(n(), R.string.favorite_exists, Toast.LENGTH_LONG);
												toast.show();
												favoriteCursor.close();
												return;
											}
											favoriteCursor.close();
											// Not a duplicate. Add to favorites.
											Cursor cursor = db.query("HistoryTable", new String[] {"LocationDate", "LocationName"},
													"LocationDate = ?", new String[]{String.valueOf(longDate)}, null, null, null);
											String address;
											if(cursor.moveToFirst()) {
												address = cursor.getString(cursor.getColumnIndexOrThrow("LocationName"));
											} else {
												address = "NONE_ASSIGNED";
											}
											cursor.close();

											// The entry's double coordinates are stored, not the
											// float copies in prefs.
											db.execSQL("INSERT INTO FavoritesTable Values(" + longDate + ",?," + newLat + "," + newLon + ")",
													new Object[]{address});
											// Toast a message
											String msg;
											if (!address.equals("NONE_ASSIGNED")) {
												msg = String.format(A(R.string.added_to_favorites), address);
											} else {
												msg = String.format(A(R.string.added_to_favorites_by_date), dateFormat.format(new Date(longDate)));
											}
											Toast toast = Toast.makeText(n(), msg, Toast.LENGTH_LONG);
											toast.show();
										}
									});

									ViewPropertyAnimator animator = heartButton.animate();
									animator.setDuration(300);
									// Slides the heart in over 300 ms, then closes the dialog.
									float offset = android.support.v4.media.a_2.e(-93.0F, n());
									animator.translationX(offset);
									animator.start();
									dialog.dismiss();
								}
							}
						});
					}
				});

		// Configure the search goo

		SearchManager searchManager =
				(SearchManager) n().getSystemService(Context.SEARCH_SERVICE);
		// Submitted queries use the searchable configuration registered for MainActivity.
		SearchView searchView = view.findViewById(R.id.search_view);
		searchView.setSubmitButtonEnabled(true);
		searchView.setIconifiedByDefault(false);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(n().getApplicationContext(),
				MainActivity.class)));



		DrawerLayout drawerLayout = view.findViewById(R.id.drawer_layout);
		Toolbar toolbar = view.findViewById(R.id.toolbar);
		// Handle Tree enabling/disabling
		e.c_2 drawerToggle = new e.c_2(k(), drawerLayout, toolbar) {
			// a() disables the search view and all its descendants, and b() enables them again.
			@Override
			public final void a() {
				setTreeEnabled(searchView, false);
			}

			@Override
			public final void b() {
				setTreeEnabled(searchView, true);
			}
		};
		drawerLayout.setDrawerListener(drawerToggle);
		// Sync the toggle's indicator with the drawer's current state
		DrawerLayout toggleDrawer = drawerToggle.b;
		View startDrawer = toggleDrawer.e(Gravity.START);
		drawerToggle.e((startDrawer != null ? toggleDrawer.n(startDrawer) : false) ? 1.0F : 0.0F);
		if (drawerToggle.e_4) {
			g.d slider = drawerToggle.c;
			DrawerLayout indicatorDrawer = drawerToggle.b;
			View drawerView = indicatorDrawer.e(Gravity.START);
			if (drawerView != null) {
				indicatorDrawer.n(drawerView);
			}
			// The warning is logged at most once per toggle, because h is set right after it.
			if (!drawerToggle.h && !drawerToggle.a.c()) {
				Log.w("ActionBarDrawerToggle",
						"DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
				drawerToggle.h = true;
			}
			drawerToggle.a.a(slider, 0);
		}
		NavigationView navigationView = view.findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		View layersView = view.findViewById(R.id.map_layers_button);
		// Anchored to map_layers_button and shown only from that button's click handler.
		PopupMenu popupMenu = new PopupMenu(n(), layersView);

		popupMenu.inflate(R.menu.map_layers_menu);
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Without a map, menu clicks are consumed and ignored.
				if (map == null) return true;
				int id = item.getItemId();
				// Each built-in choice passes the same number to map.d and saves it under
				// map_type. It then hides the OSM credit and calls a() on any existing overlay.
				if (id == R.id.regular_map) {
					map.d(1);
					prefs.edit().putInt("map_type", 1).commit();
					setOsmCreditVisible(false);
					if (tileOverlay != null) {
						tileOverlay.a();
					} else return true;
				} else if (id == R.id.satellite_map) {
					map.d(4);
					prefs.edit().putInt("map_type", 4).commit();
					setOsmCreditVisible(false);
					if (tileOverlay != null) {
						tileOverlay.a();
					} else return true;
				} else if (id == R.id.terrain_map) {
					map.d(3);
					prefs.edit().putInt("map_type", 3).commit();
					setOsmCreditVisible(false);
					if (tileOverlay != null) {
						tileOverlay.a();
					} else return true;
				} else if (id == R.id.openstreetmap) {
					// Saves 10 and calls a() on the previous overlay before addOsmTileOverlay
					// creates a new one and shows the credit.
					prefs.edit().putInt("map_type", 10).commit();
					if (tileOverlay != null) {
						tileOverlay.a();
					}
					addOsmTileOverlay();
				}
				return true;
			}
		});

		layersView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (n() == null) return;
				popupMenu.show();
			}
		} );

		view.findViewById(R.id.favorites_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (n() == null) return;
				HistorySheet historySheet = new HistorySheet();
				Bundle args = new Bundle();
				// param1 is 1 from the favorites button and 2 from the history button. Both use
				// the tag "tag".
				args.putInt("param1", 1);
				historySheet.n0(args);
				historySheet.A0(m(), "tag");
			}
		});

		view.findViewById(R.id.history_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (n() == null) return;
				HistorySheet historySheet = new HistorySheet();
				Bundle args = new Bundle();
				args.putInt("param1", 2);
				historySheet.n0(args);
				historySheet.A0(m(), "tag");
			}
		});

		// Prompt user to grant location permission
		if (a0.a_2.a(n(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Asks only when MainActivity's locationDialogShown is false. The cast requires k() to
			// be a MainActivity.
			if (k() != null && ((MainActivity)k()).locationDialogShown == false) {
				AlertDialog.a_2 builder = new AlertDialog.a_2(n());
				builder.b(R.string.request_location_permission);
				builder.c(new PermissionDismissListener());
				builder.d(R.string.ok,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (k() == null) return;
						MainActivity main = (MainActivity) k();
						// Requests coarse location with request code 2.
						z.a_2.d(main,
								new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
								2);
					}
				});
				builder.e();

			}
		}

		// Launch rate dialog
		int usageCount = prefs.getInt("usageCount", 0);
		boolean ratedApp = prefs.getBoolean("appWasRated", false);
		// The rating dialog appears on every even count (2, 4, 6 …) until appWasRated becomes
		// true.
		if (!ratedApp && usageCount%2 == 0) showRateDialog();
	}


	/**
	 * Receives the map and finishes the setup that needs it: UI settings, zoom-button placement,
	 * the OSM layer, the active marker and the notification prompt.
	 */
	@Override
	public final void e(i2.a_2 googleMap) {
		this.map = googleMap;
		System.setProperty("http.agent", "com.torlenex.mock_location_spoofer");  // For OpenStreetMap

		androidx.lifecycle.p_2 uiSettings;
		try {
			// The wrapper built around a.y() is cached in googleMap.b and reused on later calls.
			if (googleMap.b == null) {
				googleMap.b = new androidx.lifecycle.p_2(googleMap.a.y());
			}
			uiSettings = googleMap.b;
		} catch (RemoteException e) {
			throw new k2.c_2(e);
		}
		uiSettings.b(true);
		try {
			((j2.d) uiSettings.a).w();
		} catch (RemoteException e) {
			throw new k2.c_2(e);
		}
		try {
			((j2.d) uiSettings.a).J();
		} catch (RemoteException e) {
			throw new k2.c_2(e);
		}

		// Find the zoom controls so their container can be moved to a convenient location
		View locationButton = mapFragment.G.findViewWithTag("GoogleMapZoomInButton");

		// Depends on the zoom-in tag and a LinearLayout-inside-RelativeLayout shape. If either is
		// missing, b(false) is called instead and nothing moves.
		if (locationButton != null && locationButton.getParent() instanceof LinearLayout
				&& ((LinearLayout) locationButton.getParent()).getParent() instanceof RelativeLayout) {
			// The zoom buttons are contained in a LinearLayout embedded in a RelativeLayout.
			LinearLayout layout = (LinearLayout) locationButton.getParent();
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			// Pins the button container to the top, with a top margin from a_2.e(26).
			rlp.topMargin = android.support.v4.media.a_2.e(26.0F, n());
			layout.setLayoutParams(rlp);
		} else {
			uiSettings.b(false);
		}

		// Stored type 10 means the OSM layer is active, and K gave the map type 0.
		if (prefs.getInt("map_type", 4) == 10) {
			addOsmTileOverlay();
		}


		// Check to see if mocking is active and add marker if so.
		if (MainActivity.isServiceRunning(MockProviderService.class, n())) {
			// If mocking is already active, the marker goes at map.c().c, the position the play
			// button treats as the current coordinates.
			this.markerBitmap = createMarkerBitmap();


			k2.b_2 markerOptions = new k2.b_2();
			markerOptions.g = 0.5f;
			markerOptions.h = 1;
			markerOptions.f = n3.e_2.b(markerBitmap);
			markerOptions.k(googleMap.c().c);
			marker = googleMap.a(markerOptions);
		}

		// Check to see if the device has been asked to allow notifications. If not,
		// ask.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (a0.a_2.a(n(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
				// request_notify defaults to true, so the setup screen opens on each call of e
				// until the permission is granted or that pref is false.
				if (prefs.getBoolean("request_notify", true)) {
					t0(new Intent(n(), NotificationSetupScreen.class));
					k().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		}
	}

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		// The cast requires the binder to be a MockProviderService.LocalBinder.
		mockService = ((MockProviderService.LocalBinder) iBinder).getService();
	}

	/**
	 * mockService is not cleared here, so it keeps the last instance it was given.
	 */
	@Override
	public final void onServiceDisconnected(ComponentName componentName) {

	}

	/**
	 * Starts mocking at the map's center, or stops it when it is already running,
	 * after the play/pause button was clicked.
	 */
	public final void onPlayPauseClicked(View view) {

		// Permission is required for both starting and stopping.
		if (!hasMockPermission()) {
			if (Settings.Secure.getInt(n().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1) {
				showMockLocationDialog();
			} else {
				showDeveloperSettingsDialog();
			}
			return;
		}
		// Without a map, nothing changes, not even the icon.
		if (map == null) return;
		ImageView playPauseButton = (ImageView) view;
		ViewGroup vg = (ViewGroup) G;
		View heartButton = vg.findViewById(R.id.heart_button);

		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(n().getApplicationContext());
		}

		Intent mapService = new Intent();
		// The same explicit component is used by both the start and the stop branch.
		mapService.setClassName(n().getApplicationContext(), "com.torlenex.mock_location_spoofer.services.MockProviderService");

		float offsetDp;
		ViewPropertyAnimator animator;
		// The running state picks the branch: start at the map's position, or stop.
		if (!MainActivity.isServiceRunning(MockProviderService.class, n())) {
			// Start the mock location provider service

			// Change button icon
			playPauseButton.setImageResource(R.drawable.pause_button);


			// Retrieve current coordinates
			LatLng currentCoordinates = map.c().c;
			float mapZoom = map.c().d;
			// The saved position and zoom are what K reopens at.
			prefs.edit()
					.putFloat("lastLatitude", (float) currentCoordinates.c)
					.putFloat("lastLongitude", (float) currentCoordinates.d)
					.putFloat("lastZoom", mapZoom).commit();

			// Send current coordinates with intent to MockProviderService.
			float[] coords = new float[]{ (float) currentCoordinates.c, (float) currentCoordinates.d};
			mapService.putExtra("coordinates", coords);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				n().startForegroundService(mapService);
			} else {
				n().startService(mapService);
			}

			bindMockService();

			// Add marker with current coordinates.
			// Create or update map marker.

			double roundedLa = Math.round(coords[0] * 1_000_000.0) / 1_000_000.0;
			double roundedLo = Math.round(coords[1] * 1_000_000.0) / 1_000_000.0;

			// The label shows the rounded coordinates, as in the six-decimal example in W.
			String coordinates = "Lat: " + (float) roundedLa + "\u00B0, Lon: " + (float) roundedLo + "\u00B0";
			TextView tv = G.findViewById(R.id.location_tv);
			tv.setText(coordinates);

			if (marker != null) {
				marker.a();
				marker = null;
			}

			markerBitmap = createMarkerBitmap();


			k2.b_2 markerOptions = new k2.b_2();
			markerOptions.g = 0.5f;
			markerOptions.h = 1;
			markerOptions.f = n3.e_2.b(markerBitmap);
			markerOptions.k(map.c().c);
			marker = map.a(markerOptions);

			// Save the location in the history table of the coordinate database.
			SQLiteDatabase db = DatabaseHelper.getDatabase(n());
			db.execSQL("CREATE TABLE IF NOT EXISTS HistoryTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
			db.execSQL("CREATE TABLE IF NOT EXISTS FavoritesTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");

			// Remove the oldest entry once the history limit is reached
			int maxEntries = prefs.getInt("history_pref", 20);
			Cursor historyCursor = db.query("HistoryTable", null, null, null, null, null, "LocationDate DESC");
			if (historyCursor.getCount() >= maxEntries) {
				if (historyCursor.moveToLast()) { // Entry is farthest in the past (ms since 1970), therefore oldest
					// Extract the LocationDate of the row to be deleted
					long lastDate = historyCursor.getLong(historyCursor.getColumnIndexOrThrow("LocationDate"));
					historyCursor.close(); // Close the cursor before deleting
					// Delete the oldest record
					db.delete("HistoryTable", "LocationDate = ?", new String[]{String.valueOf(lastDate)});
				}
			}
			historyCursor.close();

			// Add this entry to the HistoryTable
			Date date = new Date();
			long longDate = date.getTime();
			// Unlike the dialog path, the name here is always NONE_ASSIGNED, and the camera's
			// doubles are written into the SQL directly.
			db.execSQL("INSERT INTO HistoryTable Values(" + longDate + ",'NONE_ASSIGNED'," + currentCoordinates.c + "," + currentCoordinates.d + ")");
			prefs.edit().putString("lastTable", "HistoryTable")
					.putLong("lastDate", longDate).commit();

			// ------------------------------------------------
			// Launch GeocoderTask on a background thread to determine location name.
			WeakReference<Context> weakReference = new WeakReference<Context>(n());
			// A single-thread executor runs one GeocodeTask. shutdown lets that task finish and
			// then releases the thread, and the context is held only through a WeakReference.
			ExecutorService executor = Executors.newSingleThreadExecutor();
			Handler handler = new Handler(Looper.getMainLooper());
			executor.execute(new GeocodeTask(weakReference, currentCoordinates.c, currentCoordinates.d, handler));
			executor.shutdown();
			// ------------------------------------------------

			// Assign a listener for the heart button
			heartButton.setOnClickListener(new View.OnClickListener() {
			// Captures longDate and currentCoordinates, so this listener always favorites the
			// entry created by this start.
			@Override
				public void onClick(View heartView) {

					if (n() == null) return;
					SQLiteDatabase db = DatabaseHelper.getDatabase(n());
					db.execSQL("CREATE TABLE IF NOT EXISTS HistoryTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
					db.execSQL("CREATE TABLE IF NOT EXISTS FavoritesTable (LocationDate REAL, LocationName TEXT, LocationLat REAL, LocationLon REAL)");
					// Check if duplicate
					Cursor cursor = db.query(false, "FavoritesTable",
							new String[] {"LocationDate"},
							"LocationDate = ?",
							new String[]{String.valueOf(longDate)}, null, null, null, null, null);

					if(cursor.getCount() > 0) { // Alert user that this place is already a favorite
						Toast toast = Toast.makeText(n(), R.string.favorite_exists, Toast.LENGTH_LONG);
						toast.show();
						cursor.close();
						return;
					}
					cursor.close();
					// Not a duplicate. Add to favorites.
					Cursor cursor1 = db.query("HistoryTable", new String[] {"LocationDate", "LocationName"},
							"LocationDate = ?", new String[]{String.valueOf(longDate)}, null, null, null);
					String address;
					if(cursor1.moveToFirst()) {
						address = cursor1.getString(cursor1.getColumnIndexOrThrow("LocationName"));
					} else {
						address = "NONE_ASSIGNED";
					}
					cursor1.close();

					// The favorite keeps the camera's doubles, matching the history row.
					db.execSQL("INSERT INTO FavoritesTable Values(" + longDate + ",?," + currentCoordinates.c + "," + currentCoordinates.d + ")",
							new Object[]{address});
					// Toast a message
					String msg;
					if (!address.equals("NONE_ASSIGNED")) {
						msg = String.format(A(R.string.added_to_favorites), address);
					} else {
						msg = String.format(A(R.string.added_to_favorites_by_date), dateFormat.format(new Date(longDate)));
					}
					Toast toast = Toast.makeText(n(), msg, Toast.LENGTH_LONG);
					toast.show();
				}
			});


			animator = heartButton.animate();
			animator.setDuration(300);
			// A negative offset slides the heart in; the stop branch uses +93 to slide it back
			// out.
			offsetDp = -93.0F;

		} else {

			// Remove the marker
			if (marker != null) {
				marker.a();
				marker = null;
			}

			// The Mock Location Provider service is running. Stop the service.
			playPauseButton.setImageResource(R.drawable.play_button);
			TextView tv = vg.findViewById(R.id.location_tv);
			tv.setText(R.string.location_not_set);
			// Runs only if the binding has already delivered mockService.
			if (mockService != null) {
				mockService.removeTestProviders();
			}
			try {
				n().unbindService(MockLocationFragment.this);
			} catch (Exception e) {}

			n().stopService(mapService);
			// Clearing the listener stops a hidden heart from favoriting the stopped entry.
			heartButton.setOnClickListener(null);

			animator = heartButton.animate();
			animator.setDuration(300);
			offsetDp = 93.0F;

		}

		// Both branches end here; only the offset sign differs.
		animator.translationX(android.support.v4.media.a_2.e(offsetDp, n()));
		animator.start();
	}

	/**
	 * Returns false on any exception. From Marshmallow on, it checks the mock-location app-op for
	 * this app's uid and package. Below that, any ALLOW_MOCK_LOCATION value other than "0" counts
	 * as allowed, and a null value throws inside the try, giving false.
	 */
	public final boolean hasMockPermission() {
		boolean hasPermission = false;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				AppOpsManager opsManager = (AppOpsManager) n().getSystemService(Context.APP_OPS_SERVICE);
				hasPermission = (opsManager.checkOp(AppOpsManager.OPSTR_MOCK_LOCATION, android.os.Process.myUid(), "com.torlenex.mock_location_spoofer") == AppOpsManager.MODE_ALLOWED);
			} else {
				// In this case, any app is allowed if Development Settings is turned on.
				String mockAllowed = Settings.Secure.getString(n().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
				hasPermission = !(mockAllowed.equals("0"));
			}
		} catch (Exception e) {}
		return hasPermission;
	}

	/**
	 * Inclusive ranges: latitude -90..90, longitude -180..180. NaN fails every comparison and
	 * returns false.
	 */
	public final boolean isValidCoordinate(boolean isLatitude, double coordinate) {

		if (isLatitude) {
			if (coordinate >= -90 && coordinate <= 90) return true;
		} else {
			if (coordinate >= -180 && coordinate <= 180) return true;
		}
		return false;
	}

	public final void showDeveloperSettingsDialog() {
		AlertDialog.a_2 builder = new AlertDialog.a_2(n());
		builder.b(R.string.enable_developer_settings);
		// Dismisses first, then opens device info settings through n() unless k() is null.
		builder.d(R.string.open_settings,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (k() == null) return;
				n().startActivity(new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS));
			}
		});
		builder.e();

	}

	public final void showRateDialog() {
		AlertDialog.a_2 builder = new AlertDialog.a_2(n());
		builder.c(new RateDismissListener());
		builder.d(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (k() == null) return;
				try {
					// appWasRated is committed before the store page opens, so W stops offering
					// the dialog even if that launch throws.
					prefs.edit().putBoolean("appWasRated", true).commit();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.torlenex.mock_location_spoofer"));
					t0(intent);
				} catch (Exception e) {}

			}
		});
		AlertDialog dialog = builder.a();
		View vg = q().inflate(R.layout.rate_me_dialog, null);
		dialog.n(vg);
		dialog.show();

		View scrim = dialog.findViewById(R.id.star_scrim);
		// Moves star_scrim from x offset 0 to one full parent width over 1000 ms, and fill-after
		// keeps it at the end position.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		anim.setDuration(1000);
		anim.setFillAfter(true);
		scrim.startAnimation(anim);


	}


	public final void showMockLocationDialog() {
		AlertDialog.a_2 builder = new AlertDialog.a_2(n());
		builder.b(R.string.enable_mock_location);
		builder.d(R.string.open_developer_settings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (k() == null) return;
				// Opens developer options through t0 unless k() is null.
				t0(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
			}
		});
		builder.e();

	}

	/**
	 * Receives the broadcast sent when mocking stops and resets the UI side.
	 */
	public final class StopMockReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Acts only when k() and the fragment tagged mmap_frag_tag both exist.
			if (k() == null) return;
			n fragment = k().q()
					.I("mmap_frag_tag");
			if (fragment == null) return;
			MockLocationFragment mmapFrag = (MockLocationFragment) fragment;
			if (intent.getAction().equals("stop_mock_receiver")) {
				try {
					// Unbinds the tagged fragment, while the UI reset below uses the enclosing
					// instance's fields.
					n().unbindService(mmapFrag);
				} catch (Exception e) {}

				// The marker is cleared only when map is also set.
				if (marker != null && map != null) {
					marker.a();
					marker = null;
				}
				// View updates are skipped when G is null, while the unbind and marker steps above
				// still run.
				ViewGroup mView = (ViewGroup) G;
				if (mView != null) {
					ImageView playButton = mView.findViewById(R.id.play_pause_button);
					playButton.setImageResource(R.drawable.play_button);
					View heartButton = mView.findViewById(R.id.heart_button);
					heartButton.setOnClickListener(null);
					ViewPropertyAnimator animator = heartButton.animate();
					animator.setDuration(300);
					float offset = android.support.v4.media.a_2.e(93.0F, n());
					animator.translationX(offset);
					animator.start();

					TextView tv = mView.findViewById(R.id.location_tv);
					tv.setText(R.string.location_not_set);
				}
			}
		}
	}

	/**
	 * BIND_AUTO_CREATE creates the service if needed. The binder arrives in onServiceConnected.
	 */
	public final void bindMockService() {
		Intent bindIntent = new Intent();
		ComponentName cn = new ComponentName(n().getApplicationContext(), "com.torlenex.mock_location_spoofer.services.MockProviderService");
		bindIntent.setComponent(cn);
		n().bindService(bindIntent, this, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Recurses depth-first, setting the same flag on the parent and every descendant.
	 */
	public final void setTreeEnabled(View parent, boolean enabled) {
		parent.setEnabled(enabled);
		if (parent instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) parent;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				setTreeEnabled(viewGroup.getChildAt(i), enabled);
			}
		}
	}

	/**
	 * Returns the cached bitmap when set. Otherwise it decodes map_icon and scales it to a square
	 * of side a_2.e(86). It does not store the result itself; callers assign it to markerBitmap.
	 */
	public final Bitmap createMarkerBitmap() {
		if (markerBitmap != null) return markerBitmap;
		Resources res = x();
		Bitmap unscaledIcon = BitmapFactory.decodeResource(res, R.drawable.map_icon);
		int size = android.support.v4.media.a_2.e(86.0F, n());
		return Bitmap.createScaledBitmap(unscaledIcon, size, size, true);
	}

	/**
	 * The drawer menu: Settings opens the settings screen. Any tap closes the drawer.
	 */
	@Override
	public final boolean onNavigationItemSelected(MenuItem item) {
		// Only the settings item launches an activity. Every item then calls drawer.b() and
		// returns true.
		if (item.getItemId() == R.id.settings && n() != null) {
			t0(new Intent(n(), com.torlenex.mock_location_spoofer.activities.SettingsActivity.class));
		}
		DrawerLayout drawer = G.findViewById(R.id.drawer_layout);
		drawer.b();
		return true;
	}

}
