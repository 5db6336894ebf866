// Stand-in for the Play-services Task: its outcome (complete, result, exception) and in b the
// queue of listeners that g() runs once it is complete.
package n2;

import java.util.ArrayList;

public class t_2<T> {
    /** The listener queue. */
    public final Queue b = new Queue();
    public boolean complete;
    public T result;
    public Exception exception;

    /** Runs the queued listeners if the task is complete. */
    public void g() {
        if (!complete) return;
        ArrayList<Listener> listeners;
        synchronized (b.listeners) {
            listeners = new ArrayList<>(b.listeners);
            b.listeners.clear();
        }
        for (Listener listener : listeners) {
            listener.onComplete(this);
        }
    }

    public interface Listener {
        void onComplete(t_2<?> task);
    }

    public static class Queue {
        public final ArrayList<Listener> listeners = new ArrayList<>();

        public void a(Listener listener) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }
}
