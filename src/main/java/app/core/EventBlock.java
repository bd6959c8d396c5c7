/*
 * Sends one Action to one provider. ˊ casts its argument and calls apply, which logs the action's
 * name and params. It then passes qn.ˋ() to ˏ on sendAction's result and registers
 * EventSendComplete plus an inline error handler.
 */
package app.core;

import app.core.kW;
import app.core.ld;
import app.core.qF;
import app.core.qn;
import app.core.rB;
import app.core.rp;
import app.core.ry;

final class EventBlock extends rB implements rp {
    final Action $action;

    EventBlock(Action $action) {
        super(1);
        this.$action = $action;
    }

    @Override
    public Object ˊ(Object obj) {
        apply((AnalyticsProvider2) obj);
        return qF.ˏ;
    }

    public final void apply(final AnalyticsProvider2 $receiver) {
        ry.ˏ($receiver, "$receiver");
        Logger.info("CrmManager", "Sending event with action: '" + this.$action.getName() + "' and params: " + this.$action.getParams() + " to " + $receiver);
        // A failure only logs a warning repeating the name, params and provider with the error
        // message; the event is not resent.
        $receiver.sendAction(this.$action).ˏ(qn.ˋ()).ˊ((kW) EventSendComplete.INSTANCE, new ld() {
            @Override
            public void ˋ(Object obj) {
                onError((Throwable) obj);
            }

            public final void onError(Throwable err) {
                Logger.warning("CrmManager", "Sending event with action: '" + EventBlock.this.$action.getName() + "' and params: " + EventBlock.this.$action.getParams() + " to " + $receiver + " FAILED with:\n " + err.getMessage());
            }
        });
    }
}
