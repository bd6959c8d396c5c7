/*
 * Maps a flag to VISIBLE or GONE, so hidden views take no layout space.
 */
package app.core;

import android.view.View;

public class ViewVisibility {

    public static int toVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }
}
