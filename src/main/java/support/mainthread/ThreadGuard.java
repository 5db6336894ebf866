/*
 * Keeps one shared instance, created lazily, that reports whether the caller is running on the
 * main thread. It does this by comparing the current thread with the main Looper's thread.
 */
package support.mainthread;

import android.os.Looper;
import android.support.v4.media.a_2;

import java.util.Objects;

public final class ThreadGuard extends a_2 {

  public static volatile ThreadGuard instance;

  public TaskDelegate currentHelper;
  public TaskDelegate defaultHelper = currentHelper = new TaskDelegate();

  /**
   * Uses double-checked locking. Because the field is volatile, other threads see a fully built
   * instance, and at most one is ever created.
   */
  public static ThreadGuard getInstance() {
    if (instance != null) return instance;
    synchronized (ThreadGuard.class) {
      if (instance == null) instance = new ThreadGuard();
      return instance;
    }
  }

  public boolean isOnMainThread() {
    Objects.requireNonNull(this.defaultHelper);
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }
}
