/*
 * Tells whether this is a development build by reading a boolean resource through the application
 * instance's Resources.
 */
package app.core;

import com.dradatro.android.appcontextprovider.RtApplication;

public class BuildFlags {

    private static volatile boolean devBuild = false;
    private static volatile boolean devBuildInitialized = false;

    public static boolean isDevelopmentBuild()
    {
        if (!devBuildInitialized) {
            devBuild = RtApplication.getInstance().getResources().getBoolean(ResourceIds3.Bool.flavor_development_build);
        }
        return devBuild;
    }
}
