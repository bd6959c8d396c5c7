/*
 * Each HTTP method records whether a request may carry query parameters and whether it may carry a
 * body. GET allows only a query; POST allows both.
 */
package app.core;

/**
 * Set of http methods.
 *
 */
public enum HttpMethod {
    GET(true, false),
    POST(true, true);

    private boolean queryAllowed;
    private boolean bodyAllowed;

    HttpMethod(boolean queryAllowed, boolean bodyAllowed) {
        this.queryAllowed = queryAllowed;
        this.bodyAllowed = bodyAllowed;
    }

    /**
     * Returns the constant's name, such as "GET", because toString is not overridden here.
     */
    public String getName() {
        return toString();
    }

    public boolean isQueryAllowed() {
        return queryAllowed;
    }

    public boolean isBodyAllowed() {
        return bodyAllowed;
    }

}
