/*
 * Process-wide TaskExecutor singleton that forwards disk I/O work, main-thread posts and
 * main-thread checks to a delegate, which the constructor sets to a new DefaultTaskExecutor. The
 * two static Executors adapt these calls to the java.util.concurrent Executor interface and look
 * up the singleton on each execute.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.concurrent.Executor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ArchTaskExecutor extends TaskExecutor {
    @NonNull
    private TaskExecutor defaultTaskExecutor;
    @NonNull
    private TaskExecutor delegate;

    @NonNull
    private static final Executor sMainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            ArchTaskExecutor.getInstance().postToMainThread(command);
        }
    };
    @NonNull
    private static final Executor diskIOExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            ArchTaskExecutor.getInstance().executeOnDiskIO(command);
        }
    };
    /**
     * volatile lets the unsynchronized fast path in getInstance see a fully built instance; the
     * second null check inside the lock stops two threads from each creating one.
     */
    private static volatile ArchTaskExecutor sInstance = null;

    @NonNull
    public static ArchTaskExecutor getInstance() {
        if (sInstance != null) {
            return sInstance;
        } else {
            synchronized(ArchTaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new ArchTaskExecutor();
                }

                return sInstance;
            }
        }
    }

    private ArchTaskExecutor() {
        this.defaultTaskExecutor = new DefaultTaskExecutor();
        this.delegate = this.defaultTaskExecutor;
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        this.delegate.executeOnDiskIO(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        this.delegate.postToMainThread(runnable);
    }

    @Override
    public boolean isMainThread() {
        return this.delegate.isMainThread();
    }
}
