/*
 * One runtime permission request made through PermissionManager: it remembers the group's request
 * code and leaves the system calls, the callbacks and the context to the subclass that wraps the
 * requesting component (FragmentPermissionRequest).
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;

public abstract class PermissionRequest {

    private final int requestCode;

    public PermissionRequest(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public abstract void requestPermissions(@NonNull String[] permissions, int requestCode);

    public abstract boolean shouldShowRationale(String permission);

    public abstract void onPermissionGranted();

    public abstract void onPermissionDenied();

    abstract boolean isFragmentActive();

    public abstract Context getContext();

}
