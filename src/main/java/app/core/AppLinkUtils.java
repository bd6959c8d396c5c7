/*
 * Returns the "al_applink_data" Bundle extra of the given Intent.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;

public final class AppLinkUtils {

    public static Bundle getAppLinkData(final Intent intent) {
        return intent.getBundleExtra("al_applink_data");
    }
}
