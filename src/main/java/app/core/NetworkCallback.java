/*
 * Receives raw HTTP outcomes: status code, body text and response headers, plus an exception on
 * error.
 */
package app.core;

import java.util.Hashtable;

public interface NetworkCallback {
    void onError(int statusCode, Exception e, String result, Hashtable<String, String> responseHeaders);

    void onSuccess(int statusCode, String result, Hashtable<String, String> responseHeaders);
}
