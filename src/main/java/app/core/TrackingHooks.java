/*
 * Static initialize and release hooks whose bodies are empty, so calling them has no effect.
 */
package app.core;

public class TrackingHooks {

    public static void initialize() {
    }

    public static void release() {
	}

}
