/*
 * Gzip-compresses request bodies as an OkHttp interceptor. A request that has a body and already
 * carries a Content-Encoding header is rebuilt with that header set to gzip. Its body is replaced
 * by one that streams the original through a GzipSink while OkHttp writes it.
 */
package app.core;

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

class GzipInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // Requests without a body, or whose caller set no Content-Encoding header, go on
        // unchanged.
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") == null) {
            return chain.proceed(originalRequest);
        }

        Request.Builder builder = originalRequest.newBuilder().header("Content-Encoding", "gzip");
        builder = builder.method(originalRequest.method(), gzipBody(originalRequest.body()));
        Request gzippedRequest = OkHttp3Instrumentation.build(builder);

        return chain.proceed(gzippedRequest);
    }

    private RequestBody gzipBody(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // Returning -1 makes OkHttp send the body with chunked transfer encoding instead
                // of a Content-Length header.
                return -1; // We don't know the compressed length in advance!
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing flushes the remaining compressed bytes and writes the gzip trailer;
                // without it the server receives a truncated stream.
                gzipSink.close();
            }
        };
    }
}
