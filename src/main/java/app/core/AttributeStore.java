/*
 * Keeps CRM attributes that were saved on the device as one JSON object string in the app's private
 * "crm_attributes" preferences. readJson gives that string, or null when nothing was saved.
 */
package app.core;

import android.content.Context;

public final class AttributeStore {
    public static final AttributeStore INSTANCE = new AttributeStore();

    private static final String PREFS_NAME = "crm_attributes";
    private static final String KEY_ATTRIBUTES = "attributes";

    private AttributeStore() {}

    public final String readJson(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_ATTRIBUTES, null);
    }
}
