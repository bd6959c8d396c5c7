package app.core;

public interface Translator<Request, Response> {
    public Request createRequest(Object... args);

    public Response parseResponse(String s);

    /** The request object to send (WebService's name for createRequest without arguments). */
    public default Request getRequest() {
        return createRequest();
    }
}
