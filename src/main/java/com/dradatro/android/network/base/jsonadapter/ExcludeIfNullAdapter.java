package com.dradatro.android.network.base.jsonadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Base class to implement primitive types adapters that will not write
 * nulls into JSON, but still parse them correctly.
 */
abstract class ExcludeIfNullAdapter extends TypeAdapter<Object> {
    private final Class type;

    /**
     * Constructor
     *
     * @param type the boxed type read and written by this adapter
     */
    protected ExcludeIfNullAdapter(Class type) {
        if (type == null) {
            throw new IllegalArgumentException("type must not be null!");
        }
        this.type = type;
    }

    @SuppressWarnings("squid:S1905")
    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            boolean oldSerializeNulls = out.getSerializeNulls();
            out.setSerializeNulls(false);
            out.nullValue();
            out.setSerializeNulls(oldSerializeNulls);
        } else {
            if (type == Boolean.class) {
                out.value((Boolean) value);
            } else if (type == String.class) {
                out.value((String) value);
            } else if (type == Double.class) {
                out.value((Double) value);
            } else if (type == Long.class) {
                out.value((Long) value);
            } else if (type.getSuperclass() == Number.class) {
                // Byte, Short, Integer and Float are children of Number
                out.value((Number) value);
            }
        }
    }

    @SuppressWarnings("squid:S1905")
    @Override
    public Object read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (type == Boolean.class) {
            return in.nextBoolean();
        } else if (type == Double.class) {
            return in.nextDouble();
        } else if (type == Integer.class) {
            return in.nextInt();
        } else if (type == Long.class) {
            return in.nextLong();
        } else if (type.getSuperclass() == Number.class) {
            Double num = in.nextDouble();
            // narrow the parsed double to the requested type
            if (type == Byte.class) {
                return num.byteValue();
            } else if (type == Float.class) {
                return num.floatValue();
            } else if (type == Short.class) {
                return num.shortValue();
            }
        } else if (type == String.class) {
            return in.nextString();
        }
        // unsupported types yield null
        return null;
    }
}
