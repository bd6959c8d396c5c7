/*
 * Declares eight no-argument lifecycle hooks that an implementing component must provide.
 */
package app.core;

public interface LifecycleCallbacks
{
    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onCreate();

    void onDestroy();

    void onRefresh();

    void onReset();
}
