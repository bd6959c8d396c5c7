/*
 * Plain holder for an action's size, whether it can be dismissed, and the callback to run; every
 * field stays public and mutable.
 */
package app.core;

public class ActionItem {
    public interface ActionListener {
        void onAction();
    }

    public int height;
    public int width;
    public ActionListener listener;
    public boolean dismissable;

    public ActionItem(int width, int height, boolean dismissable, ActionListener listener) {

        this.width = width;
        this.height = height;
        this.listener = listener;
        this.dismissable = dismissable;
    }
}
