package com.dradatro.android.interfaces;

/**
 * Indicates that a file is not downloaded because it does not fit on the available storage.
 */
public class NotEnoughDiskSpaceException extends Exception {
    private static final long serialVersionUID = -5872319257047098621L;
    private long size = 0;
    
    public NotEnoughDiskSpaceException(long sizeMissing) {
        size = sizeMissing;
    }
    
    public long getSpaceMissing() {
        return Math.abs(size);
    }
}
