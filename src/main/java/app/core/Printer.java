package app.core;

import java.io.IOException;
import java.util.Locale;

/**
 * A type that prints values to an {@link Appendable}.
 */
interface Printer {
    /**
     * Returns the estimated length of the printed output.
     *
     * @return the estimated length
     */
    int estimateLength();

    /**
     * Prints an instant to the appendable.
     *
     * @param appendable the appendable to print to
     * @param instant the instant to print
     * @param chronology the zone of the instant
     * @param displayOffset the display offset
     * @param options the display options
     * @param locale the locale to use
     * @throws IOException if appending fails
     */
    void printInstant(
            Appendable appendable,
            long instant,
            Zone chronology,
            int displayOffset,
            DisplayOptions options,
            Locale locale)
            throws IOException;

    /**
     * Prints a partial to the appendable.
     *
     * @param appendable the appendable to append to
     * @param partial to be formatted
     * @param locale locale that is used to print
     * @throws IOException if appending fails
     */
    void printTo(Appendable appendable, PartialTime partial, Locale locale) throws IOException;
}
