/*
 * Immutable key pairing a non-null Uri with integer flags. Both equals and hashCode use these two
 * values, so the key works in hash-based collections.
 */
package app.core;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Container used to define an item: a uri and any related flags
 */
public final class UriKey {

    private final Uri uri;
    private final int flags;

    /**
     * Creates a new UriKey to be used to identify an item.
     * @param uri the uri, must not be null
     * @param flags optional flags
     */
    public UriKey(@NonNull Uri uri, int flags) {
        // @NonNull is only a lint hint, so this runtime check is what actually rejects null.
        if (uri == null) {
            throw new IllegalArgumentException("URI must not be null.");
        }
        this.uri = uri;
        this.flags = flags;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof UriKey))
            return false;
        UriKey that = (UriKey) obj;
        return flags == that.flags && uri.equals(that.uri);
    }

    @Override
    public int hashCode() {
        // XOR flips the uri hash bits wherever flags has a bit set: flags 0 keeps the uri hash,
        // and flags 1 toggles its lowest bit.
        return uri.hashCode() ^ flags;
    }

    public int getFlags() {
        return flags;
    }

    public Uri getUri() {
        return uri;
    }
}
