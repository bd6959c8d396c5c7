/*
 * Sends one CrmAttributes to one provider and reacts only to failures. ˊ casts its argument and
 * calls apply. apply logs the send, passes qn.ˋ() to ˏ on the provider's result, then registers
 * AttributesSendComplete for completion and an inline handler for errors.
 */
package app.core;

import app.core.kW;
import app.core.ld;
import app.core.qF;
import app.core.qn;
import app.core.rB;
import app.core.rp;
import app.core.ry;

final class AttributesBlock extends rB implements rp {
    final CrmAttributes $attributes;

    AttributesBlock(CrmAttributes $attributes) {
        super(1);
        this.$attributes = $attributes;
    }

    @Override
    public Object ˊ(Object obj) {
        apply((AnalyticsProvider2) obj);
        return qF.ˏ;
    }

    public final void apply(final AnalyticsProvider2 $receiver) {
        ry.ˏ($receiver, "$receiver");
        Logger.info("CrmManager", "Sending " + this.$attributes + " to " + $receiver + ":\n ");
        // The error handler's ˋ casts its argument to Throwable and only logs a warning with the
        // attributes, the provider and the message. Nothing is rethrown or retried.
        $receiver.sendAttributes(this.$attributes).ˏ(qn.ˋ()).ˊ((kW) AttributesSendComplete.INSTANCE, new ld() {
            @Override
            public void ˋ(Object obj) {
                onError((Throwable) obj);
            }

            public final void onError(Throwable err) {
                Logger.warning("CrmManager", "Sending " + AttributesBlock.this.$attributes + " to " + $receiver + " FAILED with:\n " + err.getMessage());
            }
        });
    }
}
