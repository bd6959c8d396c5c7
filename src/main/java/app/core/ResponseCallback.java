/*
 * Receives a request outcome: status with an error and body text, or a response object.
 */
package app.core;

public interface ResponseCallback {
    public void onFailure(int statusCode, Exception e, String entity);

    public void onSuccess(int statusCode, Object response);
}
