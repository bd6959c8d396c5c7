/*
 * Hooks a caller supplies around an HTTP request: readiness, connection setup, failure reporting
 * and cancellation checks.
 */
package app.core;

import java.net.HttpURLConnection;

public interface HttpRequestListener {
    void onRequestReady(HttpRequest3 request);
    void prepareConnection(HttpURLConnection connection, Object cookie);
    void onFailure(String message);
    boolean isCancelled();
}
