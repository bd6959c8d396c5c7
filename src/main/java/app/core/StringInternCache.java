/*
 * Caches interned strings so that repeated lookups return one shared instance without calling
 * String.intern again. The map is access-ordered and holds at most 100 entries, which makes it
 * evict the least recently used string. intern holds the instance lock for each lookup and insert.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StringInternCache extends LinkedHashMap<String, String>
{
    private static final    int                                                 MAX_ENTRIES = 100;
    public static final StringInternCache                                       INSTANCE    = new StringInternCache();

    private StringInternCache()
    {
        // Passing true selects access order, so each get moves the entry to the end. After a put
        // that raises the size to 101, removeEldestEntry drops the least recently used entry.
        super(MAX_ENTRIES, 0.8f, true);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, String> eldest)
    {
        return size() > MAX_ENTRIES;
    }

    public String intern(String str)
    {
        synchronized (this)
        {
            String instance = get(str);
            if (instance == null)
            {
                instance = str.intern();
                // A null str passes get but fails at str.intern() above, so callers must not pass
                // null.
                put(instance, instance);
            }

            return instance;
        }
    }
}
