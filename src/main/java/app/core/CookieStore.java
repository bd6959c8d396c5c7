/*
 * In-memory cache of CacheEntry lists keyed by request url, with every map access guarded by
 * synchronizing on the map. store passes data through onLoaded and keeps an unmodifiable view;
 * load first drops entries whose expiry time has passed, then returns the rest through onPrepared,
 * so subclasses can transform data on the way in and out. A url never seen yields an empty list,
 * which is also recorded in the map.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Stores and loads cached entries in memory, keyed by request url.
 */
public class CookieStore implements CacheStore, CookieJar {

    /**
     * A map of host -> cookies (the CookieJar side, e.g. ApiCookieJar).
     */
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public final void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> kept = saveCookies(url.host(), cookies);
        synchronized (this.cookies) {
            this.cookies.put(url.host(), kept);
        }
    }

    @Override
    public final List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> stored;
        synchronized (cookies) {
            stored = cookies.get(url.host());
        }
        return loadCookies(url.host(), stored == null ? Collections.<Cookie>emptyList() : stored);
    }

    /**
     * Called with the cookies a response from host sets; returns the cookies to keep for host.
     * The default keeps them all.
     */
    @NonNull
    protected List<Cookie> saveCookies(@NonNull String host, @NonNull List<Cookie> cookies) {
        return cookies;
    }

    /**
     * Called with the cookies kept for host; returns those to send. The default drops expired ones.
     */
    @NonNull
    protected List<Cookie> loadCookies(@NonNull String host, @NonNull List<Cookie> requestCookies) {
        final long now = System.currentTimeMillis();
        return Observable.fromIterable(requestCookies).filter(cookie -> cookie.expiresAt() >= now).toList().blockingGet();
    }

    /**
     * A map of url -> response.
     */
    private final Map<String, List<CacheEntry>> cache = new HashMap<>();

    /**
     * Method which will be called before stored a response.
     * <p/>
     * <b>The default implementation returns data unmodified.</b>
     *
     * @param url       the request url
     * @param responses the responses
     * @return the unmodified responses
     */
    @NonNull
    protected List<CacheEntry> onLoaded(@NonNull String url, @NonNull List<CacheEntry> responses) {
        return responses;
    }

    /**
     * Method which will be called before a response will be returned.
     * <p/>
     * <b>The default implementation returns data unmodified.</b>
     *
     * @param url       the request url
     * @param responses the responses
     * @return the unmodified responses
     */
    @NonNull
    protected List<CacheEntry> onPrepared(@NonNull String url, @NonNull List<CacheEntry> responses) {
        return responses;
    }

    /**
     * Returns the List of cached entries for given request url.
     *
     * @param url the request url
     * @return the List of cached entries
     */
    @NonNull
    protected List<CacheEntry> getCached(@NonNull String url) {
        List<CacheEntry> cached;

        synchronized (cache) {
            cached = cache.get(url);
        }

        // A miss inserts an empty immutable list, so later lookups of the same url find an entry
        // instead of null.
        if (cached == null) {
            //yup immutable...
            cached = Collections.<CacheEntry>emptyList();

            synchronized (cache) {
                cache.put(url, cached);
            }
        }

        return cached;
    }

    /**
     * Stores the given data by the given key.
     *
     * @param cacheRequest the request
     * @param data         the data
     */
    @Override
    public final void store(CacheRequest cacheRequest, List<CacheEntry> data) {
        String url = cacheRequest.getUrl();
        // The caller's list is wrapped before onLoaded so an override cannot modify it, and the
        // result is wrapped again so the stored value stays read-only whatever onLoaded returns.
        List<CacheEntry> cached = onLoaded(url, Collections.unmodifiableList(data));

        synchronized (cache) {
            cache.put(url, Collections.unmodifiableList(cached));
        }
    }

    /**
     * Loads the data from given cacheRequest.
     *
     * @param cacheRequest the request
     * @return the loaded data
     */
    @Override
    public final List<CacheEntry> load(CacheRequest cacheRequest) {
        String url = cacheRequest.getUrl();

        // Pruning runs before reading, so the list passed to onPrepared holds only entries whose
        // expiry time is at or after the current time.
        removeExpired(url);

        List<CacheEntry> cached = getCached(url);
        List<CacheEntry> prepared = onPrepared(url, cached);

        return Collections.unmodifiableList(prepared);
    }

    /**
     * Clears the internal cache.
     */
    public void clear() {
        synchronized (cache) {
            cache.clear();
        }
        synchronized (cookies) {
            cookies.clear();
        }
    }

    /**
     * Removes expired entries.
     *
     * @param url the request url
     */
    private void removeExpired(@Nullable String url) {
        // A null or empty url skips pruning; load still looks it up afterwards.
        if (url == null || url.length() == 0) {
            return;
        }

        // Check old caches for entries which should be removed.
        long now = System.currentTimeMillis();

        List<CacheEntry> responses = getCached(url);

        // An entry expiring exactly now is kept because the comparison is >=; with now at 1000, an
        // entry expiring at 999 is dropped and one at 1000 is kept.
        List<CacheEntry> cached = Observable.fromIterable(responses)
                .filter(response -> response.getExpiryTime() >= now)
                .toList()
                .blockingGet();

        // The filtered list replaces the whole entry for the url unless it changed meanwhile, so
        // pruning a url with nothing cached leaves an empty list stored for it.
        synchronized (cache) {
            if (cache.get(url) == responses) {
                cache.put(url, Collections.unmodifiableList(cached));
            }
        }
    }
}
