/*
 * Sends one Action to one provider. invoke casts its argument and calls apply, which logs the
 * action's name and params. It then subscribes sendAction's result on Schedulers.io() and registers
 * EventSendComplete plus an inline error handler.
 */
package app.core;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EventBlock extends Lambda implements Function1 {
    final Action $action;

    EventBlock(Action $action) {
        super(1);
        this.$action = $action;
    }

    @Override
    public Object invoke(Object provider) {
        apply((AnalyticsProvider2) provider);
        return Unit.INSTANCE;
    }

    public final void apply(final AnalyticsProvider2 provider) {
        Intrinsics.checkParameterIsNotNull(provider, "$receiver");
        Logger.info("CrmManager", "Sending event with action: '" + this.$action.getName() + "' and params: " + this.$action.getParams() + " to " + provider);
        // A failure only logs a warning repeating the name, params and provider with the error
        // message; the event is not resent.
        provider.sendAction(this.$action).subscribeOn(Schedulers.io()).subscribe((io.reactivex.functions.Action) EventSendComplete.INSTANCE, new Consumer() {
            @Override
            public void accept(Object error) {
                onError((Throwable) error);
            }

            public final void onError(Throwable err) {
                Logger.warning("CrmManager", "Sending event with action: '" + EventBlock.this.$action.getName() + "' and params: " + EventBlock.this.$action.getParams() + " to " + provider + " FAILED with:\n " + err.getMessage());
            }
        });
    }
}
