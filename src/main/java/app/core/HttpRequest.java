/*
 * Base for blocking HTTP calls whose subclasses turn the response stream into a typed body through
 * readBody. Callers add headers, call execute with GET or POST, then read getCode, getMessage and
 * getBody from the same object. All instances share one lazily built client. Failures are logged,
 * not thrown: an IOException leaves code 503, and other errors leave the earlier values.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class HttpRequest<T> {

    private static OkHttpClient httpClient;

    private final String url;

    private Headers.Builder headerBuilder;
    private FormBody.Builder requestBodyBuilder;

    private T responseBody;
    private String responseMessage;
    private int responseCode;
    private ResponseBody response;
    private Headers responseHeaders;

    public HttpRequest(String url) {
        this.url = url;

        this.headerBuilder = new Headers.Builder();
        this.requestBodyBuilder = new FormBody.Builder();
    }

    public T getBody() {
        return this.responseBody;
    }

    public String getMessage() {
        return this.responseMessage;
    }

    public int getCode() {
        return this.responseCode;
    }

    public void addHeader(String header, String value) {
        this.headerBuilder.add(header, value);
    }

    public enum HttpMethod {
        GET,
        POST
    }

    /**
     * Headers are built at call time, so only headers added before this call are sent. POST sends
     * whatever the body builder holds.
     */
    public void execute(HttpMethod method) throws Exception {
        switch (method) {
            case GET: {
                Headers headers = this.headerBuilder.build();

                Request request = new Request
                        .Builder()
                        .headers(headers)
                        .url(this.url)
                        .get()
                        .build();

                this.executeRequest(request);
                break;
            } case POST: {
                Headers headers = this.headerBuilder.build();
                RequestBody body = this.requestBodyBuilder.build();

                Request request = new Request
                        .Builder()
                        .headers(headers)
                        .url(this.url)
                        .post(body)
                        .build();

                this.executeRequest(request);
                break;
            }
        }
    }

    /**
     * Runs on the calling thread and blocks until the response is read or times out, so it must
     * not be called on the UI thread.
     */
    protected void executeRequest(Request request) {
        try {
            Response response = HttpRequest.getHttpClient().newCall(request).execute();

            this.responseCode = response.code();
            this.response = response.body();
            this.responseHeaders = response.headers();
            this.responseMessage = response.message();

            // A response with no body keeps responseBody at its previous value, null for a new
            // request.
            if (this.response != null) {
                InputStream in = this.response.byteStream();
                try {
                    this.responseBody = readBody(in);
                } finally {
                    // The stream is closed here, after readBody returns, so readBody must read all it
                    // needs before returning.
                    in.close();
                }
            }

        } catch (IOException ex) {
            // 503 is set so callers can spot a network failure by code alone. Other exceptions
            // leave the code as it was, 0 if no response was seen.
            this.responseCode = 503;
            Logger.error("dradatro", "RestClient error", ex);
        } catch (Exception ex) {
            Logger.error("dradatro", "RestClient error", ex);
        }
    }

    private static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            // Timeouts are 10 seconds to connect and 60 seconds to read; every request made
            // through this class uses them.
            httpClient = new OkHttpClient
                    .Builder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(60000, TimeUnit.MILLISECONDS)
                    .build();
        }

        return httpClient;
    }

    protected abstract T readBody(InputStream is);
}
