/*
 * Adds a one-time migration to the shared-preferences storage that runs before a load. On first
 * use, six known user keys held as strings are rewritten as float, integer or long values. A
 * version marker is then stored, so later loads skip the work. isTypeValid probes a key with the
 * typed getter to tell whether a non-string value already has its target type.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Set;

/**
 * <p>
 * Use this only for user-bound data. It handles the migration of user-preferences from the last version,
 * where information was stored as string to the correct type (float, long, integer)
 * </p>
 * <p>
 * Everything, which needs migration, must be put in {@link UserPrefStorage#migrateToV1()}
 * </p>
 */
public class UserPrefStorage extends SharedPrefStorage {
    public UserPrefStorage(Context context) {
        super(context);
    }

    private void migrateIfNeeded() {
        final SharedPreferences prefs = getPreferences();
        // This fast path runs without the lock once the marker reads 1. The recheck inside the
        // block keeps two threads on this object from both migrating, because the lock is this
        // instance.
        if (prefs.getInt("userStorageVersion", 0) == 1) {
            return;
        }

        synchronized (this)
        {
            int version = prefs.getInt("userStorageVersion", 0);
            if (version == 0) {
                migrateToV1();
                version++;

                // Both applies update the in-memory preferences at once, so the load that follows
                // already sees converted values and the new marker.
                prefs.edit().putInt("userStorageVersion", version).apply();
            }
        }
    }

    private void migrateToV1() {
        final SharedPreferences prefs = getPreferences();
        // keys and types are paired by index, so both arrays must keep the same length and order.
        final String keys [] = new String[]{"Height", "Weight", "UnitSystem", "UnitSystemTemperature", "UnitSystemWeight", "createdAt"};

        //the type each key is converted to; keys not present in the preferences are skipped
        final Class types [] = new Class[]{Float.class, Float.class, Integer.class, Integer.class, Integer.class, Long.class};

        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < keys.length; i++) {
            String key = keys [ i ];
            Class type = types [ i ];
            if (prefs.contains(key)) {
                try {
                    String stringValue = prefs.getString(key, null);
                    // Queued only after getString succeeds. If parsing then throws
                    // NumberFormatException, the removal stays queued, so a value such as "abc"
                    // under an Integer key is deleted, not kept as a string.
                    editor.remove(key);

                    if (stringValue != null) {
                        if (Float.class == type) {
                            // A later put on the same editor replaces the queued removal, so
                            // "72.5" under Height ends up stored as the float 72.5.
                            editor.putFloat(key, Float.parseFloat(stringValue));
                        } else if (Integer.class == type) {
                            editor.putInt(key, Integer.parseInt(stringValue));
                        } else if (Long.class == type) {
                            editor.putLong(key, Long.parseLong(stringValue));
                        }
                    }
                } catch (ClassCastException ex) {
                    // getString threw because the value is not a string; a value that already has
                    // the target type is kept, and any other is removed.
                    if (!isTypeValid(prefs, key, type)) {
                        Log.w("UserSharedPrefStorage", "migrateToV1 wrong type for :" + key);
                        editor.remove(key);
                    }
                } catch (NumberFormatException ex) {
                    Log.w("UserSharedPrefStorage", "migrateToV1 invalid value for :" + key);
                }
            }
        }
        editor.apply();
    }

    /**
     * Reads the key with the getter for elementType and returns false only when that getter throws
     * ClassCastException; an absent key or an unlisted class gives true.
     */
    protected static boolean isTypeValid(final SharedPreferences prefs, final String key, Class elementType)
    {
        try {
            if (Set.class == elementType) {
                prefs.getStringSet(key, null);
            } else if (Boolean.class == elementType) {
                prefs.getBoolean(key, false);
            } else if (String.class == elementType) {
                prefs.getString(key, null);
            } else if (Float.class == elementType) {
                prefs.getFloat(key, 0);
            } else if (Integer.class == elementType) {
                prefs.getInt(key, 0);
            } else if (Long.class == elementType) {
                prefs.getLong(key, 0);
            }
            return true;
        } catch (final ClassCastException ex) {
            return false;
        }
    }

    @Override
    public <T> T loadProperty(String key, Class<T> elementType) {
        // Only loads trigger migration; saves, removals and hasProperty are inherited unchanged
        // and do not.
        migrateIfNeeded();
        return super.loadProperty(key, elementType);
    }
}
