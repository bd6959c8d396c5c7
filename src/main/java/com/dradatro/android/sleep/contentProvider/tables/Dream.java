/*
 * Keeps only the name, Dream, of a deprecated table; the private constructor blocks instances.
 */
package com.dradatro.android.sleep.contentProvider.tables;

@Deprecated
public class Dream {
    private Dream() {
        // uninstantiable class
    }

    @Deprecated
    public static class Table {
        public static final String tableName = Dream.class.getSimpleName();
    }
}
