/*
 * Describes the "logout" event, which carries no parameters.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * Model for logout event call.
 */
public class LogoutEvent extends Action {

    @NonNull
    @Override
    public String getName() {
        return "logout";
    }

    @Nullable
    @Override
    public Map<String, Object> getParams() {
        // Returns null rather than an empty map, so callers must handle a null parameter map.
        return null;
    }

}
