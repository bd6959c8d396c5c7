/*
 * Single-method callback that is handed a GraphRequest when onComplete is invoked.
 */
package app.core;

import com.facebook.GraphRequest;

public interface GraphRequestCallback {
    void onComplete(GraphRequest graphRequest);
}
