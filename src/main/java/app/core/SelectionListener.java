/*
 * Callback given a ConnectionState and a flag for whether it is selected.
 */
package app.core;

public interface SelectionListener {

    void onSelectionChanged(ConnectionState connectionState, boolean selected);
}
