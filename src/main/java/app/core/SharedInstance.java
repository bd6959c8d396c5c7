/*
 * Holds one eagerly created instance; the private constructor blocks any other.
 */
package app.core;

public final class SharedInstance {
    public static final SharedInstance INSTANCE = new SharedInstance();

    private SharedInstance() {
    }
}
