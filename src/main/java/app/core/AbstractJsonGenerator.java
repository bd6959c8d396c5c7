/*
 * A base generator that stores the feature bit set, the codec, a closed flag and the current write
 * context. Each instance starts at the root context. It offers shared checks on feature bits and
 * throws JsonGenerationException for reported errors.
 */
package app.core;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.ObjectCodec;

import java.io.IOException;

public abstract class AbstractJsonGenerator extends JsonGenerator {
    protected ObjectCodec codec;
    protected boolean closed;
    protected int features;
    protected JsonWriteContext writeContext;
    protected boolean writeNumbersAsStrings;

    protected AbstractJsonGenerator(int features, ObjectCodec codec) {
        this.features = features;
        this.writeContext = JsonWriteContext.createRootContext();
        this.codec = codec;
        // Read once at construction, so changing the features field later does not update this
        // flag.
        this.writeNumbersAsStrings = isFeatureEnabled(JsonGenerator.Feature.WRITE_NUMBERS_AS_STRINGS);
    }

    @Override
    public void close() throws IOException {
        // Only sets the flag. Nothing is flushed or released here.
        this.closed = true;
    }

    protected void reportError(String msg) throws JsonGenerationException {
        throw new JsonGenerationException(msg);
    }

    public final JsonWriteContext getWriteContext() {
        return this.writeContext;
    }

    protected abstract void flushBuffer();

    public abstract void writeFieldName(String str) throws IOException, JsonGenerationException;

    @Override
    public JsonGenerator useDefaultPrettyPrinter() {
        // Keeps any printer already set. A default JsonPrettyPrinter is installed only when none
        // exists, and whatever setPrettyPrinter returns is returned.
        if (getPrettyPrinter() != null) {
            return this;
        }
        return setPrettyPrinter(new JsonPrettyPrinter());
    }

    protected void reportUnimplemented() {
        // Throws an unchecked exception, not JsonGenerationException, so callers do not have to
        // declare it.
        throw new RuntimeException("Internal error: should never end up through this code path");
    }

    public final boolean isFeatureEnabled(JsonGenerator.Feature f) {
        return (this.features & f.getMask()) != 0;
    }
}
