/*
 * Cursor helper of the content-provider layer: closes a cursor that may be null or already
 * closed, as the stores do in their finally blocks.
 */
package com.dradatro.android.common.contentProvider;

import android.database.Cursor;

public class CursorHelper {

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
