/*
 * Holds a fixed printer and parser pair with an optional locale and chronology, and makes copies
 * that differ only in their chronology.
 */
package app.core;

import org.joda.time.Chronology;

import java.util.Locale;

public class PatternFormatter {

    private final PrinterBase printer;
    private final ParserBase parser;
    private final Locale locale;
    private final Chronology chronology;

    public PatternFormatter(PrinterBase printer, ParserBase parser) {
        this.printer = printer;
        this.parser = parser;
        // The public constructor leaves locale and chronology null; withChronology is the only way
        // shown to set a chronology.
        this.locale = null;
        this.chronology = null;
    }

    private PatternFormatter(
            PrinterBase printer, ParserBase parser, Locale locale, Chronology chronology) {

        this.printer = printer;
        this.parser = parser;
        this.locale = locale;
        this.chronology = chronology;
    }

    public PrinterBase getPrinter() {
        return printer;
    }

    public ParserBase getParser() {
        return parser;
    }

    /**
     * Returns a formatter that uses the given chronology, or this one if it already does.
     *
     * @param chronology chronology to use
     * @return formatter using the chronology
     */
    public PatternFormatter withChronology(Chronology chronology) {
        // Compares by identity, not equals, so an equal but distinct chronology still yields a new
        // formatter, while the same instance returns this.
        if (chronology == this.chronology) {
            return this;
        }
        // The locale is carried over, and the printer and parser objects are shared with this
        // formatter.
        return new PatternFormatter(printer, parser, locale, chronology);
    }

}
