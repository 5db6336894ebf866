/*
 * Runs a foreground service that sends a chosen latitude and longitude to the GPS and network test
 * providers of LocationManager. onCreate reads the settings from default shared preferences into
 * public fields, and pushMockLocation reads those fields when it builds each Location.
 * onStartCommand takes coordinates from an intent and posts a MockLocationRunnable on a new
 * Handler, either at once or after a Play services request settles, then updates the notification.
 * pushMockLocation adds random variation to accuracy, altitude and speed, and when drift is set it
 * moves the point a random distance along a random bearing. A stop action sends a local broadcast
 * and ends the service, and onDestroy removes the test providers.
 */
package com.torlenex.mock_location_spoofer.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import android.preference.PreferenceManager;

import com.torlenex.mock_location_spoofer.R;
import com.torlenex.mock_location_spoofer.activities.MainActivity;

import h2.a_2;

import i4.l_2;

import java.util.ArrayList;
import java.util.Random;
import java.util.Set;

import n2.h_2;
import n2.o_2;
import n2.p_2;
import n2.t_2;

import r1.d;

import t1.q0_2;
import t1.q_2;

import u1.n;

import updates.MockLocationRunnable;

import z.k_2;
import z.m_2;

public class MockProviderService extends Service {

    /**
     * Set in onCreate, so pushMockLocation must not run before the service is created.
     */
    public LocationManager locationManager;
    /**
     * Replaced each time a start or a success or failure callback posts a runnable;
     * removeTestProviders clears whatever this field holds when it runs.
     */
    public Handler handler;
    public LocalBinder binder;
    /**
     * Last coordinates read from the "coordinates" extra, in degrees; the success and failure
     * callbacks read them later, so they are fields and not locals.
     */
    public float latitude;
    public float longitude;
    /**
     * Milliseconds; onCreate sets it from a preference stored in seconds.
     */
    public long updateInterval = 2000;
    /**
     * Base accuracy in metres; pushMockLocation varies it by up to 2 either way and never goes
     * below 2.
     */
    public int accuracy = 3;
    /**
     * Upper bound, inclusive, of the random distance passed to the ellipsoid step in
     * pushMockLocation; 0 turns that step off.
     */
    public int drift = 0;
    public int altitude = 135;
    /**
     * Upper bound of the random altitude offset, so the pushed altitude falls within altitude ±
     * altitudeDrift.
     */
    public int altitudeDrift = 0;
    /**
     * Assigned only in the success callback of onStartCommand; while it is null, locations go only
     * to the LocationManager test providers.
     */
    public a_2 testProvider;


    public final void removeTestProviders() {
        if (handler != null) {
            // Callbacks are removed first, so no queued runnable runs after the providers are
            // gone.
            handler.removeCallbacksAndMessages(null);
        }

        // One try covers every step, so if any removal throws, the remaining steps are skipped and
        // the exception is dropped.
        try {
            String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
            for (String provider :
                    providers) {
                locationManager.removeTestProvider(provider);
            }
            if (testProvider != null) {
                testProvider.e(false);
            }

        } catch (Exception e) {
        }
    }

    public static void pushMockLocation(MockProviderService service, float latIn, float lonIn) {

        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        // One coin flip sets the direction of both the accuracy change and the altitude offset, so
        // both move up or down together.
        int sign = (new Random().nextInt(2) % 2 == 1) ? -1 : 1; //coin flip
        // nextInt(3) gives 0 to 2, so the change is between -2 and +2.
        int accDrift = sign * new Random().nextInt(3);
        int accuracy = service.accuracy + accDrift;
        // Example: accuracy 3, sign -1 and a draw of 2 give 1, which is raised to 2.
        if (accuracy < 2)
            accuracy = 2;
        // With altitudeDrift 0, nextInt(1) always returns 0, so there is no offset.
        int altitudeOffset = sign * new Random().nextInt(service.altitudeDrift + 1);
        // nextFloat is in [0, 1), so speed is in [0, 1/3).
        float speed = new Random().nextFloat() / 3f;

        if (service.drift != 0) {
            double lat = latIn;
            double lon = lonIn;

            // Normalize start coordinates to prepare for processing.
            lat = (lat + 180d) % 360d;
            if (lat < 0d) {
                lat += 360;
            }
            lat = lat - 180;
            // A latitude past a pole is reflected back into range, and the longitude moves half a
            // turn to the other side of the globe.
            if (lat > 90) {
                lat = 180 - lat;
                lon = 180 + lon;
            } else if (lat < -90d) {
                lat = -180 - lat;
                lon = 180 + lon;
            }
            // Maps lon into (-180, 180]. Example: -200 gives -20, then 340, then 160; exactly -180
            // gives 0, then 360, then 180.
            lon = (lon + 180d) % 360d;
            if (lon <= 0d) {
                lon += 360d;
            }
            lon = lon - 180;

            j1.a_2 ellipse = j1.a_2.f;
            // Bearing in whole degrees from 0 to 365, and distance from 0 to drift.
            double azimuth = new Random().nextInt(366);
            double distance = new Random().nextInt(service.drift + 1);


            // These terms solve the direct geodesic problem on the ellipsoid given by j1.a_2.f:
            // from the start point, bearing and distance, find the end point.
            double a2 = ellipse.c * ellipse.c;
            double b2 = ellipse.d * ellipse.d;
            double a2b2b2 = (a2 - b2) / b2;
            // π/180, which converts degrees to radians.
            double degToRad = 0.017453292519943295d;
            double cosAlpha1 = Math.cos(degToRad * azimuth);
            double sinAlpha1 = Math.sin(degToRad * azimuth);
            double oneMinusF = 1d - ellipse.e;
            double tanU1 = oneMinusF * Math.tan(degToRad * lat);
            double cosU1 = 1d / Math.sqrt(tanU1 * tanU1 + 1d);
            double sinU1 = tanU1 * cosU1;
            double sigma1 = Math.atan2(tanU1, cosAlpha1);
            double sinAlpha = cosU1 * sinAlpha1;
            double cosSqAlpha = 1d - (sinAlpha * sinAlpha);
            double uSq = cosSqAlpha * a2b2b2;
            double coefA = 1d + uSq / 16384d * (4096d + uSq * (-768d + uSq * (320d - 175d * uSq)));
            double coefB = uSq / 1024d * (256d + uSq * (-128d + uSq * (74d - 47d * uSq)));
            // First estimate of the arc length; the loop below refines it.
            double sigP = distance / (ellipse.d * coefA);
            double prevSig;
            double cos2SigM;
            // Iterate the arc length until it converges
            while (true) {
                cos2SigM = Math.cos(2d * sigma1 + sigP);
                double cos2SigMSq = cos2SigM * cos2SigM;
                double sinSigma = Math.sin(sigP);
                double cosSigma = Math.cos(sigP);
                double dSig = coefB * sinSigma
                        * (cos2SigM + coefB / 4d
                        * (cosSigma * (-1d + 2d * cos2SigMSq)
                        - (coefB / 6d * cos2SigM * (-3d + 4d * sinSigma * sinSigma) * (-3d + 4d * cos2SigMSq))));
                prevSig = sigP;
                sigP = distance / (ellipse.d * coefA) + dSig;
                if (Math.abs(sigP - prevSig) < 1E-13d) {
                    break;
                }
            }

            // These are evaluated again with the converged arc length, because the loop computed
            // them for the value before its last update.
            cos2SigM = Math.cos(2d * sigma1 + sigP);
            double cosSigma = Math.cos(sigP);
            double sinSigma = Math.sin(sigP);
            double sinU1SinSigma = tanU1 * cosU1 * sinSigma;
            double cosU1CosSigmaCosAlpha1 = cosU1 * cosSigma * cosAlpha1;
            // Latitude of the end point.
            double lat2Rad = Math.atan2(sinU1 * cosSigma + cosU1 * sinSigma * cosAlpha1, oneMinusF * Math.sqrt(Math.pow(sinU1SinSigma - cosU1CosSigmaCosAlpha1, 2d) + sinAlpha * sinAlpha));
            // Difference in longitude before the ellipsoid correction on the next lines.
            double l = Math.atan2(sinAlpha1 * sinSigma, cosU1 * cosSigma - sinU1SinSigma * cosAlpha1);
            double coefC = (4d + ellipse.e * (4d - 3d * cosSqAlpha)) * (ellipse.e / 16d * cosSqAlpha);
            l -= ((1d - coefC) * ellipse.e * sinAlpha) * (sigP + coefC * sinSigma * (cos2SigM + coefC * cosSigma * (-1d + 2d * cos2SigM * cos2SigM)));
            // Both results go through l_2.G before the longitude difference is added to the degree
            // value lon.
            lat2Rad = l_2.G(lat2Rad);
            l = l_2.G(l);
            lon = l + lon;
            // The start coordinates are normalised the same way before the step, because the step
            // can move the point past a pole or the antimeridian.
            lat = (lat2Rad + 180d) % 360d;
            if (lat < 0d) {                      // to make sure the result is in the range  -90d <= lat <= 90d
                lat += 360d;
            }
            lat = lat - 180d;
            if (lat > 90d) {
                lat = 180d - lat;
                lon = 180d + lon;
            } else if (lat < -90d) {
                lat = -180d - lat;
                lon = 180d + lon;
            }
            lon = (lon + 180d) % 360d;
            if (lon <= 0d) {                            // to force the result is in the interval -180... 180d
                lon += 360d;
            }
            lon = lon - 180d;

            // Rounds to six decimal places. Example: 12.3456789 becomes 12345678.9, which rounds
            // to 12345679 and gives 12.345679.
            double latitude = Math.round(1E6 * lat) / 1E6d;
            double longitude = Math.round(1E6 * lon) / 1E6d;

            latIn = (float) latitude;
            lonIn = (float) longitude;
        }

        // Each call adds and enables both providers again before setting the location, so no
        // earlier setup is needed.
        for (String provider :
                providers) {
            service.locationManager.addTestProvider(provider, false, false, false, false, false, false, false, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
            Location mockLocation = new Location(provider);
            mockLocation.setLatitude(latIn);
            mockLocation.setLongitude(lonIn);
            mockLocation.setTime(System.currentTimeMillis());
            // The elapsed realtime is set along with the wall time, so the Location carries both
            // clocks.
            mockLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            mockLocation.setAccuracy(accuracy);
            mockLocation.setAltitude(service.altitude + altitudeOffset);
            mockLocation.setSpeed(speed);

            service.locationManager.setTestProviderEnabled(provider, true);
            service.locationManager.setTestProviderLocation(provider, mockLocation);
            if (service.testProvider != null) {
                // A failure in testProvider is dropped, so the LocationManager path still runs for
                // the remaining providers.
                try {
                    service.testProvider.e(true);
                    service.testProvider.d(mockLocation);
                } catch (Exception ignored) {
                }
            }
        }
    }


    @Override
    public final void onCreate() {
        // The channel must exist before startForeground uses its id on API 26 and higher.
        createNotificationChannel(this);
        startForeground(2502, buildNotification(this, getString(R.string.app_name)));
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        binder = new LocalBinder();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        try {
            // The preference is stored in seconds, so the default of 2 gives 2000 ms.
            updateInterval = 1000L * prefs.getInt("update_interval_pref", 2);
        } catch (NumberFormatException e) {
            updateInterval = 2000;
        }
        // Values are read once per service creation, so changed preferences apply only after the
        // service is created again.
        accuracy = prefs.getInt("accuracy_pref", 3);
        altitude = prefs.getInt("altitude_pref", 135);
        altitudeDrift = prefs.getInt("altitude_drift_pref", 0);
        drift = prefs.getInt("drift_pref", 0);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {

            // Sent by the Stop action of the notification that buildNotification creates.
            boolean isStopRequest = "stop_jester_mock_loc".equals(intent.getAction());
            if (isStopRequest) {
                // Broadcast the stop request locally to the registered receivers
                z0.a_2 broadcastManager = z0.a_2.a(this);
                Intent stopIntent = new Intent("stop_mock_receiver");
                // Under lock b, records registered for the action in map c are matched against the
                // intent. Matches are queued in d, and a message of type 1 is sent on handler e
                // unless one is already pending.
                synchronized (broadcastManager.b) {
                    String action = stopIntent.getAction();
                    String type = stopIntent.resolveTypeIfNeeded(broadcastManager.a.getContentResolver());
                    Uri data = stopIntent.getData();
                    String scheme = stopIntent.getScheme();
                    Set<String> categories = stopIntent.getCategories();
                    boolean debug = (stopIntent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
                    if (debug) {
                        Log.v("LocalBroadcastManager",
                                "Resolving type " + type + " scheme " + scheme + " of intent " + stopIntent);
                    }
                    ArrayList<z0.a_2.c_2> entries = broadcastManager.c.get(stopIntent.getAction());
                    if (entries != null) {
                        if (debug) {
                            Log.v("LocalBroadcastManager", "Action list: " + entries);
                        }
                        ArrayList<z0.a_2.c_2> receivers = null;
                        for (int index = 0; index < entries.size(); index++) {
                            z0.a_2.c_2 record = entries.get(index);
                            if (debug) {
                                Log.v("LocalBroadcastManager", "Matching against filter " + record.a);
                            }
                            // Flag c marks a record already collected in this pass, so a record
                            // listed more than once is delivered only once; the loop at 305 clears
                            // it again.
                            if (record.c) {
                                if (debug) {
                                    Log.v("LocalBroadcastManager", "  Filter's target already added");
                                }
                            } else {
                                int match = record.a.match(action, type, scheme, data, categories, "LocalBroadcastManager");
                                if (match >= 0) {
                                    if (debug) {
                                        Log.v("LocalBroadcastManager",
                                                "  Filter matched!  match=0x" + Integer.toHexString(match));
                                    }
                                    if (receivers == null) {
                                        receivers = new ArrayList<>();
                                    }
                                    receivers.add(record);
                                    record.c = true;
                                } else if (debug) {
                                    Log.v("LocalBroadcastManager",
                                            "  Filter did not match: " + (match != IntentFilter.NO_MATCH_CATEGORY
                                            ? match != IntentFilter.NO_MATCH_ACTION
                                            ? match != IntentFilter.NO_MATCH_DATA ? match != IntentFilter.NO_MATCH_TYPE ? "unknown reason" : "type" : "data" : "action"
                                            : "category"));
                                }
                            }
                        }
                        if (receivers != null) {
                            for (int index = 0; index < receivers.size(); index++) {
                                receivers.get(index).c = false;
                            }
                            broadcastManager.d.add(new z0.a_2.b_2(stopIntent, receivers));
                            if (!broadcastManager.e.hasMessages(1)) {
                                broadcastManager.e.sendEmptyMessage(1);
                            }
                        }
                    }
                }
                stopForeground(true);
                stopSelf();
                // START_NOT_STICKY stops the system from restarting the service once it has been
                // stopped on purpose.
                return START_NOT_STICKY;
            }

            // Expects at least two values, latitude then longitude; without this extra the service
            // keeps running and nothing is posted.
            float[] latLon = intent.getFloatArrayExtra("coordinates");
            if (latLon != null) {
                latitude = latLon[0];
                longitude = latLon[1];

                // A nonzero result starts mocking at once without testProvider; zero sends a
                // request with the a_2 instance first.
                if (d.d.c(getApplicationContext()) != 0) {
                    handler = new Handler();
                    handler.post(new MockLocationRunnable(this, latitude, longitude));
                } else {
                    a_2 receiver = new a_2(getApplicationContext());

                    // Hand the client to the Play services API manager; mocking starts on success and on failure
                    ArrayList apis = new ArrayList<>(1);
                    apis.add(receiver);
                    t1.d apiManager;
                    synchronized (t1.d.r) {
                        n.e(t1.d.s, "Must guarantee manager is non-null before using getInstance");
                        apiManager = t1.d.s;
                    }
                    q0_2 apiRequest = new q0_2(apis);
                    Handler managerHandler = apiManager.n_2;
                    managerHandler.sendMessage(managerHandler.obtainMessage(2, apiRequest));
                    t_2 requestTask = apiRequest.c.a;
                    q_2 executor = h_2.a;
                    // resultTask is chained to requestTask through a p_2 continuation, and both
                    // listeners below are registered on resultTask.
                    t_2 resultTask = new t_2<>();
                    requestTask.b.a(new p_2<>(executor, resultTask));
                    requestTask.g();

                    n2.d onSuccess = new n2.d() {
                        @Override
                        public final void c(Object result) {
                            // testProvider is set before the runnable is posted, so
                            // pushMockLocation also sends locations to it.
                            testProvider = receiver;
                            handler = new Handler();
                            handler.post(new MockLocationRunnable(MockProviderService.this, latitude, longitude));
                        }
                    };
                    resultTask.b.a(new o_2<>(executor, onSuccess));
                    resultTask.g();

                    // On failure mocking still starts, and testProvider stays as it was.
                    n2.c_2 onFailure = new n2.c_2() {
                        @Override
                        public final void a(Exception e) {
                            handler = new Handler();
                            handler.post(new MockLocationRunnable(MockProviderService.this, latitude, longitude));
                        }
                    };
                    resultTask.b.a(new n2.m_2<>(executor, onFailure));
                    resultTask.g();
                }

                // The notification shows the coordinates rounded to six decimals, the same
                // rounding used for drifted positions.
                double lat = Math.round(1E6 * latitude) / 1E6d;
                double lon = Math.round(1E6 * longitude) / 1E6d;

                String location = "Lat: " + (float) lat + "°, Lon: " + (float) lon + "°";
                // An address extra, if present, replaces the numeric coordinates in the
                // notification text.
                String locationName = intent.getStringExtra("address");
                Notification notification = buildNotification(this,
                        locationName != null ? locationName : location);
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Uses the same id as startForeground, so the ongoing notification is replaced and
                // no second one appears.
                mNotificationManager.notify(2502, notification);
            }
        }
        // START_REDELIVER_INTENT makes the system resend the last intent after a restart, so the
        // same coordinates are applied again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binder is created in onCreate; LocalBinder returns this instance directly, so it works
        // only for clients in the same process.
        return binder;
    }

    @Override
    public final void onDestroy() {
        // Stops the posted runnable and takes down the test providers when the service ends.
        removeTestProviders();
    }


    public static Notification buildNotification(Context context, String locString) {
        String appName = context.getString(R.string.app_name);
        // From API 31, a PendingIntent must state whether it is mutable; FLAG_UPDATE_CURRENT
        // updates the extras of a matching PendingIntent that already exists.
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT;
        // pi and progPendingIntent use the same request code and equal intents, so both resolve to
        // the same PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context,
                0, new Intent(context, MainActivity.class),
                pendingFlags);

        // Targets this service, so pressing Stop sends the action that onStartCommand handles.
        Intent stopIntent = new Intent(context, MockProviderService.class);
        stopIntent.setAction("stop_jester_mock_loc");
        PendingIntent stopPendingIntent = PendingIntent.getService(context, 0, stopIntent,
                pendingFlags);

        PendingIntent progPendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), pendingFlags);

        Drawable img = context.getResources().getDrawable(R.mipmap.ic_launcher);
        // Draws the launcher drawable into a bitmap at its intrinsic size, for use as the large
        // icon.
        Bitmap largeIcon = Bitmap.createBitmap(img.getIntrinsicWidth(), img.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(largeIcon);
        img.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        img.draw(canvas);

        // The channel id must match the one created in createNotificationChannel.
        k_2 defaultBuilder = new k_2(context, "ds_m_ock_gps");
        defaultBuilder.p.icon = R.drawable.status_bar_icon;
        // Below API 27 the icon is scaled down to fit the max width and height dimensions.
        if (largeIcon != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            // Shrink the large icon to the maximum size of a compat notification
            Resources res = defaultBuilder.a.getResources();
            int maxWidth = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
            int maxHeight = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
            if (largeIcon.getWidth() > maxWidth || largeIcon.getHeight() > maxHeight) {
                // One scale keeps the aspect ratio, and Math.max(1, ...) prevents division by
                // zero. For example, a 192x192 icon with a 64x64 limit gets scale 1/3 and becomes
                // 64x64.
                double scale = Math.min((double) maxWidth / Math.max(1, largeIcon.getWidth()),
                        (double) maxHeight / Math.max(1, largeIcon.getHeight()));
                largeIcon = Bitmap.createScaledBitmap(largeIcon,
                        (int) Math.ceil(largeIcon.getWidth() * scale),
                        (int) Math.ceil(largeIcon.getHeight() * scale), true);
            }
        }
        defaultBuilder.h = largeIcon;
        defaultBuilder.p.tickerText = k_2.b(appName);
        defaultBuilder.p.when = System.currentTimeMillis();
        defaultBuilder.e = k_2.b(appName);
        defaultBuilder.f = k_2.b(locString);
        defaultBuilder.g = pi;
        defaultBuilder.i = 0;
        // Adds two actions: Stop, which goes to this service, and Open, which opens MainActivity.
        defaultBuilder.a(R.drawable.close_action, context.getString(R.string.stop), stopPendingIntent);
        defaultBuilder.a(R.drawable.open_action, context.getString(R.string.open), progPendingIntent);
        // With FLAG_AUTO_CANCEL, tapping the notification dismisses it.
        defaultBuilder.p.flags |= Notification.FLAG_AUTO_CANCEL;
        return new m_2(defaultBuilder).a();
    }

    public static void createNotificationChannel(Context context) {
        // Notification channels exist only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            String description = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // When a channel with this id already exists, creating it again does not reset the
            // importance, so calling this on every onCreate leaves user changes in place.
            NotificationChannel channel = new NotificationChannel("ds_m_ock_gps", name, importance);
            channel.setDescription(description);
            channel.setVibrationPattern(new long[]{0L});
            channel.enableVibration(true);
            // Passing a null sound makes the channel post notifications without sound.
            channel.setSound(null, null);
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }



    public final class LocalBinder extends Binder {

        public MockProviderService getService() {
            return MockProviderService.this;
        }
    }
}
