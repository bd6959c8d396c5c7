/*
 * The Rx scheduler for blocking I/O work (Schedulers.io); backgroundThread gives the computation
 * scheduler for CPU work. getInstance and getScheduler return the one io instance.
 */
package app.core;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class IoScheduler extends Scheduler {
    private static final IoScheduler INSTANCE = new IoScheduler();

    private IoScheduler() {
    }

    public static IoScheduler getInstance() {
        return INSTANCE;
    }

    public static IoScheduler getScheduler() {
        return INSTANCE;
    }

    public static Scheduler ioThread() {
        return INSTANCE;
    }

    public static Scheduler backgroundThread() {
        return Schedulers.computation();
    }

    @Override
    public Worker createWorker() {
        return Schedulers.io().createWorker();
    }
}
