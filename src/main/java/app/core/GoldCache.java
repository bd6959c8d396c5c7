/*
 * The gold purchase results kept on the event bus: GoldPurchaseService posts the verification
 * result as a sticky event, so it stays there for screens opened later. clear drops it, so the
 * next user does not get the previous user's result.
 */
package app.core;

import com.dradatro.android.gold.events.GoldPurchaseVerificationDoneEvent;

import org.greenrobot.eventbus.EventBus;

public final class GoldCache {

    private GoldCache() {
    }

    public static void clear() {
        EventBus.getDefault().removeStickyEvent(GoldPurchaseVerificationDoneEvent.class);
    }
}
