/*
 * Sends a batch of mixed events to one provider. apply maps each element to a provider call chosen
 * by its runtime type and keeps the object each call yields through ˊ. It then combines all of
 * them with kp.ˋ and triggers the combined result once, so the calls for the whole batch are set
 * off together.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.NoWhenBranchMatchedException;

import app.core.kp;
import app.core.qF;
import app.core.qn;
import app.core.rB;
import app.core.rp;
import app.core.ry;

final class EventsBlock extends rB implements rp {
    final BaseAttributes[] $events;

    EventsBlock(BaseAttributes[] $events) {
        super(1);
        this.$events = $events;
    }

    @Override
    public Object ˊ(Object obj) {
        apply((AnalyticsProvider2) obj);
        return qF.ˏ;
    }

    public final void apply(final AnalyticsProvider2 $receiver) {
        ry.ˏ($receiver, "$receiver");
        BaseAttributes[] events = this.$events;
        // Sized to the array length, since exactly one entry is added per event.
        Collection<kp> completables = new ArrayList<>(events.length);
        for (BaseAttributes event : events) {
            kp completable;
            if (event instanceof Action) {
                completable = $receiver.sendAction((Action) event).ˊ();
            } else if (event instanceof CrmAttributes) {
                completable = $receiver.sendAttributes((CrmAttributes) event).ˊ();
            } else {
                // Any other BaseAttributes subclass throws NoWhenBranchMatchedException and leaves
                // apply before kp.ˋ runs, so nothing gathered so far is triggered.
                if (!(event instanceof NamedEvent)) {
                    throw new NoWhenBranchMatchedException();
                }
                // A NamedEvent with a non-empty name is sent as setUserId with that name. An empty
                // name sends the provider's default event instead, so a name of "" leads to
                // sendDefaultEvent.
                if (((NamedEvent) event).getName().length() > 0) {
                    completable = $receiver.setUserId(((NamedEvent) event).getName()).ˊ();
                } else {
                    completable = $receiver.sendDefaultEvent().ˊ();
                }
            }
            completables.add(completable);
        }
        kp.ˋ(completables).ˏ(qn.ˋ()).ˋ();
    }
}
