package app.core;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Stores one long and one string in SharedPreferences under keys fixed at construction. The type
 * and key arguments of the EndpointProvider methods are ignored, so every caller reads and writes
 * the same two values. Writes use apply, which updates memory at once and writes to disk
 * asynchronously.
 */
public final class SyncPreferences implements EndpointProvider {

	private final SharedPreferences preferences;
	private final String longKey;
	private final String stringKey;
	private final String secondaryKey;

	public SyncPreferences(@NonNull SharedPreferences preferences, @NonNull String longKey,
	 @NonNull String secondaryKey, @NonNull String stringKey) {
		this.preferences = preferences;
		this.longKey = longKey;
		this.secondaryKey = secondaryKey;
		this.stringKey = stringKey;
	}
	 
	@Override public long getLong(@NonNull String type) {
		// Returns 0 until a value has been stored.
		return preferences.getLong(longKey, 0L);
	}
	
	@Override public void putLong(@NonNull String type, long cursor) {
		preferences.edit().putLong(longKey, cursor).apply();
	}

	@Nullable @Override public String getString(@NonNull String key) {
		// Returns null until a string has been stored.
		return preferences.getString(stringKey, null);
	}

	@Override public void putString(@NonNull String key, @Nullable String value) {
		preferences.edit().putString(stringKey, value).apply();
	}
	
}
