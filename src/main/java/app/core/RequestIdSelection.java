/*
 * SQL selection matching a request_id column; the placeholder is bound to the source's request id,
 * which is read fresh on each getSelectionArgs call.
 */
package app.core;

public class RequestIdSelection implements SelectionQuery {
    private final RequestIdSource requestIdSource;

    public RequestIdSelection(RequestIdSource requestIdSource) {
        this.requestIdSource = requestIdSource;
    }

    @Override
    public String[] getSelectionArgs() {
        return new String[]{requestIdSource.getRequestId()};
    }

    @Override
    public String getSelection() {
        return "request_id=?";
    }
}
