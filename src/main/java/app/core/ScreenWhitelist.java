/*
 * Decides whether EventBus2 may tag a screen: with no whitelist set every screen may be tagged,
 * otherwise only the names it holds.
 */
package app.core;

import java.util.Set;

public final class ScreenWhitelist {

    private ScreenWhitelist() {
    }

    public static boolean contains(Set<String> whitelist, String screenName) {
        return whitelist == null || whitelist.contains(screenName);
    }
}
