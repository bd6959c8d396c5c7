package app.core;

/**
 * One cached entry of a {@link CacheStore}; kept until its expiry time (ms since epoch).
 */
public interface CacheEntry {
    long getExpiryTime();
}
