/*
 * Wraps an uncaught exception handler. On the first crash it forwards the exception to the New
 * Relic crash reporter, but only when NewRelicConfigurator.startNewRelic returns true. It always
 * passes the exception on to the wrapped default handler afterwards.
 */
package app.core;

import android.content.Context;

import com.newrelic.agent.android.crash.CrashReporter;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CrashReportingHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final AtomicBoolean handled;

    public CrashReportingHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        Preconditions2.checkNotNull(context, "context");
        Preconditions2.checkNotNull(defaultHandler, "defaultHandler");
        this.context = context;
        this.defaultHandler = defaultHandler;
        this.handled = new AtomicBoolean(false);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Preconditions2.checkNotNull(thread, "thread");
        try {
            // getAndSet is atomic, so when several threads crash at once only the first one
            // reports.
            if (this.handled.getAndSet(true)) {
                return;
            }
            if (NewRelicConfigurator.startNewRelic(this.context)) {
                CrashReporter.getUncaughtExceptionHandler().uncaughtException(thread, ex);
            }
        } finally {
            // Sits in finally, so the default handler runs even on the early return or when
            // reporting throws.
            this.defaultHandler.uncaughtException(thread, ex);
        }
    }
}
