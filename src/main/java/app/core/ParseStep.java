/*
 * Declares one parse step: a length estimate, plus parsing text from a position into a
 * ParseContext.
 */
package app.core;

import org.joda.time.format.DateTimeParserBucket;

interface ParseStep {
    int estimateLength();

    int parseInto(DateTimeParserBucket context, CharSequence text, int position);
}
