// Stand-in for androidx LocalBroadcastManager: its receiver records by receiver (b) and by
// action (c), and the pending broadcasts (d) that a main-looper handler (e) delivers on message 1.
// Registering and sending are done by the callers on these fields.
package z0;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

public class a_2 {
    private static a_2 instance;

    /** The application context. */
    public final Context a;
    public final HashMap<BroadcastReceiver, ArrayList<c_2>> b = new HashMap<>();
    public final HashMap<String, ArrayList<c_2>> c = new HashMap<>();
    /** The pending broadcasts. */
    public final ArrayList<b_2> d = new ArrayList<>();
    public final Handler e;

    public a_2(Context appContext) {
        a = appContext;
        e = new Handler(appContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 1) {
                    super.handleMessage(msg);
                    return;
                }
                // Deliver what is pending, including what the receivers send meanwhile.
                while (true) {
                    ArrayList<b_2> pending;
                    synchronized (b) {
                        if (d.isEmpty()) return;
                        pending = new ArrayList<>(d);
                        d.clear();
                    }
                    for (b_2 broadcast : pending) {
                        for (c_2 record : broadcast.b) {
                            if (!record.d) {
                                record.b.onReceive(a, broadcast.a);
                            }
                        }
                    }
                }
            }
        };
    }

    /** getInstance: one manager per application. */
    public static a_2 a(Context context) {
        Context appContext = context.getApplicationContext();
        synchronized (a_2.class) {
            if (instance == null || instance.a != appContext) {
                instance = new a_2(appContext);
            }
            return instance;
        }
    }

    /** unregisterReceiver: its records leave both maps and are not delivered to any more. */
    public void b(BroadcastReceiver receiver) {
        synchronized (b) {
            ArrayList<c_2> records = b.remove(receiver);
            if (records == null) return;
            for (c_2 record : records) {
                record.d = true;
                for (int i = 0; i < record.a.countActions(); i++) {
                    String action = record.a.getAction(i);
                    ArrayList<c_2> actionRecords = c.get(action);
                    if (actionRecords == null) continue;
                    for (int j = actionRecords.size() - 1; j >= 0; j--) {
                        if (actionRecords.get(j).b == receiver) {
                            actionRecords.get(j).d = true;
                            actionRecords.remove(j);
                        }
                    }
                    if (actionRecords.isEmpty()) {
                        c.remove(action);
                    }
                }
            }
        }
    }

    /** A receiver with its filter. */
    public static class c_2 {
        public final IntentFilter a;
        public final BroadcastReceiver b;
        /** Set while a broadcast collects its receivers. */
        public boolean c;
        /** Set once the receiver is unregistered. */
        public boolean d;

        public c_2(IntentFilter filter, BroadcastReceiver receiver) {
            a = filter;
            b = receiver;
        }
    }

    /** A broadcast waiting for delivery, with the receivers it goes to. */
    public static class b_2 {
        public final Intent a;
        public final ArrayList<c_2> b;

        public b_2(Intent intent, ArrayList<c_2> receivers) {
            a = intent;
            b = receivers;
        }
    }
}
