package app.core;

/**
 * The request a {@link CacheStore} entry belongs to; entries are keyed by its url.
 */
public interface CacheRequest {
    String getUrl();
}
