/*
 * Stateless completion handler for AttributesBlock; its single INSTANCE serves every send.
 */
package app.core;

import app.core.kW;

final class AttributesSendComplete implements kW {
    public static final AttributesSendComplete INSTANCE = new AttributesSendComplete();

    // Nothing to do once the attributes were sent.
    @Override
    public final void ˏ() {
    }
}
