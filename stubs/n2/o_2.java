// Stand-in for the Play-services success listener wrapper: calls the listener with the result
// when the task succeeded.
package n2;

import t1.q_2;

public class o_2<T> implements t_2.Listener {
    public final q_2 executor;
    public final d listener;

    public o_2(q_2 executor, d listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(t_2<?> task) {
        if (task.exception != null) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.c(task.result);
            }
        });
    }
}
