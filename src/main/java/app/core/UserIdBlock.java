/*
 * Block that dispatch runs once per provider to set a user id. ˊ casts its argument to
 * AnalyticsProvider2, calls apply and returns qF.ˏ. apply logs, then calls setUserId and ˏ on the
 * result.
 */
package app.core;

import app.core.qF;
import app.core.rB;
import app.core.rp;
import app.core.ry;

final class UserIdBlock extends rB implements rp {
    final String $userId;

    UserIdBlock(String $userId) {
        super(1);
        this.$userId = $userId;
    }

    @Override
    public Object ˊ(Object obj) {
        apply((AnalyticsProvider2) obj);
        return qF.ˏ;
    }

    public final void apply(AnalyticsProvider2 $receiver) {
        ry.ˏ($receiver, "$receiver");
        Logger.info("CrmManager", "Set uidt=" + this.$userId + " in " + $receiver);
        $receiver.setUserId(this.$userId).ˏ();
    }
}
