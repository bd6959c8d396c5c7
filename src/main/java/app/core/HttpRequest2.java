/*
 * Mutable description of one queued HTTP call, filled by callers and read by RequestQueue.
 */
package app.core;

import java.util.Hashtable;

public class HttpRequest2
{
    public String url;
    public String method;
    public Hashtable<String, String> headers;
    public NetworkCallback wrappedCallback;
    public NetworkCallback callback;
    public String body;
    /**
     * Request that RequestQueue dispatches after this one succeeds; it is not sent if this one
     * fails.
     */
    public HttpRequest2 next;

    public HttpRequest2(String url, String method, Hashtable<String, String> headers, String body, NetworkCallback callback) {
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.callback = callback;
        this.method = method;
    }
}
