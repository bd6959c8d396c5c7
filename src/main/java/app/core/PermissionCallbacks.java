/*
 * Callbacks of a fragment that asked PermissionManager for a permission group: FragmentPermissionRequest
 * reports the result of the request with the group's request code (e.g. 7 location, 11 storage).
 */
package app.core;

public interface PermissionCallbacks {
    void onPermissionGranted(int requestCode);

    void onPermissionDenied(int requestCode);
}
