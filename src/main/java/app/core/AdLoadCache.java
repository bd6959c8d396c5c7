/*
 * Keeps process-wide, thread-safe static maps keyed by a string built from an ad placement. They
 * hold the last show time, optional custom cooldowns and arbitrary string values. isOnCooldown
 * compares the time since the last recordShown against the cooldown for that key.
 */
package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdLoadCache {
    private static Map<String, Long> lastShownTimes = new ConcurrentHashMap<>();
    private static Map<String, Long> customCooldowns = new ConcurrentHashMap<>();
    private static Map<String, String> stringValues = new ConcurrentHashMap<>();

    public static void recordShown(AdPlacement placement) {
        lastShownTimes.put(buildKey(placement), System.currentTimeMillis());
    }

    /**
     * A custom cooldown set through setCooldown overrides the defaults. A cooldown of -1000 can
     * never exceed a non-negative age, so native, interstitial and other types are never on
     * cooldown by default.
     */
    private static long getCooldown(String key, AdType adType) {
        if(customCooldowns.containsKey(key)) {
            return customCooldowns.get(key);
        }
        switch(adType) {
            case NATIVE:
            case INTERSTITIAL:
                return -1000;
            case BANNER:
                return 15000;
        }
        return -1000;
    }

    /**
     * Example: a banner shown at time t and checked at t+10000 has age 10000 < 15000, so this
     * returns true. A placement never shown returns false.
     */
    public static boolean isOnCooldown(AdPlacement placement) {
        String key = buildKey(placement);
        if(!lastShownTimes.containsKey(key)) {
            return false;
        }
        long lastWhen = lastShownTimes.get(key);
        long cooldown = getCooldown(key, placement.getAdType());
        long age = System.currentTimeMillis() - lastWhen;
        return age < cooldown;
    }

    /**
     * A null size becomes 0 width and height. Placements equal in all six parts share every entry.
     */
    private static String buildKey(AdPlacement placement) {
        return String.format(
            "%s:%s:%s:%d:%d:%d",
            placement.getNetwork(), placement.getAdType(), placement.location,
            placement.getSize() == null ? 0 : placement.getSize().getWidth(),
            placement.getSize() == null ? 0 : placement.getSize().getHeight(),
            placement.getVariant());
    }

    public static void putValue(String value, AdPlacement adPlacement) {
        stringValues.put(buildKey(adPlacement), value);
    }

    public static String getValue(AdPlacement adPlacement) {
        return stringValues.get(buildKey(adPlacement));
    }

    public static void setCooldown(long value, AdPlacement adPlacement) {
        customCooldowns.put(buildKey(adPlacement), value);
    }

}
