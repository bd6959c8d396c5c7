/*
 * Collects file and URL prefetch jobs and runs them as one batch on a shared pool of five threads.
 * queueFile and queueUrl only append to the pending list, and nothing runs until startDownloads
 * copies and clears that list. A coordinating task on the same pool then submits every job and
 * waits for each in turn. It finishes by posting one callback through a Handler, so the listener
 * runs on the thread that built this manager.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PrefetchManager {

    private static final String TAG = PrefetchManager.class.getSimpleName();
    /**
     * Static, so every PrefetchManager shares these five threads, and the coordinating task takes
     * up one of them while it waits.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper; that
     * thread must have one, and callbacks are delivered there.
     */
    private final Handler handler = new Handler();
    private final FileCache fileCache;
    private final UrlCache urlCache;
    private final List<Callable<Boolean>> pendingTasks;

    public PrefetchManager(Context context) {
        fileCache = FileCache.getInstance(context);
        urlCache = UrlCache.getInstance(context);
        pendingTasks = new ArrayList<>();
    }

    public void startDownloads(final TestCallbacks callbacks) {
        // The worker iterates this copy, so clearing pendingTasks below or queueing more tasks
        // afterwards leaves this batch unchanged.
        final ArrayList<Callable<Boolean>> tasks = new ArrayList<>(pendingTasks);

        executor.submit(new Runnable() {
            public void run() {
                List<Future<Boolean>> futures = new ArrayList<>(tasks.size());
                for (Callable<Boolean> task : tasks) {
                    futures.add(executor.submit(task));
                }

                try {
                    for (Future<Boolean> future : futures) {
                        // Results are discarded because every task returns true. Only an exception
                        // thrown inside a task surfaces here, wrapped in ExecutionException, and
                        // it ends the wait on the remaining futures.
                        future.get();
                    }
                } catch (InterruptedException | ExecutionException e) {
                    Log.e(TAG, "Exception while executing cache downloads.", e);
                    handler.post(new Runnable() {
                        public void run() {
                            callbacks.onFinished();
                        }
                    });
                    return;
                }

                handler.post(new Runnable() {
                    public void run() {
                        callbacks.onStarted();
                    }
                });
            }
        });

        // Runs right after submitting, without waiting for the batch, so tasks queued later belong
        // to the next startDownloads call.
        pendingTasks.clear();
    }

    public void queueUrl(String url) {
        pendingTasks.add(new UrlDownloadTask(url));
    }

    public String getCachedPath(String url) {
        return urlCache.getCachedPath(url);
    }

    public void queueFile(String filePath) {
        pendingTasks.add(new FileDownloadTask(filePath));
    }

    class FileDownloadTask implements Callable<Boolean> {

        private final String filePath;

        public FileDownloadTask(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public Boolean call() {
            return download();
        }

        public Boolean download() {
            fileCache.cache(filePath);
            return true;
        }
    }

    class UrlDownloadTask implements Callable<Boolean> {

        private final String url;

        public UrlDownloadTask(String url) {
            this.url = url;
        }

        @Override
        public Boolean call() {
            return download();
        }

        public Boolean download() {
            urlCache.cache(url);
            return true;
        }
    }
}
