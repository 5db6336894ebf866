// Stand-in for the Play-services API availability request: the APIs to check, and in c the
// source of the task that the answer completes.
package t1;

public class q0_2 {
    public final Iterable apis;
    /** The task source. */
    public final TaskSource c = new TaskSource();

    public q0_2(Iterable apis) {
        this.apis = apis;
    }

    public static class TaskSource {
        /** The task. */
        public final n2.t_2 a = new n2.t_2<>();
    }
}
