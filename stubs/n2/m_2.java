// Stand-in for the Play-services failure listener wrapper: calls the listener with the exception
// when the task failed.
package n2;

import t1.q_2;

public class m_2<T> implements t_2.Listener {
    public final q_2 executor;
    public final c_2 listener;

    public m_2(q_2 executor, c_2 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(t_2<?> task) {
        if (task.exception == null) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.a(task.exception);
            }
        });
    }
}
