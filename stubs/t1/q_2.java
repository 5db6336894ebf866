// Stand-in for the Play-services main-thread executor: runs each task on the main looper.
package t1;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class q_2 implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
