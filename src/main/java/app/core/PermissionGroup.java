/*
 * The permissions PermissionManager asks for under one request code, with the string resources of
 * the rationale dialog (title, message) and of the settings snackbar. A group built without texts
 * has no rationale; a group without its own snackbar text uses the message.
 */
package app.core;

import android.content.Context;

public class PermissionGroup {

    private final int titleResId;
    private final int messageResId;
    private final int snackbarResId;
    private final String[] permissions;

    public PermissionGroup(String... permissions) {
        this(0, 0, 0, permissions);
    }

    public PermissionGroup(int titleResId, int messageResId, String... permissions) {
        this(titleResId, messageResId, messageResId, permissions);
    }

    public PermissionGroup(int titleResId, int messageResId, int snackbarResId, String... permissions) {
        this.titleResId = titleResId;
        this.messageResId = messageResId;
        this.snackbarResId = snackbarResId;
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public boolean isRationaleEnabled() {
        return messageResId != 0;
    }

    public String getTitle(Context context) {
        return titleResId != 0 ? context.getString(titleResId) : null;
    }

    public String getMessage(Context context) {
        return messageResId != 0 ? context.getString(messageResId) : null;
    }

    public String getSnackbarText(Context context) {
        return snackbarResId != 0 ? context.getString(snackbarResId) : null;
    }

}
