/*
 * Checks that ThreadGuard.getInstance returns one shared object, and that the object reports true
 * on the test's main thread and false on a freshly started thread.
 */
package support.mainthread;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadGuardTest {

    @Test
    public void oneInstanceTellsTheMainThread() throws InterruptedException {
        ThreadGuard guard = ThreadGuard.getInstance();
        assertSame(guard, ThreadGuard.getInstance());
        assertTrue(guard.isOnMainThread());
        // Starts as true, so a false reading can only come from the worker; join makes that value
        // final before it is read.
        AtomicBoolean onMain = new AtomicBoolean(true);
        Thread worker = new Thread(() -> onMain.set(guard.isOnMainThread()));
        worker.start();
        worker.join();
        assertFalse(onMain.get());
    }
}
