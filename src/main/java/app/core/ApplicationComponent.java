/*
 * The application-wide component DradatroBaseApplication.createApplicationComponent hands out; it
 * gives access to the application it belongs to.
 */
package app.core;

import android.app.Application;

public interface ApplicationComponent {
    Application getApplication();
}
