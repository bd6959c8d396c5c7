/*
 * Defines key-based storage of long and string values; keys must be non-null, while strings may be
 * stored or returned as null.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface EndpointProvider {

	void putLong(@NonNull String key, long l);

	long getLong(@NonNull String key);

	void putString(@NonNull String key, @Nullable String value);

	@Nullable String getString(@NonNull String key);
}
