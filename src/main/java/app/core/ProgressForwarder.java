/*
 * Forwards each ZipCompressor progress percentage to ProgressReporter.reportProgress along with
 * the owning reporter.
 */
package app.core;

final class ProgressForwarder implements ZipCompressor.ProgressListener {

    private final ProgressReporter owner;

    ProgressForwarder(ProgressReporter owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int percent) {
        ProgressReporter.reportProgress(owner, percent);
    }
}
