// Stand-in for androidx NotificationCompatBuilder: a() builds the k_2's notification with the
// platform Notification.Builder.
package z;

import android.app.Notification;
import android.os.Build;

public class m_2 {
    public final k_2 b;

    public m_2(k_2 builder) {
        b = builder;
    }

    /** build. */
    public Notification a() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(b.a, b.channelId)
                : new Notification.Builder(b.a);
        // Only these fields are copied, unlike androidx, which also carries sound, vibration,
        // lights, style and extras.
        builder.setSmallIcon(b.p.icon)
                .setLargeIcon(b.h)
                .setContentTitle(b.e)
                .setContentText(b.f)
                .setContentIntent(b.g)
                .setPriority(b.i)
                .setTicker(b.p.tickerText)
                .setWhen(b.p.when);
        for (Notification.Action action : b.actions) {
            builder.addAction(action);
        }
        Notification notification = builder.build();
        notification.flags |= b.p.flags;
        return notification;
    }
}
