/*
 * Callback through which a selected position index is reported.
 */
package app.core;

public interface PositionListener {

    void onPositionSelected(int position);
}
