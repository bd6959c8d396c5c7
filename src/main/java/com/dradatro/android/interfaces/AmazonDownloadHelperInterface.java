/*
 * Sets the contract for a downloader that writes a DownloadFile to a local File. Credentials are
 * set through setAuthValues, progress and failures are reported through the registered Callbacks,
 * and a download can be stopped through the abort methods.
 */
package com.dradatro.android.interfaces;

import java.io.File;

public abstract class AmazonDownloadHelperInterface {

    public static final String EXTRA_SECRET = "secret";
    public static final String EXTRA_ACCESS_KEY = "accessKey";
    
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public static final long SAVE_BUFFER_SPACE = 10*1024*1024;
    
    /**
     * Declared volatile, so a value written by one thread is visible to threads that read it.
     */
    public volatile DownloadFile currentFile;
    
    public static interface Callbacks {
        public void onProgressChanged(DownloadFile downloadFile);
    
        public void onFileFailedAndSkipped(DownloadFile downloadFile);
        
        public void onDownloadStarted(DownloadFile downloadFile);
    }

    public abstract void setCallbacks(Callbacks callbacks);
    public abstract void setAuthValues(String accessKey, String secret, String token);

    /**
     * Declares NotEnoughDiskSpaceException for the case where the file does not fit in the
     * available storage.
     */
    public abstract void download(File outputFile, DownloadFile downloadFile) throws NotEnoughDiskSpaceException;
    
    public abstract void inputStreamAbort();
    public abstract void downloadAbort();
}
