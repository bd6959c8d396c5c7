/*
 * A parse element as ParseStepAdapter.wrap returns it: a length estimate, plus parsing text from a
 * position into a joda-time DateTimeParserBucket, as a CharSequence or as a String.
 */
package app.core;

import org.joda.time.format.DateTimeParserBucket;

interface ParseElement {
    int estimateLength();

    int parseInto(DateTimeParserBucket context, CharSequence text, int position);

    int parseString(DateTimeParserBucket context, String text, int position);
}
