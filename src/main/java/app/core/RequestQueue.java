/*
 * Runs queued HTTP requests one at a time on a single background worker thread. enqueue rejects
 * requests while offline, appends the rest to a shared Vector and wakes the worker, which takes
 * them in FIFO order. dispatch wraps each callback to log errors and to chain the follow-up
 * request, and send adds common headers and picks the HttpHelper call. Because HttpHelper blocks
 * until the response is handled, a request and its chain finish before the next queued one starts.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Hashtable;
import java.util.Vector;

public class RequestQueue
{
    public static interface QueueListener
    {
        public void onQueueEmpty();
    }

    private static Object lock = new Object();
    private static Vector<HttpRequest2> queue = new Vector<HttpRequest2>();
    private static boolean running = false;
    private static boolean stopped = false;
    private static QueueListener queueListener;
    private static ConnectivityManager connectivityManager;
    private static Thread worker;
    private static Context appContext;

    /**
     * Stores the application context used for Uri reads. Without init, hasNetwork treats the
     * device as online, and multipart uploads get a null context, which postMultipart ignores
     * without calling back.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }

        appContext = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static void enqueue(HttpRequest2 request) {
        if (request == null) {
            return;
        }

        // Offline requests fail at once with status -500 on the caller's thread and are not
        // queued.
        if (!hasNetwork()) {
            if (request.callback != null) {
                request.callback.onError(-500, new Exception("no connection"), "", new Hashtable<String, String>());
            }

            return;
        }

        queue.add(request);
        signalWorker();
    }


    /**
     * running is set under the lock before the thread starts, so concurrent enqueues start only
     * one worker; later calls notify the waiting worker instead.
     */
    private static void signalWorker() {
        synchronized(lock) {
            if (!running) {
                running = true;
                startWorker();
            } else {
                lock.notify();
            }
        }
    }


    private static void startWorker() {
        worker = new Thread() {
            @Override
            public void run() {
                running = true;
                stopped = false;

                while (!stopped) {
                    synchronized(lock) {
                        // The empty check and the wait happen under the lock that signalWorker
                        // notifies on, so a request added just before the wait is not missed.
                        if (queue.isEmpty()) {
                            try {
                                lock.wait();
                            } catch (InterruptedException e) {
                                //ignore
                            }
                        }
                    }

                    // The queue is checked again after waking, since wait can return without a new
                    // request.
                    if (stopped || queue.isEmpty()) {
                        continue;
                    }

                    HttpRequest2 request = queue.firstElement();
                    queue.remove(request);
                    dispatch(request);
                }

                running = false;

                if (queueListener != null) {
                    queueListener.onQueueEmpty();
                }
            }
        };

        worker.start();
    }


    private static void dispatch(final HttpRequest2 request) {
        // Stored on the request because send passes it to HttpHelper in place of the caller's
        // callback.
        request.wrappedCallback = new NetworkCallback() {

            @Override
            public void onError(int responseCode, Exception exception, String responseBody, Hashtable<String, String> responseHeader) {
                Logger.error("WebService_lib", request.url + " failed with status " + responseCode + " response " + responseBody, exception);
                if (request.callback != null) {
                    request.callback.onError(responseCode, exception, responseBody, responseHeader);
                }
            }

            @Override
            public void onSuccess(int responseCode, String responseBody, Hashtable<String, String> responseHeader) {
                if (request.callback != null) {
                    request.callback.onSuccess(responseCode, responseBody, responseHeader);
                }

                // The chained request is dispatched on the same thread right after the caller's
                // onSuccess, so a chain of n requests nests n dispatch calls; an error ends the
                // chain.
                if (request.next != null) {
                    dispatch(request.next);
                }
            }
        };

        send(request);
    }


    private static void send(HttpRequest2 request) {
        // Merges the common headers into the caller's own table, overwriting entries with the same
        // names.
        request.headers.putAll(WebService.buildHeaders());

        // A bearer token is added only when one exists and the caller set no Authorization header.
        if (WebService.getAuthToken() != null && !request.headers.containsKey("Authorization")) {
            request.headers.put("Authorization", "Bearer " + WebService.getAuthToken());
        }

        // MultipartRequest is checked first, so its upload ignores the method field. A method
        // other than POST, GET, DELETE or PUT, compared case-sensitively, sends nothing and calls
        // no callback.
        if (request instanceof MultipartRequest) {
            MultipartRequest multipart = (MultipartRequest)request;
            HttpHelper.postMultipart(appContext, multipart.url, multipart.uri, multipart.fieldName, multipart.mimeType, multipart.headers, multipart.formFields, multipart.wrappedCallback);
        } else if (request.method.equals("POST")) {
            HttpHelper.post(request.url, request.headers, request.body, request.wrappedCallback);
        } else if (request.method.equals("GET")) {
            HttpHelper.get(request.url, request.headers, request.wrappedCallback);
        } else if (request.method.equals("DELETE")) {
            HttpHelper.delete(request.url, request.headers, request.wrappedCallback);
        } else if (request.method.equals("PUT")) {
            HttpHelper.put(request.url, request.headers, request.body, request.wrappedCallback);
        }
    }


    private static boolean hasNetwork() {
        if (connectivityManager == null) {
            return true;
        }

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
