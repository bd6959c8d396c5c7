/*
 * Adapts a support Fragment to PermissionRequest, holding it weakly so a pending request does not
 * keep a finished fragment in memory. System calls go to the fragment, and results reach it only
 * if it implements PermissionCallbacks.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

public class FragmentPermissionRequest extends PermissionRequest {

    private WeakReference<Fragment> fragmentRef;

    public FragmentPermissionRequest(Fragment fragment, int requestCode) {
        super(requestCode);
        this.fragmentRef = new WeakReference<Fragment>(fragment);
    }

    @Override
    public void requestPermissions(@NonNull String[] permissions, int requestCode) {
        // Dereferences without a null check, so it must be called only while the fragment is still
        // referenced; isFragmentActive is the check for that.
        this.fragmentRef.get().requestPermissions(permissions, requestCode);
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        return this.fragmentRef.get().shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void onPermissionGranted() {
        Fragment fragment = this.fragmentRef.get();
        // Fragments that do not implement PermissionCallbacks, or that have already been
        // collected, get no callback.
        if (fragment instanceof PermissionCallbacks) {
            ((PermissionCallbacks) fragment).onPermissionGranted(getRequestCode());
        }
    }

    @Override
    public void onPermissionDenied() {
        Fragment fragment = this.fragmentRef.get();
        if (fragment instanceof PermissionCallbacks) {
            ((PermissionCallbacks) fragment).onPermissionDenied(getRequestCode());
        }
    }

    @Override
    boolean isFragmentActive() {
        Fragment fragment = this.fragmentRef.get();
        // Active means still referenced and attached to an activity.
        return fragment != null && fragment.getActivity() != null;
    }

    @Override
    public Context getContext() {
        // Returns null once the fragment has detached from its activity.
        return this.fragmentRef.get().getActivity();
    }

}
