/*
 * Sends HTTP requests synchronously through one shared OkHttpClient and reports each outcome to a
 * NetworkCallback on the calling thread. The get, put, post and delete entry points validate their
 * arguments and funnel into executeRequest. executeRequest copies headers, builds the request,
 * blocks on execute() and maps the status to onSuccess or onError. postMultipart does the same for
 * a file read from a content Uri, and both paths read the whole response body into a UTF-8 string
 * before calling back.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/** Class for all communication with the server, provides get, post, put, delete and multipart post methods */
public final class HttpHelper {

    private static boolean initialized = false;
    /**
     * Built on first use by createClient and reused for every request, so connections and cookies
     * are shared.
     */
    private static OkHttpClient httpClient;


    /**
     * Blocks until the response arrives; the callback runs before this returns.
     */
    public static void get(String url, Hashtable<String, String> requestHeaders, NetworkCallback callback) {
        validateAndSend(url, "GET", requestHeaders, null, callback);
    }


    public static void delete(String url, Hashtable<String, String> requestHeaders, NetworkCallback callback) {
        validateAndSend(url, "DELETE", requestHeaders, null, callback);
    }


    public static void put(String url, Hashtable<String, String> requestHeaders, String body, NetworkCallback callback) {
        validateAndSend(url, "PUT", requestHeaders, body, callback);
    }



    public static void post(String url, Hashtable<String, String> requestHeaders, final String body, NetworkCallback callback) {
        validateAndSend(url, "POST", requestHeaders, body, callback);
    }


    /**
     * Rejects a null url, method or header table with IllegalArgumentException before any network
     * work; a null body or callback is allowed and handled by executeRequest.
     */
    private static void validateAndSend(String url, String method, Hashtable<String, String> requestHeaders, String body, NetworkCallback callback) {
        if (url == null) {
            throw new IllegalArgumentException("url is null");
        }

        if (method == null) {
            throw new IllegalArgumentException("method is null");
        }

        if (requestHeaders == null) {
            throw new IllegalArgumentException("requestHeaders is null");
        }

        executeRequest(url, method, requestHeaders, body, callback);
    }


    /**
     * Builds the client lazily with a 30 s connect timeout, a 60 s read timeout, the shared
     * ApiCookieJar and the GzipInterceptor as an application interceptor, then returns the same
     * instance on later calls.
     */
    private static OkHttpClient createClient() {
        if (httpClient == null) {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30000, TimeUnit.MILLISECONDS);
            builder.readTimeout(60000, TimeUnit.MILLISECONDS);
            builder.cookieJar(ApiCookieJar.getInstance());
            builder.interceptors().add(new GzipInterceptor());

            httpClient = builder.build();
        }

        return httpClient;
    }


    /** convert InputStream into String representation */
    private static String convertStreamToString(InputStream is) {
        // Copies the whole stream into memory, then decodes it as UTF-8. An IOException is logged
        // and rethrown as a RuntimeException, and both streams are closed either way.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String result = "";
        try {
            long copied = copyStream(is, baos);
            result = baos.toString("UTF-8");
            Logger.info("WebService_lib", "Received respone with " + copied + " bytes");
        } catch (IOException e) {
            Logger.error("WebService_lib", "HTTP::convertStreamToString IOEX", e);
            throw new RuntimeException(e);
        } finally {
            try {
                is.close();
                baos.close();
            } catch (IOException x) {
                Logger.error("WebService_lib", "HTTP::convertStreamToString, finally catch IOEX", x);
            }
        }
        return result;
    }


    /** copy an InputStream into an OutputStream, returns byte count */
    private static long copyStream(final InputStream in, final OutputStream out) throws
            IOException
    {
        // Reads in 4096-byte chunks until read returns -1; the count is a long so bodies past 2 GB
        // do not overflow it.
        final byte[] buffer = new byte[4096];
        int n;
        long count = 0;
        while (-1 != (n = in.read(buffer))) {
            out.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    private static String readResponseBody(Response response) throws IOException {
        ResponseBody body = response.body();

        // A response without a body yields null, which executeRequest treats as having no body on
        // its error path.
        if (body != null) {
            return HttpHelper.convertStreamToString(body.byteStream());
        }

        return null;
    }


    /**
     * Uploads the content at uri as one file part of a multipart/form-data POST, with formFields
     * as extra text parts and header values stripped of control characters. A null context or uri
     * returns without calling back. Only status 200 counts as success: any other status goes to
     * onError with the response body, and any exception goes to onError with code 0.
     */
    public static void postMultipart(Context context, String url, final Uri uri,
                                     String fieldName, String mimeType,
                                     Hashtable<String,String> headers,
                                     Hashtable<String,String> formFields,
                                     NetworkCallback callback) {

        if (context == null || uri == null) {
            return;
        }

        final InputStream input;
        String responseBody;
        int responseCode;

        InputStream temporaryStream = null;

        try {
            // If the Uri cannot be opened, the error is reported with code 0 and input stays null,
            // so nothing is sent.
            temporaryStream = context.getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            Logger.error("WebService_lib", "Http.postAsyncMultipart could not open input stream", e);
            callback.onError(0, e, "", null);
        }

        input = temporaryStream;

        if (input != null) {
            OkHttpClient client = createClient();
            final MediaType type = MediaType.parse(mimeType);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            Headers.Builder headersBuilder = new Headers.Builder();

            // A Hashtable enumerates keys in no fixed order, so headers and form parts are added
            // in no fixed order.
            for (Enumeration<String> e = headers.keys() ; e.hasMoreElements() ;) {
                String key = e.nextElement();
                headersBuilder.add(key, ApiUtils.stripControlChars(headers.get(key)));
            }

            for (Enumeration<String> e = formFields.keys() ; e.hasMoreElements() ;) {
                String key = e.nextElement();
                builder.addFormDataPart(key, formFields.get(key));
            }

            try {
                // The file part declares no length, so OkHttp treats its size as unknown; writeTo
                // streams the Uri's input and closes it when done.
                RequestBody fileBody = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return type;
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        Source source = null;

                        try {
                            source = Okio.source(input);
                            sink.writeAll(source);
                        } finally {
                            Util.closeQuietly(source);
                        }
                    }
                };
                builder.addFormDataPart(fieldName, uri.getPath(), fileBody);

                RequestBody requestBody = builder.setType(MultipartBody.FORM).build();
                Headers h = headersBuilder.build();
                Request request = OkHttp3Instrumentation.build(new Request.Builder().url(url).post(requestBody).headers(h));
                Response response = OkHttp3Instrumentation.newCall(client,request).execute();

                responseBody = HttpHelper.readResponseBody(response);
                responseCode = response.code();

                // Only exactly 200 is success here, unlike executeRequest, which accepts any 2xx;
                // a 201 goes to onError.
                if (responseCode == 200) {
                    callback.onSuccess(responseCode, responseBody, null);
                } else {
                    Logger.warn("WebService_lib", "Http.postAsyncMultipart: " + responseCode + " upload unsuccessful: " + responseBody);
                    callback.onError(responseCode, null, responseBody, null);
                }
            } catch (Exception e) {
                Logger.error("WebService_lib", "Http.postAsyncMultipart exception: " + e.toString() + " " + e.getMessage(), e);
                callback.onError(0, e, "", null);
            }
        }

        // Closes the input on every path where it was opened, including when the request failed
        // before writeTo ran; close failures are only logged.
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                Logger.error("WebService_lib", "Http.postAsyncMultipart could not close input stream", e);
            }
        }
    }


    /**
     * Sends one request and reports through the callback from the finally block, unless the
     * callback is null. Any exception sets status to -500 and is passed on. For example, a 200
     * whose body read fails sets status to -500, so onError(-500, e, null, headers) is called with
     * the headers already copied.
     */
    private static void executeRequest(String url, String method, Hashtable<String, String> requestHeaders, String body, NetworkCallback callback) {

        int status = 0;
        Hashtable<String,String> headers = new Hashtable<String,String>();
        Exception error = null;

        String responseBody = null;

        try {
            // createClient creates the client only once
            OkHttpClient client = createClient();
            Request.Builder builder = new Request.Builder();
            Headers.Builder headerBuilder = new Headers.Builder();

            // copy the request headers, stripping control characters from the values
            for (Enumeration<String> e = requestHeaders.keys() ; e.hasMoreElements() ;) {
                String key = e.nextElement();
                String validString = ApiUtils.stripControlChars(requestHeaders.get(key));
                headerBuilder.add(key, validString);
            }

            //set default
            builder = new Request.Builder().get();

            //adding the body to the post request
            if (("POST".equals(method) || "PUT".equals(method)) && body != null) {
                // Every string body is sent as application/json, encoded as UTF-8.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);

                if ("POST".equals(method)) {
                    builder = new Request.Builder().post(requestBody);
                } else if ("PUT".equals(method)) {
                    builder = new Request.Builder().put(requestBody);
                }
            } else if("DELETE".equals(method))
            {
                builder = new Request.Builder().delete();
            }

            // The URL and headers are set after the method so they apply to whichever builder was
            // chosen; an invalid url throws here and ends on the -500 path.
            builder = builder.headers(headerBuilder.build()).url(url);
            Request request = OkHttp3Instrumentation.build(builder);

            Response response = OkHttp3Instrumentation.newCall(client,request).execute();

            status = response.code();
            Headers responseHeaders = response.headers();
            // Response headers go into a Hashtable keyed by name, so for a repeated header such as
            // Set-Cookie only the last value is kept.
            for (int i = 0; i < responseHeaders.size(); i++) {
                headers.put(responseHeaders.name(i), responseHeaders.value(i));
            }
            responseBody = readResponseBody(response);

        } catch (SocketTimeoutException socketTimeOutEx) {
            status = -500;
            error = socketTimeOutEx;
            Logger.error("WebService_lib", "socketTimeOutEx, response set to no connection, Http.request ", socketTimeOutEx);
        } catch (UnknownHostException unknownHostEx) {
            status = -500;
            error = unknownHostEx;
            Logger.error("WebService_lib", "unknownHostEx, response set to no connection, Http.request ", unknownHostEx);
        } catch (Exception e) {
            status = -500;
            error = e;
            Logger.error("WebService_lib", "Http.request EX", e);

        } finally {
            // Integer division accepts every 2xx: 204 / 100 is 2, while -500 / 100 is -5, so
            // exceptions always take the error path.
            if (status / 100 == 2) {
                if (callback != null) {
                    callback.onSuccess(status, responseBody, headers);
                }
            } else {
                if (callback != null) {
                    // Without a body, the stored exception is passed; a non-2xx response with a
                    // body passes that body instead, with null as the exception.
                    if(responseBody == null) {
                        callback.onError(status, error, null, headers);
                    } else {
                        // unsuccessful response that still has a body
                        callback.onError(status, null, responseBody, headers);
                    }
                }
            }
        }
    }
}
