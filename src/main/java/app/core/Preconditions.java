/*
 * Static guards. checkNotNull throws a NullPointerException whose message is the variable name,
 * and checkMainThread reports a wrong thread through a callback instead of throwing.
 */
package app.core;

import android.os.Looper;
import android.support.annotation.RestrictTo;

import io.reactivex.Observer;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class Preconditions {

    public static void checkNotNull(Object objectToCheck, String variableName) {
        if (objectToCheck == null) {
            throw new NullPointerException(variableName);
        }
    }

    /**
     * Returns true only when the calling thread's looper is the main looper. A thread with no
     * looper gets null from myLooper and also fails.
     */
    public static boolean checkMainThread(Observer<?> errorCallback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            errorCallback.onError(new IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().getName()));
            return false;
        }
        return true;
    }
}
