package app.core;

public interface Translator<Request, Response> {
    public Request buildRequest(Object... args);

    public Response parseResponse(String s);
}
