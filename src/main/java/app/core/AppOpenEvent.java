/*
 * Action named app_open that carries no parameters. getParams returns null rather than an empty
 * map.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public class AppOpenEvent extends Action {

    @Nullable
    @Override
    public Map<String, Object> getParams() {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return "app_open";
    }
}
