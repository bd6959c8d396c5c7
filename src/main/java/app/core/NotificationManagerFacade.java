/*
 * Contract that takes a string pair with a Context and returns an adjusted pair.
 */
package app.core;

import android.content.Context;

public interface NotificationManagerFacade {

    StringPair adjust( StringPair message, Context context );
}
