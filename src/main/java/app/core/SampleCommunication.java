/*
 * Sets up JSON handling for the sample endpoint: document deserializers for sample and trace
 * structures, output that leaves out any field of type SampleType and writes nulls explicitly, and
 * a resource adapter that picks attribute classes through SampleType.parse. Resources of type
 * "event_trace" skip that lookup: their "trace" member is kept as raw JSON text in a
 * TraceAttributes, and all other types go to the base adapter's deserialization.
 */
package app.core;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.sample.SampleEndpoint;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.communication.SampleStructure;
import com.dradatro.android.network.sample.data.communication.TraceStructure;
import com.dradatro.android.network.sample.data.trace.TraceAttributes;

/**
 * The Http communication implementation for samples.
 */
public final class SampleCommunication extends BaseCommunication<SampleEndpoint>
{
    /**
     * Constructor to create a new instance of {@link SampleCommunication}.
     *
     * @param configuration the configuration for the communication services
     */
    SampleCommunication(final NetworkConfiguration configuration)
    {
        super(SampleEndpoint.class, configuration);
    }

    @Override
    protected void configureGson(final GsonBuilder gsonBuilder)
    {
        // Registered only for serialization, so fields of type SampleType are dropped from
        // outgoing JSON but still read from incoming JSON.
        ExclusionStrategy exclusionStrategy = new ExclusionStrategy()
        {
            @Override
            public boolean shouldSkipField(final FieldAttributes f)
            {
                return false;
            }

            @Override
            public boolean shouldSkipClass(final Class<?> clazz)
            {
                if (clazz.equals(SampleType.class))
                {
                    return true;
                }
                return false;
            }
        };

        gsonBuilder.registerTypeAdapter(SampleStructure.class, new DocumentDeserializer<>(SampleStructure.class));
        gsonBuilder.registerTypeAdapter(TraceStructure.class, new DocumentDeserializer<>(TraceStructure.class));
        gsonBuilder.addSerializationExclusionStrategy(exclusionStrategy);
        // serializeNulls writes null fields as explicit JSON nulls instead of leaving them out.
        gsonBuilder.serializeNulls();
    }

    @Override
    protected String getLogTag()
    {
        return "SampleCommunication";
    }

    @Override
    protected String getCacheName()
    {
        // The cache name is the same string as the log tag.
        return "SampleCommunication";
    }

    @Override
    protected long getCacheSize()
    {
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        return 10 * 1024 * 1024;
    }

    @Override
    protected ResourceAdapter createResourceAdapter()
    {
        // A new adapter object is built on each call, unlike the single static adapter in
        // NutritionCommunication.
        return new ResourceAdapter()
        {
            @Override
            protected Attributes deserializeAttributes(String typeRaw, JsonElement je, JsonDeserializationContext context)
            {
                if (typeRaw.equals("event_trace"))
                {
                    // The trace is kept as its raw JSON text
                    TraceAttributes traceAttributes = new TraceAttributes();
                    JsonObject jsonObject = je.getAsJsonObject();
                    // toString on a JsonElement gives its JSON text, so an object stays as {"a":1}
                    // and a string value keeps its surrounding quotes.
                    String trace = jsonObject.get("trace").toString();
                    traceAttributes.setTrace(trace);
                    return traceAttributes;
                }
                return super.deserializeAttributes(typeRaw, je, context);
            }

            @Override
            protected Class<? extends Attributes> getAttributesClass(String typeRaw)
            {
                // Every type other than event_trace gets its attributes class from the parsed
                // SampleType.
                SampleType sampleType = SampleType.parse(typeRaw);
                return sampleType.getAttributesClass();
            }
        };
    }
}
