/*
 * Sends one CrmAttributes to one provider and reacts only to failures. invoke casts its argument
 * and calls apply. apply logs the send, subscribes the provider's result on Schedulers.io(), then
 * registers AttributesSendComplete for completion and an inline handler for errors.
 */
package app.core;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AttributesBlock extends Lambda implements Function1 {
    final CrmAttributes $attributes;

    AttributesBlock(CrmAttributes $attributes) {
        super(1);
        this.$attributes = $attributes;
    }

    @Override
    public Object invoke(Object obj) {
        apply((AnalyticsProvider2) obj);
        return Unit.INSTANCE;
    }

    public final void apply(final AnalyticsProvider2 $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Logger.info("CrmManager", "Sending " + this.$attributes + " to " + $receiver + ":\n ");
        // The error handler's accept casts its argument to Throwable and only logs a warning with the
        // attributes, the provider and the message. Nothing is rethrown or retried.
        $receiver.sendAttributes(this.$attributes).subscribeOn(Schedulers.io()).subscribe((io.reactivex.functions.Action) AttributesSendComplete.INSTANCE, new Consumer() {
            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }

            public final void onError(Throwable err) {
                Logger.warning("CrmManager", "Sending " + AttributesBlock.this.$attributes + " to " + $receiver + " FAILED with:\n " + err.getMessage());
            }
        });
    }
}
