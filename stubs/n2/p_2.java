// Stand-in for the Play-services continuation listener: completes its task with the outcome of
// the task it listens to.
package n2;

import t1.q_2;

public class p_2<T> implements t_2.Listener {
    public final q_2 executor;
    public final t_2 task;

    public p_2(q_2 executor, t_2 task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void onComplete(t_2<?> source) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.result = source.result;
                task.exception = source.exception;
                task.complete = true;
                task.g();
            }
        });
    }
}
