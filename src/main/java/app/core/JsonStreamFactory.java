/*
 * Builds JSON parsers and generators over readers, writers, streams and strings, all sharing one
 * configuration. Each call first creates an ExportOptions context holding this thread's buffer
 * recycler, the source and a resource-managed flag. It then runs the optional input or output
 * decorator, and finally builds a concrete parser or generator with the current feature bit sets.
 * Factory features control how field names go into the shared root symbol table. Generator
 * settings such as character escapes and the root value separator are copied onto each new
 * generator.
 */
package app.core;

import com.fasterxml.jackson.core.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.Writer;
import java.lang.ref.SoftReference;

public class JsonStreamFactory implements Serializable {
    private static final SerializedString DEFAULT_ROOT_VALUE_SEPARATOR = JsonPrettyPrinter.ROOT_VALUE_SEPARATOR;

    /**
     * Each constant owns one bit, chosen by its ordinal, in the factory feature mask.
     */
    public enum FactoryFeature {
        INTERN_FIELD_NAMES(true),
        CANONICALIZE_FIELD_NAMES(true);
        
        private final boolean enabledByDefault;

        private FactoryFeature(boolean defaultState) {
            this.enabledByDefault = defaultState;
        }

        /**
         * ORs together the masks of the constants enabled by default. Both are enabled, so the
         * masks 1 (ordinal 0) and 2 (ordinal 1) combine to give 3.
         */
        public static int collectDefaults() {
            int flags = 0;
            for (FactoryFeature f : values()) {
                if (f.isEnabledByDefault()) {
                    flags |= f.getMask();
                }
            }
            return flags;
        }

        public boolean isEnabledByDefault() {
            return this.enabledByDefault;
        }

        public int getMask() {
            // The mask depends on declaration order, so reordering the constants changes the
            // stored flags.
            return 1 << ordinal();
        }
    }

    static {
        // The static final defaults declared further down are assigned here once, at class
        // initialisation, before any constructor can read them.
        DEFAULT_FACTORY_FEATURES = FactoryFeature.collectDefaults();
        DEFAULT_PARSER_FEATURES = JsonParser.ParserFeature.getMask();
        DEFAULT_GENERATOR_FEATURES = JsonGenerator.GeneratorFeature.collectDefaults();
        BUFFER_RECYCLER_REF = new ThreadLocal<>();
    }
    /**
     * Transient, so it is rebuilt by readResolve after deserialisation instead of being
     * serialised.
     */
    protected final transient SymbolTable _rootSymbolTable;
    protected final transient BufferPool _bufferPool;
    protected ObjectCodec _objectCodec;
    /**
     * Bit sets that are tested and changed through each enum's getMask.
     */
    protected int _factoryFeatures;
    protected int _parserFeatures;
    protected int _generatorFeatures;
    protected CharacterEscapes _characterEscapes;
    protected InputDecorator _inputDecorator;
    protected ExportFormatter _outputDecorator;
    protected SerializedString _rootValueSeparator;
    protected static final int DEFAULT_FACTORY_FEATURES;
    protected static final int DEFAULT_PARSER_FEATURES;
    protected static final int DEFAULT_GENERATOR_FEATURES;
    protected static final ThreadLocal<SoftReference<BufferPool2>> BUFFER_RECYCLER_REF;

    public JsonStreamFactory() {
        this(null);
    }

    public JsonStreamFactory(ObjectCodec oc) {
        this._rootSymbolTable = SymbolTable.createRoot();
        this._bufferPool = BufferPool.create();
        this._factoryFeatures = DEFAULT_FACTORY_FEATURES;
        this._parserFeatures = DEFAULT_PARSER_FEATURES;
        this._generatorFeatures = DEFAULT_GENERATOR_FEATURES;
        this._rootValueSeparator = DEFAULT_ROOT_VALUE_SEPARATOR;
        this._objectCodec = oc;
    }

    /**
     * Deserialisation yields a fresh factory that keeps only the codec. Feature flags, escapes,
     * decorators and the separator all return to their defaults.
     */
    protected Object readResolve() {
        return new JsonStreamFactory(this._objectCodec);
    }

    // One recycler per thread, held softly so it can be reclaimed under memory pressure.
    public BufferPool2 getBufferRecycler() {
        BufferPool2 br = null;
        SoftReference<BufferPool2> ref = BUFFER_RECYCLER_REF.get();
        if (ref != null) {
            br = ref.get();
        }
        if (br != null) {
            return br;
        }
        BufferPool2 br2 = new BufferPool2();
        BUFFER_RECYCLER_REF.set(new SoftReference<>(br2));
        return br2;
    }

    public JsonStreamFactory disableGeneratorFeature(JsonGenerator.GeneratorFeature f) {
        // Clears only this feature's bit and returns this factory, so calls can be chained.
        this._generatorFeatures &= ~f.getMask();
        return this;
    }

    protected JsonGenerator wrapWriter(Writer out, ExportOptions ctxt) throws IOException {
        return buildWriterGenerator(out, ctxt);
    }

    public JsonStreamFactory enableGeneratorFeature(JsonGenerator.GeneratorFeature f) {
        this._generatorFeatures |= f.getMask();
        return this;
    }

    public final JsonStreamFactory configureGeneratorFeature(JsonGenerator.GeneratorFeature f, boolean state) {
        // Lets a boolean choose between enabling and disabling a feature.
        return state ? enableGeneratorFeature(f) : disableGeneratorFeature(f);
    }

    public JsonGenerator createGeneratorWithEncoding(OutputStream out, JsonEncoding enc) throws IOException {
        ExportOptions ctxt = createContext(out, false);
        ctxt.setEncoding(enc);
        // UTF-8 output skips any Writer and goes to the byte generator through the stream
        // decorator. Every other encoding is wrapped in a Writer, then in the writer decorator.
        if (enc == JsonEncoding.UTF8) {
            OutputStream out2 = this._outputDecorator != null ? this._outputDecorator.encodeToStream(ctxt, out) : out;
            return buildStreamGenerator(out2, ctxt);
        }
        Writer w = createWriter(out, enc, ctxt);
        if (this._outputDecorator != null) {
            w = this._outputDecorator.encodeToWriter(ctxt, w);
        }
        return wrapWriter(w, ctxt);
    }

    protected Writer createWriter(OutputStream out, JsonEncoding enc, ExportOptions ctxt) throws IOException {
        if (enc == JsonEncoding.UTF8) {
            return new Utf8Writer(ctxt, out);
        }
        // enc.getJavaName supplies the charset name, so an unsupported name makes the
        // OutputStreamWriter constructor throw.
        return new OutputStreamWriter(out, enc.getJavaName());
    }

    @Deprecated
    protected JsonParser buildStreamParser(InputStream in, ExportOptions ctxt) throws IOException, JsonParseException {
        // Passes the root symbol table together with both factory feature flags into the stream
        // parser's builder.
        return new StreamJsonParser(ctxt, in).buildParser(this._parserFeatures, this._objectCodec, this._bufferPool, this._rootSymbolTable, isFactoryFeatureEnabled(FactoryFeature.CANONICALIZE_FIELD_NAMES), isFactoryFeatureEnabled(FactoryFeature.INTERN_FIELD_NAMES));
    }

    public JsonParser createParser(Reader r) throws IOException, JsonParseException {
        ExportOptions ctxt = createContext(r, false);
        // The decorator, when present, may replace the reader before the parser sees it. The
        // context still refers to the original reader.
        Reader r2 = this._inputDecorator != null ? this._inputDecorator.decorate(ctxt, r) : r;
        return createReaderParser(r2, ctxt);
    }

    protected JsonParser createReaderParser(Reader r, ExportOptions ctxt) throws IOException, JsonParseException {
        return buildReaderParser(r, ctxt);
    }

    @Deprecated
    protected JsonParser buildReaderParser(Reader r, ExportOptions ctxt) throws IOException, JsonParseException {
        // Every reader parser gets its own child of the root symbol table, configured by the
        // canonicalize and intern flags.
        return new ReaderJsonParser(ctxt, this._parserFeatures, r, this._objectCodec, this._rootSymbolTable.makeChild(isFactoryFeatureEnabled(FactoryFeature.CANONICALIZE_FIELD_NAMES), isFactoryFeatureEnabled(FactoryFeature.INTERN_FIELD_NAMES)));
    }

    public JsonParser createParserFromString(String c) throws IOException, JsonParseException {
        Reader r = new StringReader(c);
        // Marked resource-managed because the factory created this StringReader itself. Sources
        // supplied by callers are passed false.
        ExportOptions ctxt = createContext(r, true);
        Reader r2 = this._inputDecorator != null ? this._inputDecorator.decorate(ctxt, r) : r;
        return createReaderParser(r2, ctxt);
    }

    protected ExportOptions createContext(Object srcRef, boolean resourceManaged) {
        // Every context shares this thread's recycler, so parsers made on one thread draw from the
        // same buffers.
        return new ExportOptions(getBufferRecycler(), srcRef, resourceManaged);
    }

    public final boolean isFactoryFeatureEnabled(FactoryFeature f) {
        return (this._factoryFeatures & f.getMask()) != 0;
    }

    protected JsonParser createStreamParser(InputStream in, ExportOptions ctxt) throws IOException, JsonParseException {
        return buildStreamParser(in, ctxt);
    }

    public JsonParser createParserFromStream(InputStream in) throws IOException, JsonParseException {
        ExportOptions ctxt = createContext(in, false);
        InputStream in2 = this._inputDecorator != null ? this._inputDecorator.decorate(ctxt, in) : in;
        return createStreamParser(in2, ctxt);
    }

    @Deprecated
    protected JsonGenerator buildStreamGenerator(OutputStream out, ExportOptions ctxt) throws IOException {
        ByteJsonGenerator g = new ByteJsonGenerator(ctxt, this._generatorFeatures, this._objectCodec, out);
        if (this._characterEscapes != null) {
            g.setCharacterEscapes(this._characterEscapes);
        }
        SerializedString rootSep = this._rootValueSeparator;
        // Compared by reference, so the generator's separator is overridden only when another
        // instance has been assigned.
        if (rootSep != DEFAULT_ROOT_VALUE_SEPARATOR) {
            g.setRootValueSeparator(rootSep);
        }
        return g;
    }

    public JsonGenerator createGenerator(Writer out) throws IOException {
        ExportOptions ctxt = createContext(out, false);
        // Unlike createGeneratorWithEncoding, this path never uses the byte generator, whatever
        // the writer's encoding.
        Writer w = this._outputDecorator != null ? this._outputDecorator.encodeToWriter(ctxt, out) : out;
        return wrapWriter(w, ctxt);
    }

    @Deprecated
    protected JsonGenerator buildWriterGenerator(Writer out, ExportOptions ctxt) throws IOException {
        WriterJsonGenerator g = new WriterJsonGenerator(ctxt, this._generatorFeatures, this._objectCodec, out);
        if (this._characterEscapes != null) {
            g.setCharacterEscapes(this._characterEscapes);
        }
        SerializedString rootSep = this._rootValueSeparator;
        if (rootSep != DEFAULT_ROOT_VALUE_SEPARATOR) {
            g.setRootValueSeparator(rootSep);
        }
        return g;
    }
}
