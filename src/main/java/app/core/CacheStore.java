package app.core;

import java.util.List;

/**
 * A store of cached response entries keyed by request (implemented in memory by CookieStore).
 */
public interface CacheStore {
    void store(CacheRequest cacheRequest, List<CacheEntry> data);

    List<CacheEntry> load(CacheRequest cacheRequest);
}
