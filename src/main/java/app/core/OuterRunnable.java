/*
 * Wraps a BaseActivity so that its refresh() can run wherever a Runnable is accepted.
 */
package app.core;

class OuterRunnable implements Runnable {
    final BaseActivity baseActivity;

    OuterRunnable(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void run() {
        baseActivity.refresh();
    }
}
