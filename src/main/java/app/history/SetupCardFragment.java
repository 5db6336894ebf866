/*
 * Card fragment that shows one setup step, picked by the string resource id passed to newInstance,
 * with a button that starts that step. The developer settings step and the mock location step open
 * system settings screens with request codes 41 and 40. When G receives one of those codes it
 * swaps in MockLocationFragment. After code 41, if mock locations are still not allowed, it shows
 * a new card for the mock location step instead. Handling either code also stores setup_complete
 * as true in the preferences loaded in J.
 */
package app.history;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.i0_2;
import androidx.fragment.app.n;

import com.torlenex.mock_location_spoofer.activities.MainActivity;

import java.util.Objects;

public class SetupCardFragment extends n {


    /**
     * Loaded in J and written in G, so J must run before a result arrives.
     */
    public SharedPreferences prefs;

    public SetupCardFragment() {
        // Required empty public constructor
    }

    /**
     * intCode is a string resource id. W both displays it and compares it with three known ids to
     * pick the card colour and the button action.
     */
    public static SetupCardFragment newInstance(int intCode) {
        SetupCardFragment fragment = new SetupCardFragment();
        Bundle args = new Bundle();
        args.putInt("strParamKey", intCode);
        fragment.n0(args);
        return fragment;
    }

    @Override
    public final void J(Bundle savedInstanceState) {
        super.J(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(n().getApplicationContext());
    }

    @Override
    public final View K(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(com.torlenex.mock_location_spoofer.R.layout.request_location_fragment_layout, container, false);
    }

    @Override
    public final void W(View view, Bundle savedInstanceState) {

        final int messageRes = h.getInt("strParamKey");
        TextView tv = view.findViewById(com.torlenex.mock_location_spoofer.R.id.msg);
        TextView button = view.findViewById(com.torlenex.mock_location_spoofer.R.id.button);

        // Any id other than the three known ones still shows its text, but keeps the default card
        // colour and makes the button do nothing.
        tv.setText(messageRes);
        CardView cv = view.findViewById(com.torlenex.mock_location_spoofer.R.id.card);
        if (messageRes == com.torlenex.mock_location_spoofer.R.string.enable_developer_settings) {
            cv.setCardBackgroundColor(0xffffe9c6);
        } else if (messageRes == com.torlenex.mock_location_spoofer.R.string.enable_mock_location_setup) {
            cv.setCardBackgroundColor(0xffc9f5ff);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request codes 41 and 40 tie each settings screen to the branch of G that handles
                // its return. The location permission request uses 2, which is not one of G's
                // cases.
                switch (messageRes) {
                    case com.torlenex.mock_location_spoofer.R.string.enable_developer_settings:
                        u0(
                            new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS),
                            41
                        );
                        break;
                    case com.torlenex.mock_location_spoofer.R.string.enable_mock_location_setup:
                        final Intent developerOptionsIntent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                        u0(developerOptionsIntent, 40);
                        break;
                    case com.torlenex.mock_location_spoofer.R.string.request_location_setup:
                        // The host is cast to MainActivity and checked for null, so a detached
                        // fragment or a different host throws instead of requesting the
                        // permission.
                        final MainActivity activity = (MainActivity) n();
                        Objects.requireNonNull(activity);
                        z.a_2.d(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
                        break;
                }

            }
        });
    }


    @Override
    public final void G(int requestCode, int resultCode, Intent data) {
        super.G(requestCode, resultCode, data);
        i0_2 ft;
        String tag = "mmap_frag_tag";
        n f = null;
        switch (requestCode) {
            // Returning from development settings always leads to MockLocationFragment, whatever
            // resultCode is.
            case 40:
                ft = new androidx.fragment.app.a_2(k().q());
                f = new MockLocationFragment();
                break;
            case 41:
                // Stays false when the check throws, for example when the setting read below is
                // null.
                boolean allowed = false;
                try {
                    // API 23 and above ask AppOpsManager whether this uid may use mock locations.
                    // Older versions read the global allow-mock-location setting, where "0" means
                    // off.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        AppOpsManager opsManager = (AppOpsManager) n().getSystemService(Context.APP_OPS_SERVICE);
                        allowed = opsManager.checkOp(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(),
                                "com.torlenex.mock_location_spoofer") == AppOpsManager.MODE_ALLOWED;
                    } else {
                        String mockAllowed = Settings.Secure.getString(n().getContentResolver(),
                                Settings.Secure.ALLOW_MOCK_LOCATION);
                        allowed = !mockAllowed.equals("0");
                    }
                } catch (Exception ignored) {}

                if (allowed) {
                    ft = new androidx.fragment.app.a_2(k().q());
                    f = new MockLocationFragment();
                    break;
                } else {
                    // Still not allowed: a fresh card for the mock location step is shown under
                    // SETUP_FRAG, and its button opens development settings with code 40.
                    f = SetupCardFragment.newInstance(com.torlenex.mock_location_spoofer.R.string.enable_mock_location_setup);
                    ft = new androidx.fragment.app.a_2(k().q());
                    tag = "SETUP_FRAG";
                }
                break;
            default:
                return;
        }

        ft.e(com.torlenex.mock_location_spoofer.R.id.fragment_holder, f, tag);
        ft.c();
        // Both handled codes reach this point, so setup_complete is stored even when another setup
        // card is shown. commit writes it synchronously.
        prefs.edit().putBoolean("setup_complete", true).commit();
    }
}
