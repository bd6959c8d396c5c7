/*
 * An activity hosting the share panel that wants to know when the user picked an app to share
 * with (SharingFragment calls it after handing the share on).
 */
package app.core;

public interface SharingHost {
    void onSharingFinished();
}
