/*
 * Casts each accepted value to Integer and passes it to the application's onUserEvent, so a value
 * of any other type throws ClassCastException.
 */
package app.core;

import com.dradatro.android.common.util.DradatroBaseApplication;

import io.reactivex.functions.Consumer;

public final class IntegerConsumer implements Consumer {
    private final DradatroBaseApplication application;

    public IntegerConsumer(DradatroBaseApplication application) {
        this.application = application;
    }

    @Override
    public void accept(Object event) throws Exception {
        this.application.onUserEvent((Integer) event);
    }
}
