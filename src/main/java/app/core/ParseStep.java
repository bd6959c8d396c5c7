/*
 * Declares one parse step: a length estimate, plus parsing text from a position into a
 * ParseContext.
 */
package app.core;

interface ParseStep {
    int estimateLength();

    int parseInto(ParseContext context, CharSequence text, int position);
}
