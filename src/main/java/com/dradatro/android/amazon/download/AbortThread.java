/*
 * Aborts the service's current download on a separate thread: it aborts the helper's input stream
 * and download, then records the current file as failed and notifies the listener on the service's
 * handler.
 */
package com.dradatro.android.amazon.download;

class AbortThread extends Thread {
    AmazonDownload service;

    @Override
    public void run() {
        try {
            service.helper.inputStreamAbort();
            service.helper.downloadAbort();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs even if aborting throws, so the file is always counted as failed.
            service.failedFiles.add(service.helper.currentFile);
            service.handler.post(new Runnable() {
                @Override
                public void run() {
                    service.updateProgress();
                    service.helper.currentFile = null;
                    service.listener.onDownloadAborted((String) null);
                }
            });
        }
    }
}
