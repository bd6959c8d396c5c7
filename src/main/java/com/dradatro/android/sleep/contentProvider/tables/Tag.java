/*
 * Keeps only the name, Tag, of a deprecated table and cannot be instantiated.
 */
package com.dradatro.android.sleep.contentProvider.tables;

@Deprecated
public class Tag {
    private Tag() {
        // uninstantiable class
    }

    public static class Table {
        public static final String tableName = Tag.class.getSimpleName();
    }
}
