// Stand-in for androidx NotificationCompat.Builder: holds what the notification is built from
// (p the Notification whose icon, ticker, time and flags are set directly); z.m_2 builds it with
// the platform Notification.Builder.
package z;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class k_2 {
    /** The notification being built. */
    public final Notification p = new Notification();
    public final Context a;
    public final String channelId;
    /** The large icon. */
    public Bitmap h;
    /** The title. */
    public CharSequence e;
    /** The text. */
    public CharSequence f;
    /** The content intent. */
    public PendingIntent g;
    /** The priority. */
    public int i;
    public final ArrayList<Notification.Action> actions = new ArrayList<>();

    public k_2(Context context, String channelId) {
        a = context;
        this.channelId = channelId;
        p.when = System.currentTimeMillis();
    }

    /** addAction. */
    public k_2 a(int icon, CharSequence title, PendingIntent intent) {
        actions.add(new Notification.Action.Builder(icon, title, intent).build());
        return this;
    }

    /** Limits a text to 5120 characters. */
    public static CharSequence b(CharSequence text) {
        if (text != null && text.length() > 5120) {
            return text.subSequence(0, 5120);
        }
        return text;
    }
}
