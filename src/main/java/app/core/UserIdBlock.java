/*
 * Block that dispatch runs once per provider to set a user id. invoke casts its argument to
 * AnalyticsProvider2, calls apply and returns Unit.INSTANCE. apply logs, then calls setUserId and
 * subscribes to the result, which completes on an error as in EventsBlock.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UserIdBlock extends Lambda implements Function1 {
    final String userId;

    UserIdBlock(String userId) {
        super(1);
        this.userId = userId;
    }

    @Override
    public Object invoke(Object provider) {
        apply((AnalyticsProvider2) provider);
        return Unit.INSTANCE;
    }

    public final void apply(AnalyticsProvider2 provider) {
        Intrinsics.checkParameterIsNotNull(provider, "$receiver");
        Logger.info("CrmManager", "Set uidt=" + this.userId + " in " + provider);
        provider.setUserId(this.userId).onErrorComplete().subscribe();
    }
}
