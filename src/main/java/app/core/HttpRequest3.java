/*
 * An HttpURLConnection-based request, as HttpRequestListener prepares and StatusCheck reads: the
 * request supplies the HTTP status code its connection returned.
 */
package app.core;

public abstract class HttpRequest3 {

    public abstract int getStatusCode();
}
