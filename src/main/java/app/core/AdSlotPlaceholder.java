/*
 * Subclass of SampleBase that declares no members and adds no behaviour.
 */
package app.core;

public class AdSlotPlaceholder extends SampleBase {
}
