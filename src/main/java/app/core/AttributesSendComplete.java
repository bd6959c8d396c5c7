/*
 * Stateless completion handler for AttributesBlock; its single INSTANCE serves every send.
 */
package app.core;

final class AttributesSendComplete implements io.reactivex.functions.Action {
    public static final AttributesSendComplete INSTANCE = new AttributesSendComplete();

    // Nothing to do once the attributes were sent.
    @Override
    public final void run() {
    }
}
