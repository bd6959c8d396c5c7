/*
 * Stand-in for the New Relic agent's crash reporter
 * (com.newrelic.agent.android.crash.CrashReporter): its handler reports nothing; the app's own
 * chain still passes the crash to the default handler. The served agent's reporter has no handler
 * here, as its agent never starts (see NewRelic).
 */
package com.newrelic.agent.android.crash;

public class CrashReporter {
    private static final Thread.UncaughtExceptionHandler HANDLER = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
        }
    };

    public static Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
        return HANDLER;
    }
}
