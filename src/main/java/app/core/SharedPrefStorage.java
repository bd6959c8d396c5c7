/*
 * Implements Storage on the default SharedPreferences by matching each supported class to a typed
 * getter and putter. Float, Integer, Long and Boolean loads check contains first, so an absent key
 * gives null and not the getter's default. Calendar values are stored as a short English date
 * string in UTC and parsed back on load. Saving null removes the key, and subclasses reach the
 * same preferences through getPreferences.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SharedPrefStorage implements Storage {
    private final SharedPreferences preferences;

    public SharedPrefStorage(final Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @NonNull
    private DateFormat getDateFormat() {
        // SHORT date style in English and in UTC, used for parsing on load and, after the year is
        // widened, for formatting on save.
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df;
    }

    @Override
    public <T> T loadProperty(String key, Class<T> elementType) {
        // Each typed getter throws ClassCastException when the key holds another type, so a load
        // must name the class that was saved.
        if (elementType == Float.class) {
            return preferences.contains(key) ? (T) Float.valueOf(preferences.getFloat(key, 0)) : null;
        }
        if (elementType == Integer.class) {
            return preferences.contains(key) ? (T) Integer.valueOf(preferences.getInt(key, 0)) : null;
        }
        if (elementType == String.class) {
            // No contains check is needed, because the null default already stands for an absent
            // key.
            return (T) preferences.getString(key, null);
        }
        if (elementType == Long.class) {
            return preferences.contains(key) ? (T) Long.valueOf(preferences.getLong(key, 0)) : null;
        }
        if (elementType == Boolean.class) {
            return preferences.contains(key) ? (T) Boolean.valueOf(preferences.getBoolean(key, false)) : null;
        }
        if (elementType == Calendar.class) {
            final String valueStr = preferences.getString(key, null);

            Calendar value = null;
            if (valueStr != null) {
                try {
                    // Only the date survives the round trip, so the result is midnight UTC of that
                    // day; an unparsable string is logged and gives null.
                    final Date date = getDateFormat().parse(valueStr);
                    value = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    value.setTime(date);
                    return (T) value;
                } catch (ParseException ex) {
                    Log.w("SharedPrefStorage", "loadProperty: Calendar " + key, ex);
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public void removeProperty(String key) {
        preferences.edit().remove(key).apply();
    }

    @Override
    public <T> void saveProperty(String key, Class<T> elementType, T value) {
        // Saving null has the same effect as calling removeProperty.
        if (value == null) {
            removeProperty(key);
        } else {
            final SharedPreferences.Editor editor = preferences.edit();

            // Dispatch goes by the value's runtime class and elementType is not consulted; a value
            // of an unlisted class puts nothing, so apply writes no change.
            if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Calendar) {
                // Written with a four-digit year, which the short format reads back as it stands,
                // so a year such as 1940 is not moved into the two-digit year's century.
                final SimpleDateFormat dateFormat = (SimpleDateFormat) getDateFormat();
                dateFormat.applyPattern(dateFormat.toPattern().replace("yy", "yyyy"));
                // The instant is formatted in UTC, so the stored day is the UTC day, which can
                // differ from the day in the Calendar's own zone.
                editor.putString(key, dateFormat.format(((Calendar) value).getTime()));
            }

            editor.apply();
        }
    }

    @Override
    public boolean hasProperty(final String key) {
        return preferences.contains(key);
    }

    protected SharedPreferences getPreferences() {
        return preferences;
    }
}
