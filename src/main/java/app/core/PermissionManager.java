/*
 * Maps small integer request codes to permission groups with dialog texts, and drives Android
 * runtime permission requests from fragments through them. A caller invokes requestPermission with
 * a fragment and a code. If the group is already granted, the fragment is told at once; otherwise
 * a one-time rationale dialog may appear first, and then the system request is sent with the fixed
 * code 130. Only one request can be pending at a time: it is held in pendingRequest and guarded by
 * this instance's monitor. When the host forwards the result, the pending request is cleared, the
 * grant state is re-read and the fragment is notified; on denial, a rationale dialog, a settings
 * snackbar or a settings dialog may follow.
 */
package app.core;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.util.HashMap;

import app.core.AppResources.FlavorStrings;

/**
 * Requests runtime permission groups by request code and shows a rationale dialog
 * or a prompt to the app settings when they are denied.
 */
public class PermissionManager {

    /**
     * Below API 23 this holds the literal "PERMISSION_NONE", which areAllGranted skips, so a group
     * listing it counts as granted on older devices where permissions are granted at install.
     */
    public static final String CAMERA_PERMISSION = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? "PERMISSION_NONE" : android.Manifest.permission.CAMERA;
    /**
     * Created lazily by getInstance; the constructor stays public, so other instances can exist,
     * each with its own groups and its own pending request.
     */
    private static PermissionManager instance = null;
    /**
     * Maps request code to group; filled once by the constructor via initGroups and only read
     * afterwards.
     */
    private final HashMap<Integer, PermissionGroup> requestGroups = new HashMap<Integer, PermissionGroup>(20);
    /**
     * Slot for the single outstanding system request: request is non-null while one waits for its
     * result, and it is read and written only under this instance's lock.
     */
    private final PendingRequest pendingRequest = new PendingRequest();

    public PermissionManager() {
        // initGroups is protected and called from the constructor, so an override runs before any
        // subclass field initializers.
        initGroups(requestGroups);
    }

    public static PermissionManager getInstance() {
        // Locking on the class object makes the null check and the creation atomic, so concurrent
        // first calls still produce one instance.
        synchronized (PermissionManager.class) {
            if (instance == null) {
                instance = new PermissionManager();
            }
            return instance;
        }
    }

    /**
     * Reuses the group's rationale title and message but replaces the action with one that opens
     * this app's system settings page, where the user can grant the permission by hand.
     */
    private static AlertDialog createSettingsDialog(final Context context, PermissionGroup group) {
        AlertDialog.Builder builder = createRationaleDialogBuilder(context, group);
        builder.setPositiveButton(FlavorStrings.dialog_permission_show_permission_overview, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                context.startActivity(createAppSettingsIntent(context));
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Intent createAppSettingsIntent(Context context) {
        // Targets the details screen for this package through a "package:" URI built from the
        // context's package name.
        Intent appSettingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.getPackageName()));
        appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the intent be started from a non-Activity context, such as the one
        // captured by the dialog or snackbar listeners.
        appSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return appSettingsIntent;
    }

    /**
     * Alternative to the settings dialog that does not block the screen: container only anchors
     * the snackbar, and its action opens the same app settings page.
     */
    private void showSettingsSnackbar(final Context context, final PermissionGroup group, View container) {
        Snackbar snackbar = Snackbar.make(
                container,
                group.getSnackbarText(context),
                Snackbar.LENGTH_LONG
        );
        snackbar.setAction(
                context.getString(FlavorStrings.settings),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(PermissionManager.createAppSettingsIntent(context));
                    }
                }
        );
        snackbar.show();
    }

    // Keys are the request codes callers pass in.
    @TargetApi(Build.VERSION_CODES.M)
    protected void initGroups(HashMap<Integer, PermissionGroup> groups) {
        // Codes 2, 11 and 12 all ask for WRITE_EXTERNAL_STORAGE, and codes 4 and 5 both ask for
        // GET_ACCOUNTS, differing only in the texts shown, so a grant through one code makes the
        // others report granted too. API 23 is targeted because constants such as
        // REQUEST_IGNORE_BATTERY_OPTIMIZATIONS do not exist earlier.
        groups.put(
                1,
                new PermissionGroup(
                        FlavorStrings.dialog_permission_gps_title,
                        FlavorStrings.dialog_permission_gps_message,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
        );

        groups.put(
                2,
                new PermissionGroup(
                        FlavorStrings.dialog_permission_storage_title_photos,
                        FlavorStrings.dialog_permission_storage_message_photos,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
        );

        groups.put(
                12,
                new PermissionGroup(
                        FlavorStrings.dialog_permission_storage_title,
                        FlavorStrings.dialog_permission_storage_message,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
        );

        groups.put(
                3,
                new PermissionGroup(
                        FlavorStrings.dialog_permission_mic_title,
                        FlavorStrings.dialog_permission_mic_message,
                        Manifest.permission.RECORD_AUDIO
                )
        );

        groups.put(
                4,
                new PermissionGroup(
                        FlavorStrings.dialog_permission_get_accounts_google_login_title,
                        FlavorStrings.dialog_permission_get_accounts_google_login_message,
                        Manifest.permission.GET_ACCOUNTS
                )
        );

        groups.put(
                5,
                new PermissionGroup(
                        FlavorStrings.dialog_permission_get_accounts_google_fit_title,
                        FlavorStrings.dialog_permission_get_accounts_google_fit_message,
                        Manifest.permission.GET_ACCOUNTS
                )
        );

        groups.put(
                6,
                new PermissionGroup(
                        FlavorStrings.dialog_permission_get_calendar_title,
                        FlavorStrings.dialog_permission_get_calendar_message,
                        Manifest.permission.WRITE_CALENDAR
                )
        );

        // Group 7 alone passes a third string, its own snackbar text, and it asks only for coarse
        // location, unlike group 1, which also asks for fine location.
        groups.put(
                7,
                new PermissionGroup(
                        FlavorStrings.dialog_permission_gps_title,
                        FlavorStrings.dialog_permission_gps_sleep_message,
                        FlavorStrings.dialog_permission_gps_sleep_snackbar,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION
                )
        );

        groups.put(
                8,
                new PermissionGroup(
                        FlavorStrings.dialog_permission_get_doze_mode_title,
                        FlavorStrings.dialog_permission_doze_mode_message,
                        android.Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                )
        );

        groups.put(
                9,
                new PermissionGroup(
                        FlavorStrings.dialog_permission_gps_title,
                        FlavorStrings.dialog_permission_gps_libra_message,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION
                )
        );

        groups.put(
                10,
                new PermissionGroup(
                        FlavorStrings.dialog_permission_camera_heartrate_title,
                        FlavorStrings.dialog_permission_camera_heartrate_message,
                        android.Manifest.permission.CAMERA
                )
        );

        groups.put(
                11,
                new PermissionGroup(
                        FlavorStrings.dialog_permission_media_title,
                        FlavorStrings.dialog_permission_media_message,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
        );

        // Group 13 is built from the permission alone; no title or message resources are passed.
        groups.put(
                13,
                new PermissionGroup(android.Manifest.permission.CAMERA)
        );
    }

    @NonNull
    private static AlertDialog.Builder createRationaleDialogBuilder(Context context, PermissionGroup group) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(group.getTitle(context));
        builder.setMessage(group.getMessage(context));
        return builder;
    }

    /**
     * OK re-sends the request with isRationaleShown true, which tells handleRequestResult not to
     * follow a second denial with yet another dialog.
     */
    private AlertDialog createRationaleDialog(final PermissionRequest request, final PermissionGroup group) {
        AlertDialog.Builder builder = createRationaleDialogBuilder(request.getContext(), group);
        builder.setPositiveButton(FlavorStrings.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestPermission(request, group, true);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * If pendingRequest already holds a request, this call is dropped with a log line and the
     * caller gets no callback. Every group is sent with the same code 130; the group is found
     * again later from the request's own code.
     */
    private void requestPermission(PermissionRequest request, PermissionGroup group, boolean isRationaleShown) {
        synchronized (this) {
            if (pendingRequest.request == null) {
                // Stored before sending so the result handler knows whether the user already saw
                // the rationale on this attempt.
                pendingRequest.isRationaleShown = isRationaleShown;
                pendingRequest.request = request;
                request.requestPermissions(group.getPermissions(), 130);
            } else {
                Logger.log("PermissionHelper", "requestPermission, ignored because of existing pending request");
            }
        }
    }

    /**
     * Scans the permissions this package requests in its manifest for an exact string match;
     * returns false when the list is null or empty or the package lookup fails.
     */
    public static boolean isPermissionInManifest(Context context, String permissionName) {
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] declaredPermissions = packageInfo.requestedPermissions;
            if (declaredPermissions != null && declaredPermissions.length > 0) {
                for (String p : declaredPermissions) {
                    if (p.equals(permissionName)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * True only if every permission passes checkSelfPermission; an empty group returns true, and
     * the "PERMISSION_NONE" literal is never checked.
     */
    private boolean areAllGranted(Context context, PermissionGroup group) {
        for (String perm : group.getPermissions()) {
            if (!perm.equals("PERMISSION_NONE") && ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * requestCode must be a key from initGroups. The rationale dialog is shown at most once per
     * code: the flag "permissions_explained.<code>" in the package-named preferences file is set
     * before the dialog is shown (code 3 writes "permissions_explained.3"), and later calls go
     * straight to the system request.
     */
    private void requestIfNeeded(PermissionRequest request, int requestCode, boolean showRationale) {
        PermissionGroup group = requestGroups.get(requestCode);
        Context context = request.getContext();
        if (areAllGranted(context, group)) {
            // Already granted: the callback fires at once and nothing is sent to the system.
            request.onPermissionGranted();
        } else {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            String key = "permissions_explained." + requestCode;
            boolean isRationaleShown = prefs.getBoolean(key, false);
            if (!showRationale || isRationaleShown) {
                requestPermission(request, group, false);
            } else {
                prefs.edit().putBoolean(key, true).apply();
                createRationaleDialog(request, group).show();
            }
        }
    }

    /**
     * False for groups with rationale disabled; otherwise true if the system suggests a rationale
     * for any single permission in the group.
     */
    private boolean shouldShowRationale(PermissionRequest request, PermissionGroup group) {
        if (!group.isRationaleEnabled()) {
            return false;
        }

        for (String perm : group.getPermissions()) {
            if (request.shouldShowRationale(perm)) {
                return true;
            }
        }

        return false;
    }

    public void handleRequestResult(int requestCode, View container, boolean explainWithRationale) {
        synchronized (this) {
            // Only the low 8 bits are compared, so 130 and 386 (0x182) both match; any other code
            // is ignored.
            if ((requestCode & 0xff) != 130) {
                return;
            }
            if (pendingRequest.request == null) {
                return;
            }

            PermissionRequest request = pendingRequest.request;
            // Cleared before the liveness check, so a fragment that has gone away does not block
            // later requests.
            pendingRequest.request = null;

            if (!request.isFragmentActive()) {
                return;
            }

            PermissionGroup group = requestGroups.get(request.getRequestCode());
            // The grant state is re-read from the system rather than taken from result arrays.
            boolean allGranted = areAllGranted(request.getContext(), group);
            boolean showRationale = shouldShowRationale(request, group);

            if (allGranted) {
                request.onPermissionGranted();
            } else {
                request.onPermissionDenied();
                // This reads the flag from the attempt that just finished. If the flag is false
                // and the system suggests a rationale, the rationale dialog appears, and its OK
                // retries once. Otherwise a non-null container gives a snackbar and a null one
                // gives a settings dialog, but both appear only when explainWithRationale is
                // false. If explainWithRationale is true and no rationale is suggested, only
                // onPermissionDenied runs.
                if (!pendingRequest.isRationaleShown) {
                    if (showRationale) {
                        createRationaleDialog(request, group).show();
                    } else if (container != null && !explainWithRationale) {
                        showSettingsSnackbar(request.getContext(), group, container);
                    } else if (!explainWithRationale) {
                        createSettingsDialog(request.getContext(), group).show();
                    }
                }
            }
        }
    }

    /**
     * permissions and grantResults are not read, and with a null container and
     * explainWithRationale false a final denial leads to the settings dialog. The lock is
     * reentrant, so the nested synchronized block in handleRequestResult does not block.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        synchronized (this) {
            handleRequestResult(requestCode, null, false);
        }
    }

    /**
     * Wraps the fragment in a weakly held request; callbacks reach it only if it implements
     * PermissionCallbacks.
     */
    public void requestPermission(Fragment fragment, int requestCode, boolean showRationale) {
        PermissionRequest request = new FragmentPermissionRequest(fragment, requestCode);
        requestIfNeeded(request, requestCode, showRationale);
    }

    /**
     * requestGroup must be a key from initGroups.
     */
    public boolean isGranted(Context context, int requestGroup) {
        return areAllGranted(context, requestGroups.get(requestGroup));
    }

    /**
     * A non-null request means a system request is in flight; isRationaleShown keeps its value
     * after request is cleared, until the next send.
     */
    public static class PendingRequest {
        public PermissionRequest request;
        public boolean isRationaleShown;
    }

}
