/*
 * Serves a single URL through a local socket proxy that is built on first use. Each proxy reads
 * from the URL and caches into a size-capped file. processRequest starts or reuses the proxy,
 * counts the request while it runs, and stops the proxy once the count falls to zero. Cache
 * progress is posted to a main-looper Handler, which replays it to every registered listener.
 * shutdown drops the listeners and the proxy, whatever requests are still running; their
 * releases still count down.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class ProxyCacheManager {
    private final String url;
    private final CacheSettings settings;
    private volatile SocketProxy proxy;
    /**
     * Counts requests currently inside processRequest. release stops the proxy when this drops to
     * zero or below.
     */
    private final AtomicInteger clientCount = new AtomicInteger(0);
    /**
     * A copy-on-write list, so handleMessage can iterate it on the main thread while shutdown
     * clears it.
     */
    private final List<CacheListener> listeners = new CopyOnWriteArrayList<>();
    private final CacheListener notifier;

    public ProxyCacheManager(String url, CacheSettings settings) {
        this.url = Guard.checkNotNull(url);
        this.settings = Guard.checkNotNull(settings);
        // The notifier holds this same list instance, so clearing listeners in shutdown also
        // silences callbacks that are already queued.
        this.notifier = new MainThreadNotifier(url, this.listeners);
    }

    /**
     * Each new proxy reads from the URL, caches into the file the settings choose for that URL
     * (capped at settings.maxSize), and reports progress through the shared notifier.
     */
    private SocketProxy createProxy() throws com.facebook.ads.internal.i.b.l {
        UrlSource source = new UrlSource(this.url);
        FileCache cache = new FileCache(this.settings.getCacheFile(this.url), this.settings.maxSize);
        SocketProxy proxy = new SocketProxy(source, cache);
        proxy.setListener(this.notifier);
        return proxy;
    }

    private void release() {
        synchronized (this) {
            // Uses the same monitor as ensureStarted, so stopping and nulling the proxy cannot
            // interleave with creating one.
            if (this.clientCount.decrementAndGet() <= 0 && this.proxy != null) {
                this.proxy.stop();
                this.proxy = null;
            }
        }
    }

    private void ensureStarted() throws com.facebook.ads.internal.i.b.l {
        synchronized (this) {
            // Reuses a running proxy. A new one is built only after construction, release or
            // shutdown has left the field null.
            this.proxy = this.proxy == null ? createProxy() : this.proxy;
            this.clientCount.incrementAndGet();
        }
    }

    public int clientCount() {
        return this.clientCount.get();
    }

    /**
     * Requests run in this order: start, count, handle, then release. Release sits in finally, so
     * the count still drops when handleRequest throws.
     */
    public void processRequest(ProxyRequest request, Socket socket) throws com.facebook.ads.internal.i.b.l, IOException {
        ensureStarted();
        try {
            this.proxy.handleRequest(request, socket);
        } finally {
            release();
        }
    }

    /**
     * Listeners are cleared and the notifier is detached before stop, so stopping triggers no
     * further progress delivery.
     */
    public synchronized void shutdown() {
        this.listeners.clear();
        if (this.proxy != null) {
            this.proxy.setListener(null);
            this.proxy.stop();
            this.proxy = null;
        }
    }

    // Forwards cache progress to the registered listeners on the main thread.
    static final class MainThreadNotifier extends Handler implements CacheListener {
        private final String url;
        private final List<CacheListener> listeners;

        public MainThreadNotifier(String url, List<CacheListener> listeners) {
            super(Looper.getMainLooper());
            this.url = url;
            this.listeners = listeners;
        }

        @Override
        public void handleMessage(Message msg) {
            for (CacheListener listener : this.listeners) {
                listener.onFileCached((File) msg.obj, this.url, msg.arg1);
            }
        }

        @Override
        public void onFileCached(File file, String url, int percentsAvailable) {
            // Packs the progress percentage into arg1 and the file into obj. handleMessage unpacks
            // them on the main looper and reports this notifier's own url, not the url argument
            // passed here.
            Message msg = obtainMessage();
            msg.arg1 = percentsAvailable;
            msg.obj = file;
            sendMessage(msg);
        }
    }
}
