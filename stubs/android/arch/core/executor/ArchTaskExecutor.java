/*
 * Stand-in for android.arch.core:runtime's ArchTaskExecutor, which Maven Central does not serve.
 * Only what Room 1.1.1 calls: a disk I/O executor and the main-thread check.
 */
package android.arch.core.executor;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ArchTaskExecutor {
    private static final ArchTaskExecutor sInstance = new ArchTaskExecutor();
    private final ExecutorService mDiskIO = Executors.newFixedThreadPool(2);

    public static ArchTaskExecutor getInstance() {
        return sInstance;
    }

    /**
     * No setDelegate here, unlike the real class, so executors cannot be swapped in tests.
     */
    public void executeOnDiskIO(Runnable runnable) {
        mDiskIO.execute(runnable);
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
