/*
 * Reads the first JSON:API error of an unsuccessful response; when the body has none, the HTTP
 * status alone is filled in.
 */
package app.core;

import com.dradatro.android.network.base.data.CommunicationError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Response;

public final class ErrorConverter {
    private final Gson gson = new Gson();

    /**
     * Never returns null. A missing body, a body that is not JSON, or a missing or empty "errors"
     * array leaves an empty CommunicationError. For example, a 404 with an HTML body gives status
     * "404" and nothing else.
     */
    public CommunicationError convert(Response<?> response) {
        CommunicationError error = null;
        try {
            if (response.errorBody() != null) {
                JsonObject json = gson.fromJson(response.errorBody().string(), JsonObject.class);
                // Gson gives null for an empty body. An "errors" member that is not an array
                // throws, and the catch below handles it.
                JsonArray errors = json == null ? null : json.getAsJsonArray("errors");
                if (errors != null && errors.size() > 0) {
                    error = gson.fromJson(errors.get(0), CommunicationError.class);
                }
            }
        } catch (Exception e) {
            Logger.warn("ErrorConverter", "cannot read error body", e);
        }
        if (error == null) {
            error = new CommunicationError();
        }
        // The HTTP code is used only when the body's error has no status; a status sent in the
        // body is kept.
        if (error.getStatus() == null) {
            error.setStatus(String.valueOf(response.code()));
        }
        return error;
    }
}
