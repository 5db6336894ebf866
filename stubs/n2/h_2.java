// Stand-in for the Play-services TaskExecutors: a is the main-thread executor.
package n2;

import t1.q_2;

public class h_2 {
    public static final q_2 a = new q_2();
}
