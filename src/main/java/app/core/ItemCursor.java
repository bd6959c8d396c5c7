/*
 * Gives the current item, whether there are any items, and a request's position.
 */
package app.core;

import android.support.annotation.NonNull;

/**
 * Interface definition for an Items Cursor.
 */
public interface ItemCursor {
    @NonNull NameProvider getCurrent();
    boolean hasItems();
    int findPosition(@NonNull JobRequest request);
}
