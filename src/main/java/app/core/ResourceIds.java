/*
 * Groups string resource ids: four copy constants from the app's generated R class and one is a
 * fixed integer literal.
 */
package app.core;

import com.dradatro.android.sleepbetter.lite.R;

public final class ResourceIds {
    public static final class Strings {
        public static final int status_bar_notification_info_overflow = 2131887111;
        public static final int flavor_contentprovider_shared_files = R.string.flavor_contentprovider_shared_files;
        public static final int sleep_phase_awake = R.string.sleep_phase_awake;
        public static final int sleep_phase_deep = R.string.sleep_phase_deep;
        public static final int sleep_phase_light = R.string.sleep_phase_light;
    }
}
