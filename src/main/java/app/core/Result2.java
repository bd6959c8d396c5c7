/*
 * Base type for three result shapes: empty, an integer range with a start and an end, or a list of
 * ResultItem.
 */
package app.core;

import java.util.List;

public class Result2 {

    public static final class EmptyResult extends Result2 {
        EmptyResult() {
        }
    }

    /**
     * Start and end are stored as given, and no ordering between them is checked.
     */
    public static  final class RangeResult extends Result2 {
        private final int rangeStart;
        private final int rangeEnd;

        RangeResult(final int rangeStart, final int rangeEnd) {
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
        }

        public int getRangeStart() {
            return rangeStart;
        }

        public int getRangeEnd() {
            return rangeEnd;
        }
    }


    public static  final class ItemsResult extends Result2 {
        private final List<ResultItem> items;

        /**
         * Package-private constructors mean only app.core code creates these results. The list is
         * kept as passed.
         */
        ItemsResult(final List<ResultItem> items) {
            this.items = items;
        }

        public List<ResultItem> getItems() {
            return items;
        }
    }
}
