/*
 * Lets ParseStep objects be used where a ParseElement is needed. wrap prefers the element a step
 * already provides, then the step itself if it is already an element, and only otherwise builds an
 * adapter. Every method of the adapter forwards to the wrapped step.
 */
package app.core;

import org.joda.time.format.DateTimeParserBucket;

class ParseStepAdapter implements ParseElement, ParseStep {
    static ParseElement wrap(ParseStep step) {
        // A provider's own element takes priority even when the step is also a ParseElement.
        if (step instanceof ParseElementProvider) {
            return ((ParseElementProvider) step).getParseElement();
        }
        if (step instanceof ParseElement) {
            return (ParseElement) step;
        }
        // A null step returns null instead of an adapter.
        return (step == null) ? null : new ParseStepAdapter(step);
    }

    private final ParseStep delegate;

    private ParseStepAdapter(ParseStep delegate) {
        this.delegate = delegate;
    }

    @Override
    public int estimateLength() {
        return delegate.estimateLength();
    }

    @Override
    public int parseInto(DateTimeParserBucket context, CharSequence text, int position) {
        return delegate.parseInto(context, text, position);
    }

    @Override
    public int parseString(DateTimeParserBucket context, String text, int position) {
        // A String is a CharSequence, so the string form reuses parseInto unchanged.
        return delegate.parseInto(context, text, position);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Two adapters are equal exactly when their delegates are equal.
        if (other instanceof ParseStepAdapter) {
            ParseStepAdapter otherWrapper = (ParseStepAdapter) other;
            return delegate.equals(otherWrapper.delegate);
        }
        return false;
    }
}
