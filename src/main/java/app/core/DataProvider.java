/*
 * Supplies the current AdPlacement and offers an operation to clear.
 */
package app.core;

public interface DataProvider {
    AdPlacement getCurrent();

    void clear();
}
