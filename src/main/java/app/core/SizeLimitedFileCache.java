/*
 * Decides whether a file cache stays within a total byte budget that is fixed at construction and
 * must be positive.
 */
package app.core;

import java.io.File;

/**
 * A file cache limit which keeps the total size of the cached files bounded.
 * <p>
 * All files size combined must not be greater than this size!
 */
public class SizeLimitedFileCache extends FileCacheLimiter {

    private final long maxSizeBytes;

    public SizeLimitedFileCache(long maxSizeBytes) {
        if (maxSizeBytes <= 0) {
            throw new IllegalArgumentException("Max size must be positive number!");
        }
        this.maxSizeBytes = maxSizeBytes;
    }

    @Override
    protected boolean fitsLimit(File file, long currentCacheSize, int len) {
        // Only the current total is compared, and the limit is inclusive: with a maximum of 100, a
        // total of 100 fits and 101 does not. The file and len arguments are not used.
        return currentCacheSize <= this.maxSizeBytes;
    }
}
