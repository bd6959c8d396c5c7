/*
 * Counts bytes written as if to a stream, without storing them, and splits the count per
 * GraphRequest. Each write adds to the current request's RequestProgress, which is created on
 * first use and kept in progressMap, and to a running total. onComplete switches which request
 * later bytes are credited to.
 */
package app.core;

import android.os.Handler;

import com.facebook.GraphRequest;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class RequestOutputStream extends OutputStream implements GraphRequestCallback {

    private final Handler handler;
    private final Map<GraphRequest, RequestProgress> progressMap = new HashMap<>();
    private GraphRequest currentRequest;
    private RequestProgress currentProgress;
    private int totalBytes;

    public RequestOutputStream(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void write(int oneByte) {
        addBytes(1);
    }

    @Override
    public void write(byte[] buffer) {
        addBytes(buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        addBytes(length);
    }


    public void addBytes(long bytes) {

        if (currentProgress == null) {
            currentProgress = new RequestProgress(handler, currentRequest);
            progressMap.put(currentRequest, currentProgress);
        }

        currentProgress.addBytes(bytes);

        totalBytes += bytes;
    }

    public Map<GraphRequest, RequestProgress> getProgressMap() {
        return progressMap;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    @Override
    public void onComplete(GraphRequest request) {
        currentRequest = request;
        // For a request with no entry yet, currentProgress is left null, so the next addBytes
        // creates that entry.
        currentProgress = request != null ? progressMap.get(request) : null;
    }

}
