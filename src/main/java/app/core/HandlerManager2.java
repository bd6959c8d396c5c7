/*
 * Hands out Android Handlers through one process-wide instance: one for the main thread, plus
 * background handlers kept by name, each on its own HandlerThread that starts on first request.
 * The same name returns the same Handler until stopHandler removes it, and a later request then
 * starts a fresh thread. One shared lock guards creation of the singleton and every change to the
 * name map.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;

import java.util.HashMap;

public class HandlerManager2 {
    private static volatile HandlerManager2 instance = null;
    private static volatile Object lock = new Object();
    private Handler mainHandler;
    private volatile HashMap<String, Pair<HandlerThread, Handler>> handlers;

    private HandlerManager2() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static HandlerManager2 getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HandlerManager2();
                }
            }
        }

        return instance;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler getGeneralBackgroundHandler() {
        return getHandler("pipelineGeneralBackground"); //  $NON-NLS-1$
    }

    public Handler getViewCompilerHandler() {
        return getHandler("pipelineViewCompiler"); //  $NON-NLS-1$
    }

    public Handler getHandler(String name) {
        // The map is created lazily with a double check, so only callers that arrive before it
        // exists take the lock here.
        if (handlers == null) {
            synchronized (lock) {
                if (handlers == null) {
                    handlers = new HashMap<String, Pair<HandlerThread, Handler>>();
                }
            }
        }

        // Check, create and put happen under one lock, so two threads asking for the same new name
        // at once get one thread, not two.
        synchronized (lock) {
            if (!handlers.containsKey(name)) {
                HandlerThread handlerThread = new HandlerThread(name);
                // The thread must be started before getLooper, which waits until the new thread
                // has prepared its looper.
                handlerThread.start();

                Looper looper = handlerThread.getLooper();
                Handler handler = new Handler(looper);

                Pair<HandlerThread, Handler> p = new Pair<>(handlerThread, handler);
                handlers.put(name, p);
            }

            return handlers.get(name).second;
        }
    }

    public void stopHandler(String name) {
        Pair<HandlerThread, Handler> p = null;

        // An unknown name, or a call before any handler was ever requested, leaves p null and does
        // nothing.
        if (handlers != null && handlers.containsKey(name)) {
            synchronized (lock) {
                if (handlers != null && handlers.containsKey(name)) {
                    p = handlers.remove(name);
                }
            }
        }

        if (p != null) {
            // Quitting the looper ends the thread's message loop and drops pending messages; the
            // thread is then interrupted if it is still alive.
            p.first.getLooper().quit();

            if (p.first.isAlive() && !p.first.isInterrupted()) {
                p.first.interrupt();
            }
        }
    }
}
