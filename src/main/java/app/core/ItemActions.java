/*
 * Only nests ClickAction, an abstract class whose subclasses must implement onComplete.
 */
package app.core;

public interface ItemActions {
    abstract class ClickAction {
        public abstract void onComplete();
    }
}
