/*
 * Android service that downloads queued files one at a time through a helper and reports each step
 * to a listener and an optional progress notification. onStartCommand passes auth values to the
 * helper, sets up the notification and enqueues the intent's file list, then startTask launches a
 * DownloadTask. That task polls the next file into helper.currentFile, downloads it to a ".tmp"
 * file, renames and optionally extracts it, and on completion either starts another task or
 * finishes the queue. Listener callbacks are posted to the handler made in onCreate. Fatal errors
 * move every remaining file into failedFiles, clear the queue and stop the service.
 */
package com.dradatro.android.amazon.download;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.dradatro.android.amazon.AmazonDownloadHelper;
import com.dradatro.android.amazon.exceptions.FileCorruptException;
import com.dradatro.android.amazon.exceptions.NoInternetException;
import com.dradatro.android.amazon.files.ZipDownloadFile;
import com.dradatro.android.amazon.files.ZipUtil;
import com.dradatro.android.amazon.notification.ProgressBarNotification;
import com.dradatro.android.interfaces.AmazonDownloadHelperInterface;
import com.dradatro.android.interfaces.DownloadFile;
import com.dradatro.android.interfaces.NotEnoughDiskSpaceException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AmazonDownload extends Service implements AmazonDownloadHelperInterface.Callbacks {

    /**
     * True from DownloadTask.onPreExecute until finishTask. startTask and onStartCommand change
     * their behaviour only while it is false.
     */
    private volatile boolean downloading;
    /**
     * Set by handleError so that onQueueFinished skips the completion notification, the listener
     * and stopService once. onQueueFinished then resets it.
     */
    private volatile boolean failed;
    private volatile ConcurrentLinkedQueue<DownloadFile> downloadQueue = new ConcurrentLinkedQueue<>();
    /**
     * Add every failed file to this list.
     */
    ArrayList<DownloadFile> failedFiles = new ArrayList<>();
    /**
     * Counts the files that finished successfully in the current queue run. It is reset in
     * onQueueFinished.
     */
    private int completedCount = 0;
    private ProgressBarNotification notification;
    private Context context;
    /**
     * Replaced by defaultListener in onUnbind, so callbacks still have a target after the client
     * leaves.
     */
    volatile DownloadListener listener;
    /**
     * Created without a Looper in onCreate, so posted callbacks run on the thread that created the
     * service.
     */
    Handler handler;
    private final DownloadListener defaultListener = new DefaultDownloadListener();
    AmazonDownloadHelperInterface helper;
    private final IBinder binder = new LocalBinder();
    private boolean notificationStarted;
    private int notificationIconId;
    private DownloadTask downloadTask;

    @Override
    public void onCreate() {
        super.onCreate();

        // The helper reports started, progress and skipped files back through the Callbacks this
        // class implements. Its currentFile field is shared with DownloadTask and AbortThread.
        helper = new AmazonDownloadHelper();
        helper.setCallbacks(this);

        listener = defaultListener;
        context = this.getApplicationContext();
        handler = new Handler();
    }

    /**
     * The step number is 1-based and counts the file in progress. The total is completed plus
     * queued, plus one while downloading. Example: 2 done, 3 queued and one running gives step 3
     * of 6.
     */
    final void updateProgress() {
        if (notification != null) {
            notification.setCurrentStep(completedCount + 1);

            int totalSteps = completedCount + downloadQueue.size();
            if (downloading) {
                totalSteps++;
            }
            notification.setTotalSteps(totalSteps);
        }
    }

    /**
     * Appends the File to the download queue.
     */
    private void enqueueFiles(Collection<? extends DownloadFile> files) {
        // A file is skipped if it is unavailable, or if its download URI matches a queued file or
        // the current file. The final contains check uses equals instead. Each accepted file has
        // its progress reset to 0.
        for (DownloadFile file : files) {
            if (file.isAvailable()) {
                if (!containsFile(downloadQueue, file)) {
                    if (helper.currentFile == null || !helper.currentFile.getDownloadUri().equals(file.getDownloadUri())) {
                        if (!downloadQueue.contains(file)) {
                            file.setDownloadProgress(0);
                            downloadQueue.add(file);
                            updateProgress();
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void startTask() {
        // Only one task runs at a time. The notification starts once per queue run, because
        // notificationStarted is cleared in onQueueFinished.
        if (!downloading) {
            if (notification != null && !notificationStarted) {
                notificationStarted = true;
                notification.start(notificationIconId);
            }
            if (downloadTask != null && !downloadTask.isCancelled()) {
                downloadTask.cancelTask();
            }
            downloadTask = new DownloadTask();

            // From API 11, executeOnExecutor with THREAD_POOL_EXECUTOR keeps this task from
            // waiting behind other AsyncTasks on the default serial executor.
            if (Build.VERSION.SDK_INT >= 11) {
                downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
            } else {
                downloadTask.execute(new String[]{});
            }
            notifyListener();
        }
    }

    /**
     * Returns all files that are left in queue and the current file.
     */
    public ArrayList<DownloadFile> getDownloadList() {
        // The current file comes first, unless its URI is also in the queue. Queued files follow
        // in queue order.
        ArrayList<DownloadFile> list = new ArrayList<>();
        if (helper.currentFile != null && !containsFile(downloadQueue, helper.currentFile)) {
            list.add(helper.currentFile);
        }
        list.addAll(downloadQueue);

        return list;
    }

    /**
     * Matches by download URI, not equals. It returns false for a null file or a null or empty
     * collection.
     */
    private boolean containsFile(Collection<DownloadFile> collection, DownloadFile file) {
        if (file == null || collection == null || collection.isEmpty()) {
            return false;
        }
        for (DownloadFile current : collection) {
            if (file.getDownloadUri().equals(current.getDownloadUri())) {
                return true;
            }
        }
        return false;
    }


    private final void notifyListener() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueueUpdated();
            }
        });
    }

    @Override
    public final void onDownloadStarted(final DownloadFile file) {
        if (notification != null) {
            notification.onDownloadUpdate(file);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStarted(file);
            }
        });
    }

    @Override
    public final void onProgressChanged(final DownloadFile file) {
        if (notification != null) {
            notification.updateProgress(file.getDownloadProgress());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgressChanged(file);
            }
        });
    }

    /**
     * updateUris runs before the post, so the listener sees the updated URIs.
     */
    private final void onFileReady(final DownloadFile file) {
        file.updateUris();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFileReady(file);
            }
        });
    }

    @Override
    public final void onFileFailedAndSkipped(final DownloadFile file) {
        if (file != null) {
            failedFiles.add(file);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFileFailedAndSkipped(file);
                }
            });
        }
    }

    /**
     * Called from doInBackground for fatal errors. getDownloadList must run before the queue is
     * cleared, or the queued files would never reach failedFiles. The failed flag then makes the
     * onQueueFinished triggered by finishTask return early, so the service is stopped only once.
     */
    private final void handleError(Exception e) {
        failedFiles.addAll(getDownloadList());
        failed = true;
        final Exception error = e;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
        downloadQueue.clear();
        if (notification != null) {
            notification.fail(e);
        }
        stopService();
    }

    /**
     * Runs from finishTask in onPostExecute, on the UI thread, so the listener is called directly.
     * A run with no completed files is shown as a failure with a null error.
     */
    private final void onQueueFinished() {
        if (notification != null && !failed) {
            if (completedCount == 0) {
                notification.fail(null);
            } else {
                notification.complete();
            }
        }

        completedCount = 0;
        notificationStarted = false;
        // After handleError, the listener and stopService were already handled, so only the flag
        // is reset here.
        if (failed) {
            failed = false;
            return;
        }
        listener.onQueueFinished();
        stopService();
    }

    private void stopService() {
        // Posted so that the listener's onStop, stopForeground and stopSelf run on the handler
        // thread after any callbacks already queued.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStop();
                stopForeground(true);
                stopSelf();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {

        // The returned LocalBinder has no members of its own.
        return binder;
    }

    public class LocalBinder extends Binder {

    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind on a later bind. The service stops here
        // only when idle, so a running queue continues without a client.
        listener = defaultListener;
        if (!downloading) {
            stopService();
        }
        return true;
    }

    @Override
    public int onStartCommand(Intent i, int flags, int startId) {
        // While a download runs, only new files are enqueued. The auth values and notification
        // settings stay unchanged, and the running task chain picks up the new files.
        if (downloading) {
            if (i.hasExtra("currentDownloadList")) {
                enqueueFiles(i.<DownloadFile>getParcelableArrayListExtra("currentDownloadList"));
            }
        } else if (i != null) {
            String accessKey = i.getStringExtra("accessKey");
            String secret = i.getStringExtra("secret");
            String bucket = i.getStringExtra("bucket");
            helper.setAuthValues(accessKey, secret, bucket);

            // Defaults to enabled. An existing notification is reused, and disabling drops it.
            boolean notificationEnabled = i.getBooleanExtra("notificationEnabled", true);
            if (notificationEnabled) {
                if (notification == null) {
                    ProgressBarNotification.ProgressBarNotificationTexts texts = i.getParcelableExtra("notificationTexts");
                    notificationIconId = i.getIntExtra("notificationIconId", 0);
                    String startActivityName = i.getStringExtra("notificationStartActivity");
                    Class<?> startActivity = null;
                    if (startActivityName != null) {
                        try {
                            startActivity = Class.forName(startActivityName);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    notification = new ProgressBarNotification(this, 1033, startActivity, texts);
                }
            } else {
                notification = null;
            }

            // Without a file list and with nothing downloading, the service stops at once.
            if (i.hasExtra("currentDownloadList")) {
                enqueueFiles(i.<DownloadFile>getParcelableArrayListExtra("currentDownloadList"));
                startTask();
            } else if (!downloading) {
                stopService();
            }
        }
        return super.onStartCommand(i, flags, startId);
    }

    private class DownloadTask extends AsyncTask<String, Void, Void> {

        /**
         * cancel(true) also interrupts the running background thread. Any exception it throws is
         * only logged.
         */
        public void cancelTask() {
            try {
                this.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // updateProgress runs before downloading is set and before the poll, so the file about
            // to start is still counted in the queue. If the queue is empty, currentFile becomes
            // null, doDownload does nothing and finishTask ends the queue.
            updateProgress();
            downloading = true;

            helper.currentFile = downloadQueue.poll();
        }

        @Override
        protected Void doInBackground(String... params) {
            return doDownload(params);
        }

        protected Void doDownload(String... params) {
            if (helper.currentFile != null) {
                DownloadFile currentFile = helper.currentFile;

                try {
                    // Checked before each file. A missing network is fatal for the whole queue,
                    // not just this file.
                    if (!isNetworkAvailable(context)) {
                        throw new NoInternetException();
                    }

                    // The file is downloaded under a ".tmp" name and renamed only afterwards, so a
                    // complete local file exists only once the download has finished.
                    final String filePath = currentFile.getLocalUri().toString();
                    File tempFile = new File(filePath + ".tmp");
                    File completedFile = new File(filePath);
                    helper.download(tempFile, currentFile);

                    if (tempFile.renameTo(completedFile)) {
                        // Any extraction failure of a ZipDownloadFile becomes
                        // FileCorruptException, which skips the file. Errors from
                        // ZipUtil.extractZip instead reach the generic handler and are fatal.
                        if (currentFile instanceof ZipDownloadFile) {
                            try {
                                ((ZipDownloadFile) currentFile).extract();
                                onFileReady(currentFile);
                            } catch (Exception e) {
                                throw new FileCorruptException();
                            }
                        } else if (currentFile.mustUnzip()) {
                            File destFile = new File(filePath);
                            ZipUtil.extractZip(destFile.getParent(), destFile.getName());
                            onFileReady(currentFile);
                        } else {
                            onFileReady(currentFile);
                        }
                    } else {
                        tempFile.delete();
                        throw new FileCorruptException();
                    }

                    // Reached only after a successful rename and extraction.
                    completedCount++;
                    updateProgress();
                } catch (FileCorruptException e) {
                    e.printStackTrace();
                    // A corrupt file is skipped and the queue continues with the next one.
                    onFileFailedAndSkipped(helper.currentFile);
                } catch (NotEnoughDiskSpaceException e) {
                    handleError(e);
                    e.printStackTrace();
                } catch (NoInternetException e) {
                    handleError(e);
                    e.printStackTrace();
                } catch (CancellationException e) {
                    return null;
                } catch (Exception e) {
                    handleError(e);
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            finishTask(result);
        }

        /**
         * downloading must be reset before startTask, because startTask does nothing while it is
         * true.
         */
        protected void finishTask(Void result) {
            super.onPostExecute(result);

            helper.currentFile = null;
            downloading = false;

            if (downloadQueue != null && downloadQueue.size() > 0) {
                startTask();
            } else {
                onQueueFinished();
            }
        }

        /**
         * Both connected and connecting count as available.
         */
        private boolean isNetworkAvailable(final Context context) {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
    }
}
