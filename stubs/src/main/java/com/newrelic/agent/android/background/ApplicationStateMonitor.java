/*
 * Stand-in for the New Relic agent's foreground/background monitor
 * (com.newrelic.agent.android.background.ApplicationStateMonitor): counts started screens only.
 */
package com.newrelic.agent.android.background;

import java.util.concurrent.atomic.AtomicInteger;

public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();
    /**
     * Nothing here reads this count, so no move to foreground or background is ever reported.
     */
    private final AtomicInteger activeScreens = new AtomicInteger();

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted() {
        activeScreens.incrementAndGet();
    }

    public void activityStopped() {
        activeScreens.decrementAndGet();
    }
}
