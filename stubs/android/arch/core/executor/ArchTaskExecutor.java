/*
 * Stand-in for android.arch.core:runtime, which the build loses: its runtime-1.1.1.aar has the
 * same file name as android.arch.lifecycle:runtime's, so copy-dependencies keeps only one. Only
 * the members LiveData calls (support fragments set a LiveData when they create their view).
 */
package android.arch.core.executor;

import android.os.Handler;
import android.os.Looper;

public class ArchTaskExecutor {
    private static final ArchTaskExecutor INSTANCE = new ArchTaskExecutor();

    public static ArchTaskExecutor getInstance() {
        return INSTANCE;
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public void postToMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
