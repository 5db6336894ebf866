// Stand-in for the androidx PreferenceInflater: builds PreferenceScreen and SeekBarPreference
// objects from a preferences XML, each nested in the screen around it.
package b1;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.SeekBarPreference;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

public class e_2 {
    private final Context context;

    /**
     * The manager argument is dropped here, whereas the androidx inflater keeps it for the
     * preferences it builds.
     */
    public e_2(Context context, androidx.preference.e_2 preferenceManager) {
        this.context = context;
    }

    /** inflate: the root preference of the XML. */
    public Preference c(XmlPullParser parser) {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        Deque<PreferenceScreen> screens = new ArrayDeque<>();
        PreferenceScreen root = null;
        try {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.END_TAG && parser.getName().endsWith("PreferenceScreen")) {
                    screens.pop();
                }
                if (event != XmlPullParser.START_TAG) continue;
                String name = parser.getName();
                Preference preference;
                // Only these two tag names are known here, whereas the androidx inflater builds
                // any Preference class from its name by reflection.
                if (name.endsWith("PreferenceScreen")) {
                    preference = new PreferenceScreen(context, attrs);
                } else if (name.endsWith("SeekBarPreference")) {
                    preference = new SeekBarPreference(context, attrs);
                } else {
                    throw new InflateException("Unknown preference " + name);
                }
                if (screens.isEmpty()) {
                    root = (PreferenceScreen) preference;
                } else {
                    screens.peek().children.add(preference);
                }
                if (preference instanceof PreferenceScreen) screens.push((PreferenceScreen) preference);
            }
        } catch (XmlPullParserException | IOException e) {
            throw new InflateException(e.getMessage(), e);
        }
        return root;
    }
}
