/*
 * Sends a batch of mixed events to one provider. apply maps each element to a provider call chosen
 * by its runtime type and keeps the object each call yields through onErrorComplete. It then
 * combines all of them with Completable.merge and triggers the combined result once, so the calls
 * for the whole batch are set off together.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.NoWhenBranchMatchedException;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EventsBlock extends Lambda implements Function1 {
    final BaseAttributes[] $events;

    EventsBlock(BaseAttributes[] $events) {
        super(1);
        this.$events = $events;
    }

    @Override
    public Object invoke(Object provider) {
        apply((AnalyticsProvider2) provider);
        return Unit.INSTANCE;
    }

    public final void apply(final AnalyticsProvider2 provider) {
        Intrinsics.checkParameterIsNotNull(provider, "$receiver");
        BaseAttributes[] events = this.$events;
        // Sized to the array length, since exactly one entry is added per event.
        Collection<Completable> completables = new ArrayList<>(events.length);
        for (BaseAttributes event : events) {
            Completable completable;
            if (event instanceof Action) {
                completable = provider.sendAction((Action) event).onErrorComplete();
            } else if (event instanceof CrmAttributes) {
                completable = provider.sendAttributes((CrmAttributes) event).onErrorComplete();
            } else {
                // Any other BaseAttributes subclass throws NoWhenBranchMatchedException and leaves
                // apply before Completable.merge runs, so nothing gathered so far is triggered.
                if (!(event instanceof NamedEvent)) {
                    throw new NoWhenBranchMatchedException();
                }
                // A NamedEvent with a non-empty name is sent as setUserId with that name. An empty
                // name sends the provider's default event instead, so a name of "" leads to
                // sendDefaultEvent.
                if (((NamedEvent) event).getName().length() > 0) {
                    completable = provider.setUserId(((NamedEvent) event).getName()).onErrorComplete();
                } else {
                    completable = provider.sendDefaultEvent().onErrorComplete();
                }
            }
            completables.add(completable);
        }
        Completable.merge(completables).subscribeOn(Schedulers.io()).subscribe();
    }
}
