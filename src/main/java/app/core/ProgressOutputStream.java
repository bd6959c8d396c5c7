/*
 * Wraps an output stream to count the bytes written for a request batch and report upload
 * progress. Each write passes the bytes through, adds them to the current request's
 * RequestProgress, and notifies the batch's progress callbacks once the count has grown by the
 * configured threshold or reached the total. onComplete switches which request's progress receives
 * the bytes. close finishes every request's progress and sends a final notification.
 */
package app.core;

import android.os.Handler;

import com.facebook.GraphRequest;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class ProgressOutputStream extends FilterOutputStream implements GraphRequestCallback {
    private final RequestBatch requestBatch;
    private final Map<GraphRequest, RequestProgress> progressMap;
    private final long reportThreshold;
    private long totalBytes;
    private long bytesWritten;
    private long lastReported;
    private RequestProgress currentListener;

    public ProgressOutputStream(
            OutputStream out,
            RequestBatch requests,
            Map<GraphRequest, RequestProgress> progressMap,
            long totalBytes) {
        super(out);

        this.requestBatch = requests;
        this.progressMap = progressMap;
        this.totalBytes = totalBytes;

        // The threshold is read from SdkConfig once per stream.
        this.reportThreshold = SdkConfig.getReportThreshold();
    }

    private void addProgress(long size) {
        if (currentListener != null) {
            currentListener.addProgress(size);
        }

        bytesWritten += size;
        // Reports once reportThreshold more bytes have accumulated since the last report, or when
        // the total is reached. For example, with a threshold of 8192 and the last report at
        // 16384, the next report comes at 24576 bytes.
        if (bytesWritten >= lastReported + reportThreshold || bytesWritten >= totalBytes) {
            notifyCallbacks();
        }
    }

    private void notifyCallbacks() {
        // Skips the callbacks when nothing was written since the last report, so close after a
        // final report does not repeat it.
        if (bytesWritten > lastReported) {
            for (RequestBatch.Callback callback : this.requestBatch.getCallbacks()) {
                if (callback instanceof RequestBatch.ProgressCallback) {
                    Handler callbackHandler = requestBatch.getCallbackHandler();
                    final RequestBatch.ProgressCallback progressCallback = (RequestBatch.ProgressCallback) callback;
                    // Without a handler, callbacks run on the writing thread; with one they are
                    // posted, and the Runnable reads bytesWritten when it runs, which may be later
                    // than this report.
                    if (callbackHandler == null) {
                        progressCallback.onProgress(this.requestBatch, bytesWritten, totalBytes);
                    } else {
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressCallback.onProgress(
                                        ProgressOutputStream.this.requestBatch,
                                        bytesWritten,
                                        totalBytes);
                            }
                        });
                    }
                }
            }
            lastReported = bytesWritten;
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        for (RequestProgress p : progressMap.values()) {
            p.finish();
        }
        notifyCallbacks();
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        out.write(buffer);
        addProgress(buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
        addProgress(length);
    }

    @Override
    public void write(int oneByte) throws IOException {
        out.write(oneByte);
        addProgress(1);
    }

    @Override
    public void onComplete(GraphRequest request) {
        // Selects which RequestProgress receives the following bytes; with a null request, or one
        // absent from the map, bytes count only toward the batch total.
        currentListener = request != null ? progressMap.get(request) : null;
    }
}
