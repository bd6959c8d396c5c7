package app.core;

import android.arch.lifecycle.Lifecycle;
import android.support.annotation.NonNull;

/**
 * Exposes the {@link Lifecycle} of the implementing component.
 */
public interface LifecycleProvider {

    @NonNull
    Lifecycle getLifecycle();
}
