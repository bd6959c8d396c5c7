/*
 * Default ApplicationComponent: holds the application that created it.
 */
package app.core;

import android.app.Application;

public class BaseApplicationComponent implements ApplicationComponent {
    /**
     * Set once in the constructor; getApplication returns this same object every time.
     */
    private final Application application;

    public BaseApplicationComponent(Application application) {
        this.application = application;
    }

    @Override
    public Application getApplication() {
        return application;
    }
}
