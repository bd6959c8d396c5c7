/*
 * Single process-wide static boolean, false until some code sets it.
 */
package app.core;

public class FeatureFlags2 {
    public static boolean enabled;
}
