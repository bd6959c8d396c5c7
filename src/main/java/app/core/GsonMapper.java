/*
 * Converts between JSON strings and objects of one fixed class, which is given in the constructor,
 * using Gson through GsonInstrumentation.
 */
package app.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

public class GsonMapper<T> implements Converter2<T> {
    private Class<T> type;

    public GsonMapper(Class<T> type) {
        this.type = type;
    }

    @Override
    public T parse(String json) {
        // An empty or null string returns null without trying to parse it. A parse failure is
        // logged and also yields null, so callers cannot tell the two cases apart.
        if (TextUtils.isEmpty(json)) return null;

        try {
            Gson gson = new Gson();
            return (gson instanceof Gson ? GsonInstrumentation.fromJson(gson, json, type) : gson.fromJson(json, type));
        } catch (Exception ex) {
            Logger.log("GsonDataMapper", "Could not deserialize json of type " + type);
        }
        return null;
    }

    @Override
    public String format(T object) {
        Gson gson = new Gson();
        return (gson instanceof Gson ? GsonInstrumentation.toJson(gson, object) : gson.toJson(object));
    }
}
