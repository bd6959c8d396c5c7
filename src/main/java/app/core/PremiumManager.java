/*
 * In-memory premium state of the logged-in user: the active gold subscription from the last
 * users/me answer and whether there is one. Cleared on logout.
 */
package app.core;

import at.dradatro.server.comm.resources.data.user.SubscriptionData;

import java.util.concurrent.atomic.AtomicReference;

public final class PremiumManager {
    private static PremiumManager instance;

    public final AtomicReference<SubscriptionData> subscription = new AtomicReference<>();
    private volatile boolean hasSubscription;

    private PremiumManager() {
    }

    public static synchronized PremiumManager getInstance() {
        if (instance == null) {
            instance = new PremiumManager();
        }
        return instance;
    }

    public void setHasSubscription(boolean hasSubscription) {
        this.hasSubscription = hasSubscription;
    }

    public void reset() {
        subscription.set(null);
        hasSubscription = false;
    }
}
