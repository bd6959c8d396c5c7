package app.core;

import android.app.Application;
import android.content.Context;

import com.dradatro.android.common.facebook.FacebookApp;

/**
 * Holds the app's one FacebookApp (Facebook login, Graph "me", sharing), made on first use with
 * the app's {@link FacebookSettings}.
 */
public final class FacebookHelper2 {

    private static FacebookApp instance;

    private FacebookHelper2() {
    }

    public static synchronized FacebookApp getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookApp((Application) context.getApplicationContext(), FacebookSettings.fromManifest(context));
        }
        return instance;
    }

    public static FacebookApp get(Context context) {
        return getInstance(context);
    }
}
