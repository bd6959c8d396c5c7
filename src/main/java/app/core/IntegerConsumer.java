/*
 * Casts each accepted value to Integer and passes it to the application's handleValue, so a value
 * of any other type throws ClassCastException.
 */
package app.core;

import com.dradatro.android.common.util.DradatroBaseApplication;

public final class IntegerConsumer implements ErrorCallback {
    private final DradatroBaseApplication application;

    public IntegerConsumer(DradatroBaseApplication application) {
        this.application = application;
    }

    @Override
    public void accept(Object financpoint) throws Exception {
        this.application.handleValue((Integer) financpoint);
    }
}
