/*
 * Handler on a HandlerThread's looper that catches any Exception thrown while a message is
 * processed and logs it. As a result, one failing message does not end the thread's loop.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class SafeHandler extends Handler {
    /**
     * The thread must already be started, because HandlerThread.getLooper returns null for a
     * thread that is not alive.
     */
    public SafeHandler(HandlerThread handlerThread) {
        super(handlerThread.getLooper());
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            Logger3.log(EmsGroup.CONCURRENCY, "Exception occurred in handler: %s", e);
        }
    }
}
