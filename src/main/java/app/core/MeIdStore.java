/*
 * Keeps one optional string ID in the same "ems_me_sdk" preferences file as LoginPayloadStore;
 * getMeId returns null when unset, and writes commit synchronously.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class MeIdStore {
    private SharedPreferences prefs;

    public MeIdStore(Context context) {
        prefs = context.getSharedPreferences("ems_me_sdk", Context.MODE_PRIVATE);
    }

    public void clearMeId() {
        prefs.edit().remove("meId").commit();
    }

    public String getMeId() {
        return prefs.getString("meId", null);
    }

    public void setMeId(String meId) {
        prefs.edit().putString("meId", meId).commit();
    }
}
