/*
 * Wraps a non-null string and caches its UTF-8 bytes on first request. Java serialization writes
 * only the string, as modified UTF-8. On reading, readObject stores it in a transient field, and
 * readResolve swaps the half-built instance for a new one built from that string, so the final
 * value field is set properly.
 */
package app.core;

import com.fasterxml.jackson.core.io.JsonStringEncoder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializedString2 implements SerializedString, Serializable
{
    /**
     * Actual String value.
     */
    protected final String value;

    transient protected String deserializedValue;

    // UTF-8 encoded form of the value, cached once computed
    protected byte[] encodedBytes;

    public SerializedString2(String v)
    {
        if (v == null) { // sanity check
            throw new IllegalStateException("Null String illegal for SerializedString");
        }
        value = v;
    }
    
    private void readObject(ObjectInputStream in) throws IOException {
         deserializedValue = in.readUTF();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
         // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
         out.writeUTF(value);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        // Comparing exact classes stops a subclass instance from ever equalling an instance of
        // this class.
        if (o == null || o.getClass() != getClass()) return false;
        SerializedString2 otherStr = (SerializedString2) o;
        return value.equals(otherStr.value);
    }

    @Override public final int hashCode() { return value.hashCode(); }

    protected Object readResolve() {
        return new SerializedString2(deserializedValue);
    }
    
    @Override public final String toString() { return value; }
    @Override public final String getValue() { return value; }

    @Override
    public final byte[] asBytes() {
        byte[] b = encodedBytes;
        // The cache is filled lazily without locking, so concurrent callers may each encode. The
        // cached array itself is returned, so callers must not modify it.
        if (b == null) {
            b = JsonStringEncoder.getInstance().encodeAsUTF8(value);
            encodedBytes = b;
        }
        return b;
    }
}
