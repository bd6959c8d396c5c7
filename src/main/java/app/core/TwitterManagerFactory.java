/*
 * Hands out the TwitterManager for a screen or service.
 */
package app.core;

import android.content.Context;

public final class TwitterManagerFactory {

    private TwitterManagerFactory() {
    }

    public static TwitterManager create(Context context) {
        return new TwitterManager(context);
    }
}
