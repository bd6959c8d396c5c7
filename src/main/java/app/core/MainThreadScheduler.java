/*
 * The Rx scheduler that runs work on Android's main thread, by posting it to the main Looper.
 * get, getInstance and getScheduler all return the one instance.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class MainThreadScheduler extends Scheduler {
    private static final MainThreadScheduler INSTANCE = new MainThreadScheduler();

    private final Scheduler delegate = Schedulers.from(new Executor() {
        private Handler handler;

        @Override
        public synchronized void execute(Runnable command) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(command);
        }
    });

    private MainThreadScheduler() {
    }

    public static MainThreadScheduler get() {
        return INSTANCE;
    }

    public static MainThreadScheduler getInstance() {
        return INSTANCE;
    }

    public static MainThreadScheduler getScheduler() {
        return INSTANCE;
    }

    @Override
    public Worker createWorker() {
        return delegate.createWorker();
    }
}
