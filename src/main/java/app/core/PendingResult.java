/*
 * An activity result (request and result code) that arrived before StartActivity had its
 * presenter; it is handed to the presenter once attached.
 */
package app.core;

public final class PendingResult {
    private final int requestCode;
    private final int resultCode;

    public PendingResult(int requestCode, int resultCode) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
