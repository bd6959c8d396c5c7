/*
 * Persists one optional integer hash in the "ems_me_sdk" preferences file, which MeIdStore also
 * uses. Writes use commit, which finishes the disk write before returning.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPayloadStore {
    private SharedPreferences prefs;

    public LoginPayloadStore(Context context) {
        prefs = context.getSharedPreferences("ems_me_sdk", Context.MODE_PRIVATE);
    }

    /**
     * payloadHash must be non-null, since putInt takes a primitive int.
     */
    public void saveLoginPayloadHash(Integer payloadHash) {
        prefs.edit()
                .putInt("appLoginPayloadHashCode", payloadHash)
                .commit();
    }

    public void clearLoginPayloadHash() {
        prefs.edit()
                .remove("appLoginPayloadHashCode")
                .commit();
    }

    public Integer getLoginPayloadHash() {
        // The contains check lets an absent value return null, distinct from a stored 0.
        return prefs.contains("appLoginPayloadHashCode") ? prefs.getInt("appLoginPayloadHashCode", 0) : null;
    }
}
