/*
 * Marks the shared BundleStore as ready; RnaUpdateService posts it to the main looper after a new
 * bundle is stored, so the flag is set on the main thread.
 */
package com.dradatro.android.content.rna;

import helpers.BundleStore;

final class MarkReadyRunnable implements Runnable {

    final RnaUpdateService service;

    @Override public final void run() {
        BundleStore.getInstance().setReady(true);
    }

    MarkReadyRunnable(RnaUpdateService service) {
        this.service = service;
    }
}
