/*
 * What an ad banner reports back to its placement manager: onRefresh moves on to the next banner
 * adapter (after one was shown or could not be), onStart is the host's start.
 */
package app.core;

public interface Navigator {
    void onStart();

    void onRefresh();
}
