/*
 * Keeps only the name, SleepSessionInfo, of a deprecated table; the private constructor blocks
 * instances.
 */
package com.dradatro.android.sleep.contentProvider.tables;

@Deprecated
public class SleepSessionInfo {
    private SleepSessionInfo() {
        // uninstantiable class
    }

    public static class Table {
        public static final String tableName = SleepSessionInfo.class.getSimpleName();
    }
}
