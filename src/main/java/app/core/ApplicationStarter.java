/*
 * Runnable that starts the application's deferred startup work, so that work can be handed
 * wherever a Runnable is accepted.
 */
package app.core;

import com.dradatro.android.common.util.DradatroBaseApplication;

public final class ApplicationStarter implements Runnable {

    private final DradatroBaseApplication application;

    public ApplicationStarter( DradatroBaseApplication dradatroBaseApplication ) {
        this.application = dradatroBaseApplication;
    }

    @Override
    public void run() {
        this.application.ensureInitialized();
    }
}
