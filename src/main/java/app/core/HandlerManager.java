package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;

import java.util.HashMap;

public class HandlerManager {

    /**
     * singleton approach
     */
    private static volatile HandlerManager instance = null;
    private static volatile Object lock = new Object();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile HashMap<String, Pair<HandlerThread, Handler>> handlerThreads;

    public static HandlerManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HandlerManager();
                }
            }
        }
        return instance;
    }

    private HandlerManager() {
    }

    /**
     * Get the main handler
     *
     * @return reference to the main handler
     */
    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Get the handler of the "pipelineViewCompiler" thread.
     *
     * @return reference to the pipelined handler
     */
    public Handler getPipelineHandler() {
        return getHandler("pipelineViewCompiler");
    }

    /**
     * Get the handler tied to the thread of the given name,
     * starting that thread on first use.
     *
     * @param name of the handler tied to a thread.
     * @return reference to an existing Handler, never null.
     */
    public Handler getHandler(String name) {

        if (handlerThreads == null) {
            synchronized (lock) {
                if (handlerThreads == null)
                    handlerThreads = new HashMap<>();
            }
        }

        synchronized (lock) {
            if (!handlerThreads.containsKey(name)) {
                HandlerThread ht = new HandlerThread(name);
                ht.start();
                Looper l = ht.getLooper();
                Handler h = new Handler(l);
                handlerThreads.put(name, new Pair<>(ht, h));
            }

            Pair<HandlerThread, Handler> pair = handlerThreads.get(name);
            return pair.second;
        }
    }

}
