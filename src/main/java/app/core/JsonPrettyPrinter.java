/*
 * Formats JSON output by writing raw separators and indentation between the tokens a JsonGenerator
 * emits, through hooks the generator calls around root values, objects, entries and arrays. Object
 * entries go through _objectIndenter, which defaults to a new line, and array values go through
 * _arrayIndenter, which defaults to a single space. The only mutable state is _nesting. It rises
 * in the start hooks and falls in the end hooks, and only for indenters that are not inline, so
 * every start call must be matched by its end call. With the defaults, {"a":[1,2]} prints as a
 * brace, then a new line, then  "a" : [ 1, 2 ], then a new line and the closing brace.
 */
package app.core;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.io.SerializedString;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;

/**
 * Pretty printer that puts object entries on separate, indented lines
 * and separates array values with single spaces.
 */
@SuppressWarnings("serial")
public class JsonPrettyPrinter implements PrettyPrinter, com.fasterxml.jackson.core.PrettyPrinter, Serializable
{
    /*
    /**********************************************************
    /* Config, indentation
    /**********************************************************
     */

    /**
     * Indenter used for object entries; by default every entry starts
     * on its own indented line (see {@link #_arrayIndenter} for arrays).
     */
    protected Indenter _objectIndenter = NewlineIndenter.instance;

    /**
     * Indenter used for array values; by default a single space.
     */
    protected Indenter _arrayIndenter = SpaceIndenter.instance;

    /**
     * Whether the colon between a field name and its value is surrounded
     * by spaces.
     */
    protected boolean _spacesInObjectEntries = true;

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    /**
     * Constructor that specifies separator String to use between root values; if null,
     * no separator is printed.
     *
     * @param rootSeparator String to use as output separator between consecutively output
     *   root-level JSON values (if any); if null, none is printed.
     */
    public JsonPrettyPrinter(SerializableString rootSeparator) {
        // A null separator is kept as is, and writeRootValueSeparator then writes nothing between
        // root values.
        _rootSeparator = rootSeparator;
    }


    /**
     * The default separator is ROOT_VALUE_SEPARATOR, a single space, so two root values print as
     * {...} {...}.
     */
    public JsonPrettyPrinter() { this(ROOT_VALUE_SEPARATOR); }

    /*
    /**********************************************************
    /* PrettyPrinter implementation
    /**********************************************************
     */

    @Override
    public void writeRootValueSeparator(JsonGenerator jg) throws IOException, JsonGenerationException
    {
        // Nothing is written when _rootSeparator is null, so consecutive root values run together.
        if (_rootSeparator != null) {
            jg.writeRaw(_rootSeparator);
        }
    }

    @Override
    public void writeStartObject(JsonGenerator jg) throws IOException, JsonGenerationException
    {
        jg.writeRaw('{');
        // Depth is tracked only for a line-breaking indenter, because an inline one ignores the
        // level; with the default newline indenter a top-level object raises _nesting from 0 to 1.
        if (!_objectIndenter.isInline()) {
            ++_nesting;
        }
    }

    @Override
    public void beforeObjectEntries(JsonGenerator jg) throws IOException, JsonGenerationException
    {
        // This indents the first entry at the new depth; inside a top-level object (_nesting 1) it
        // writes a line break and two spaces.
        _objectIndenter.writeIndentation(jg, _nesting);
    }

    /**
     * Method called after an object field has been output, but before
     * value is output.
     *<p>
     * Outputs a colon, with spaces on both sides if so configured.
     */
    @Override
    public void writeObjectFieldValueSeparator(JsonGenerator jg) throws IOException, JsonGenerationException
    {
        // With spaces the entry prints as "a" : 1, without them as "a":1.
        if (_spacesInObjectEntries) {
            jg.writeRaw(" : ");
        } else {
            jg.writeRaw(':');
        }
    }

    /**
     * Method called after an object entry (field:value) has been completely
     * output, and before another value is to be output.
     *<p>
     * Outputs a comma followed by the object indentation.
     */
    @Override
    public void writeObjectEntrySeparator(JsonGenerator jg) throws IOException, JsonGenerationException
    {
        jg.writeRaw(',');
        // Each following entry gets the same depth as the first, so sibling entries line up.
        _objectIndenter.writeIndentation(jg, _nesting);
    }

    /**
     * Method called before closing an object, after outputting all contents,
     * so that indentation can be done.
     */
    @Override
    public void writeEndObject(JsonGenerator jg, int nrOfEntries) throws IOException, JsonGenerationException
    {
        // Depth drops before the closing indentation is written, so the brace aligns with the line
        // that opened the object; for a top-level object _nesting goes from 1 to 0 and the brace
        // starts a line with no indent.
        if (!_objectIndenter.isInline()) {
            --_nesting;
        }
        // An object with no entries prints as { } on one line instead of a brace on its own line.
        if (nrOfEntries > 0) {
            _objectIndenter.writeIndentation(jg, _nesting);
        } else {
            jg.writeRaw(' ');
        }
        jg.writeRaw('}');
    }

    @Override
    public void writeStartArray(JsonGenerator jg) throws IOException, JsonGenerationException
    {
        // The default array indenter is inline, so arrays leave _nesting unchanged, and an object
        // inside an array indents at the depth of the enclosing object.
        if (!_arrayIndenter.isInline()) {
            ++_nesting;
        }
        jg.writeRaw('[');
    }

    @Override
    public void beforeArrayValues(JsonGenerator jg) throws IOException, JsonGenerationException
    {
        // With the default indenter this puts a space after the bracket, as in [ 1.
        _arrayIndenter.writeIndentation(jg, _nesting);
    }

    @Override
    public void writeArrayValueSeparator(JsonGenerator jg) throws IOException, JsonGenerationException
    {
        jg.writeRaw(',');
        // Values are written as a comma plus a space, giving [ 1, 2.
        _arrayIndenter.writeIndentation(jg, _nesting);
    }

    @Override
    public void writeEndArray(JsonGenerator jg, int nrOfValues) throws IOException, JsonGenerationException
    {
        // Only a non-inline indenter has changed the depth in writeStartArray, so only that case
        // is undone here.
        if (!_arrayIndenter.isInline()) {
            --_nesting;
        }
        // A non-empty array gets a closing space, as in [ 1, 2 ], and an empty one prints as [ ].
        if (nrOfValues > 0) {
            _arrayIndenter.writeIndentation(jg, _nesting);
        } else {
            jg.writeRaw(' ');
        }
        jg.writeRaw(']');
    }

    /*
    /**********************************************************
    /* Helper classes
    /**********************************************************
     */

    /**
     * Interface that defines objects that can produce indentation used
     * to separate object entries and array values.
     */
    public interface Indenter {
        /**
         * Writes the indentation for the given nesting level.
         */
        void writeIndentation(JsonGenerator jg, int level) throws IOException, JsonGenerationException;

        /**
         * Whether this indenter stays on the same line; nesting depth is
         * only tracked for indenters that are not inline.
         */
        boolean isInline();
    }

    /**
     * Indenter that starts a new line and indents it by two spaces
     * per nesting level.
     */
    public static class NewlineIndenter implements Indenter, Serializable {
        /**
         * A shared instance is enough because writeIndentation keeps no state and takes the depth
         * as an argument.
         */
        public static NewlineIndenter instance = new NewlineIndenter();

        @Override
        public void writeIndentation(JsonGenerator jg, int level) throws IOException, JsonGenerationException {
            // The level is doubled to get a space count and written in pieces of at most
            // SPACE_COUNT; level 40 gives 80 spaces, written as one piece of 64 and then 16. Level
            // 0 writes only the line break.
            jg.writeRaw(systemLineSeparator);
            if (level > 0) {
                level += level; // 2 spaces per level
                while (level > SPACE_COUNT) {
                    jg.writeRaw(SPACES, 0, SPACE_COUNT);
                    level -= SPACE_COUNT;
                }
                jg.writeRaw(SPACES, 0, level);
            }
        }

        @Override
        public boolean isInline() { return false; }

        // Static data used by this indenter
        final static String systemLineSeparator;

        static {
            // If reading the property throws or returns null, "\n" is used as the line break.
            String lf = null;
            try {
                lf = System.getProperty("line.separator");
            } catch (Throwable t) { } // access error, fall back to default

            systemLineSeparator = (lf == null) ? "\n" : lf;
        }

        /**
         * The space buffer is filled once in the static block below and only ever read, in slices.
         */
        final static char[] SPACES = new char[64];

        static {
            Arrays.fill(SPACES, ' ');
        }

        /**
         * This is the largest piece that writeIndentation writes in one call.
         */
        final static int SPACE_COUNT = SPACES.length;
    }

    /**
     * Indenter that outputs a single space.
     */
    public static class SpaceIndenter implements Indenter, Serializable {
        /**
         * The level argument is ignored, so this indenter keeps no depth and one instance can
         * serve every printer.
         */
        public static SpaceIndenter instance = new SpaceIndenter();

        public SpaceIndenter() { }

        @Override
        public void writeIndentation(JsonGenerator jg, int level) throws IOException, JsonGenerationException {
            // Every separator position gets exactly one space, whatever the depth.
            jg.writeRaw(' ');
        }

        @Override
        public boolean isInline() { return true; }
    }

    /**
     * This is the default separator used by the no-argument constructor.
     */
    public final static SerializedString ROOT_VALUE_SEPARATOR = new SerializedString(" ");
    /**
     * The field is set only by the constructor and may be null.
     */
    protected final SerializableString _rootSeparator;

    /**
     * Current nesting depth; needed for indentation purposes
     */
    protected transient int _nesting = 0;
}
