/*
 * Keeps a downloaded React Native bundle up to date in a background service. onHandleIntent checks
 * the network, reads the stored bundle file name and version from BundlePreferences, and takes the
 * archive info either from fixed JSON in preferences or from the bundles API. When the version
 * differs it downloads the zip, checks its MD5, unzips it into a folder named after the version
 * and confirms content.bundle exists. Progress and outcomes go out as local broadcasts tagged with
 * a BundleState, and a failing step records downloadError or lastException, which become the error
 * message. Only after every step succeeds are the new file name and version committed and the
 * store marked ready on the main thread.
 */
package com.dradatro.android.content.rna;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.facebook.react.modules.storage.ReactDatabaseSupplier;
import com.dradatro.android.content.net.download.DownloadInterface;
import com.dradatro.android.network.assets.data.bundles.BundlesStructure;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.network.base.data.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import helpers.AppVersion;
import helpers.BundlePreferences;
import helpers.BundleStore;
import helpers.BundlesApi;
import helpers.Logger;
import helpers.Md5Utils;
import helpers.RnaUtils;
import helpers.ZipUtils;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

@SuppressLint("LongLogTag")
public class RnaUpdateService extends IntentService {

    public static boolean isRunning = false;

    /**
     * Created anew on each run and used only to post MarkReadyRunnable to the main thread.
     */
    private Handler mainHandler;
    /**
     * Set by downloadBundle or unzipBundle to name the step that failed; when present it takes
     * precedence over lastException in the error message.
     */
    private BundleError downloadError;
    /**
     * Holds the exception from the API call or the download request, later turned into text by
     * describeError.
     */
    private Exception lastException;
    /**
     * Set when a run passes the network check and cleared only in onDestroy, so a further intent
     * handled by the same instance returns without doing anything.
     */
    private boolean busy = false;

    public RnaUpdateService() {
        // IntentService uses this name for its worker thread, on which onHandleIntent runs.
        super("BundleService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.forTag("RnaUpdateService").debug("onDestroy");
        busy = false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored without sending any broadcast.
        if (intent == null) {
            Logger.forTag("RnaUpdateService").debug("intent is null");
            return;
        }

        // Checked before busy is set, so a run that fails here does not block later intents.
        if (!RnaUtils.isNetworkAvailable(this)) {
            Bundle b = new Bundle();
            b.putString("errorMessage", "No network available");
            sendStateBroadcast(RnaUpdateService.BundleState.Error, b);
            return;
        }

        if (busy) {
            return;
        }
        busy = true;

        mainHandler = new Handler(Looper.getMainLooper());

        final BundlePreferences preferences = new BundlePreferences(this);

        // check if we have a bundle file in storage
        boolean firstBundle = true;
        // firstBundle stays true unless a file name is stored and the file at the current bundle
        // path still exists.
        String bundleFilename = preferences.prefs.getString("currentBundleFileName", null);
        if (bundleFilename != null) {
            File file = new File(preferences.getCurrentBundlePath());
            firstBundle = !file.exists();
        }

        // unset bundle info if the bundle no longer exists
        if (firstBundle) {
            // Clearing both keys makes oldVersion null below, so needsUpdate stays true and the
            // bundle is downloaded again even when its version is unchanged.
            SharedPreferences.Editor editor = preferences.prefs.edit();
            editor.putString("currentBundleFileName", null);
            editor.commit();
            editor = preferences.prefs.edit();
            editor.putString("currentBundleVersion", null);
            editor.commit();
        }

        sendStateBroadcast(RnaUpdateService.BundleState.FetchingBundleInfo, null);
        Resource<ReactNativeArchiveAttributes> data;

        // Stored JSON takes the place of the API request, so the archive info comes only from
        // preferences.
        boolean fixedRna = preferences.prefs.getString("fixedRnaJson", null) != null;
        if (fixedRna) {
            data = new Resource<>();
            data.setAttributes(RnaUtils.parseAttributes(preferences.prefs.getString("fixedRnaJson", null)));
        } else {
            data = fetchLatestBundleInfo();
        }

        if (data == null || data.getAttributes() == null) {
            // When no exception was recorded, for example when the fixed JSON did not parse into
            // attributes, the message reads "Unknown Error".
            String errorDetails = describeError(lastException);
            String errorString = "Error while retrieving latest rna info: " + errorDetails;
            Bundle b = new Bundle();
            b.putString("errorMessage", errorString);

            sendStateBroadcast(RnaUpdateService.BundleState.Error, b);
            Logger.forTag("RnaUpdateService").debug("error retrieving latest bundle info: " + errorDetails);

            BundleStore.getInstance();

            return;
        }

        String newVersion = data.getAttributes().version;

        String oldVersion = preferences.prefs.getString("currentBundleVersion", null);
        // Any difference counts as an update, including a move to an older version: stored "3.2.0"
        // with new "3.1.0" still gives needsUpdate true.
        boolean needsUpdate = true;
        if (oldVersion != null) {
            //check if the bundle version has been changed
            needsUpdate = !newVersion.equals(oldVersion);
        }

        if (!needsUpdate) {
            Logger.forTag("RnaUpdateService").debug("no new bundle available, latest version: " + newVersion);

            // report success although nothing new was downloaded
            Bundle b = new Bundle();
            b.putBoolean("isFirstBundle", false);
            sendStateBroadcast(RnaUpdateService.BundleState.Success, b);

            return;
        }

        // Read again because the first-bundle branch above may have cleared it.
        bundleFilename = preferences.prefs.getString("currentBundleFileName", null);
        if (bundleFilename != null && new File(preferences.getCurrentBundlePath()).exists()) {
            // there is a bundle downloaded already
            AppVersion oldAppVersion = AppVersion.parse(preferences.prefs.getString("currentBundleVersion", null));
            AppVersion newAppVersion = AppVersion.parse(newVersion);
            String message = "current version: " + oldAppVersion.toString() + ", new version: " + newAppVersion.toString();
            if (message != null) {
                Logger.forTag("RnaUpdateService").debug(message);
            }

            // The normal version decides first and the pre-release part only breaks a tie. Stored
            // 3.2.0 against new 3.1.0 gives a negative result, so React Native's AsyncStorage
            // database is cleared before the older bundle is installed.
            int comparison = newAppVersion.normalVersion.compareTo(oldAppVersion.normalVersion);
            if (comparison == 0) {
                comparison = newAppVersion.preReleaseVersion.compareTo(oldAppVersion.preReleaseVersion);
            }

            // going back to an older bundle clears the stored React data
            if (comparison < 0) {
                ReactDatabaseSupplier.getInstance(this).clearAndCloseDatabase();
            }
        }

        // Short-circuit: unzipping is tried only when the download and MD5 check succeeded.
        boolean success = downloadBundle(data);
        success = success && unzipBundle(data);

        if (!success) {
            // A download failure sets both downloadError and lastException, and the enum text
            // wins; lastException is used only when no step recorded a downloadError.
            String downloadErrorString = "Unknown Error";
            if (downloadError != null) {
                switch (downloadError) {
                    case InvalidURL:
                        downloadErrorString = "The passed download URL is invalid";
                        break;
                    case DownloadFailed:
                        downloadErrorString = "The download from the server failed";
                        break;
                    case InvalidMD5:
                        downloadErrorString = "The MD5 checksum doesn't match the downloaded file";
                        break;
                    case UnzipFailed:
                        downloadErrorString = "The RNA couldn't be unzipped";
                        break;
                    case InvalidRNA:
                        downloadErrorString = "The content.bundle file couldn't be found in the downloaded archive directory";
                        break;
                    default:
                        downloadErrorString = "Unknown Error";
                        break;
                }
            } else {
                if (lastException != null) {
                    downloadErrorString = describeError(lastException);
                }
            }

            String errorString = String.format("Error while downloading the bundle: %s", downloadErrorString);
            Bundle b = new Bundle();
            b.putString("errorMessage", errorString);
            sendStateBroadcast(RnaUpdateService.BundleState.Error, b);

            BundleStore.getInstance();

            return;
        }

        // Must match the folder that unzipBundle extracts to, e.g. version 3.2.0 gives
        // "content.android.3.2.0/content.bundle". The preferences change only here, so a failed
        // update leaves them pointing at the previous bundle.
        String storedBundleFilename = "content.android." + ((ReactNativeArchiveAttributes) data.getAttributes()).version + File.separator + "content.bundle";
        SharedPreferences.Editor editor = preferences.prefs.edit();
        editor.putString("currentBundleFileName", storedBundleFilename);
        editor.commit();
        editor = preferences.prefs.edit();
        editor.putString("currentBundleVersion", newVersion);
        editor.commit();

        if (mainHandler != null) {
            mainHandler.post(new MarkReadyRunnable(this));
        }

        BundleStore.getInstance();
        BundleStore.getInstance();

        preferences.prefs.getString("currentBundleVersion", null);
        Bundle b = new Bundle();
        // True when no usable bundle existed at the start of this run.
        b.putBoolean("isFirstBundle", firstBundle);
        sendStateBroadcast(RnaUpdateService.BundleState.Success, b);

        String message = "success, new bundle file: " + storedBundleFilename + ", version: " + newVersion;
        if (message != null) {
            Logger.forTag("RnaUpdateService").debug(message);
        }
    }

    /**
     * Requests content archives for Android whose version matches the app's major version, e.g.
     * major 3 gives the filter "~>3.0". Only the first included entry is checked, and it is
     * returned only when its platform is "android" and its major version equals the app's. A
     * failed response or an exception sets lastException; an empty result returns null without
     * setting it.
     */
    private Resource<ReactNativeArchiveAttributes> fetchLatestBundleInfo() {
        try {
            BundlesApi api = BundlesApi.getInstance();

            Map<String, String> params = new HashMap<>();
            params.put("filter[react_native_archives.scope]", "content");
            params.put("filter[react_native_archives.platform]", "android");
            params.put("filter[react_native_archives.version]", "~>" + RnaUtils.getAppMajorVersion() + ".0");

            Response<BundlesStructure> response = api.getBundlesV4(params).execute();
            if (!response.isSuccessful()) {
                lastException = new IllegalStateException("response is not successful!");
                String message = lastException.getMessage();
                if (message != null) {
                    Logger.forTag("RnaUpdateService").debug(message);
                }
                return null;
            }

            BundlesStructure structure = response.body();
            if (structure != null && structure.getIncluded() != null && !structure.getIncluded().isEmpty()) {
                // Unchecked cast: the entries in included are taken to be archive resources.
                Resource<ReactNativeArchiveAttributes> latestBundle = (Resource<ReactNativeArchiveAttributes>) structure.getIncluded().get(0);
                // only accept an android bundle matching the app's major version
                if (latestBundle.getAttributes().platform.equals("android")
                        & RnaUtils.getMajorVersion(latestBundle.getAttributes().version) == RnaUtils.getAppMajorVersion()) {
                    return latestBundle;
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            String message = e.getMessage();
            if (message != null) {
                Logger.forTag("RnaUpdateService").debug(message);
            }
            lastException = e;
            return null;
        }
    }

    private boolean downloadBundle(Resource<ReactNativeArchiveAttributes> data) {
        // Fails as InvalidURL before any file work when there is no file name or the download URL
        // does not pass RnaUtils' check.
        final String filename = RnaUtils.getBundleFileName(data);
        if (filename == null || !RnaUtils.hasValidDownloadUrl(data)) {
            downloadError = BundleError.InvalidURL;
            return false;
        }

        // create new storage directory if it doesn't exist
        File dir = new File(BundlePreferences.getBundleDirectory(this));
        // Creates only the last directory level, and the result is not checked; an unusable
        // directory shows up as an IOException when the file is opened below.
        dir.mkdir();

        // delete old bundle file if it exists
        File file = new File(dir, filename);
        if (file.exists()) {
            file.delete();
        }

        final String destinationFilename = file.toString();
        String message = "downloading bundle to: " + destinationFilename;
        if (message != null) {
            Logger.forTag("RnaUpdateService").debug(message);
        }


        // split the download URL into base URL and endpoint without leading slash
        Uri downloadUri = Uri.parse(data.getAttributes().downloadUrl);

        String baseUrl = downloadUri.getScheme() + "://" + downloadUri.getHost();
        if (downloadUri.getPort() != -1) {
            baseUrl += ":" + downloadUri.getPort();
        }

        String downloadEndpoint = downloadUri.getPath().substring(1);
        if (downloadUri.getQuery() != null) {
            downloadEndpoint += "?" + downloadUri.getQuery();
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(baseUrl);

        DownloadInterface downloadInterface = retrofitBuilder.build().create(DownloadInterface.class);

        Response<ResponseBody> download;
        try {
            // A non-2xx status is thrown as an exception, so network errors and bad responses both
            // end up in lastException as DownloadFailed.
            download = downloadInterface.download(downloadEndpoint).execute();
            if (!download.isSuccessful()) {
                throw new IllegalStateException("response is not successful: " + download.code());
            }
        } catch (Exception ex) {
            lastException = ex;
            downloadError = BundleError.DownloadFailed;
            return false;
        }

        // write file
        long totalLength = download.body().contentLength();

        InputStream in = null;
        OutputStream o = null;
        try {
            in = download.body().byteStream();
            o = new FileOutputStream(destinationFilename);
            byte[] data2 = new byte[1024];

            long total = 0;
            int count;
            Bundle bundle = new Bundle();
            // The 0 and 100 broadcasts around the loop let listeners see the start and the end
            // even when the length is unknown.
            bundle.putInt("downloadProgress", 0);
            sendStateBroadcast(RnaUpdateService.BundleState.DownloadingBundle, bundle);
            while ((count = in.read(data2)) != -1) {
                total += count;
                // Uses long arithmetic, e.g. 512 of 2048 bytes gives 25; when contentLength is -1
                // or 0 the progress stays 0 until the final 100.
                int progress = totalLength > 0 ? (int) (total * 100 / totalLength) : 0;
                bundle = new Bundle();
                bundle.putInt("downloadProgress", progress);
                sendStateBroadcast(RnaUpdateService.BundleState.DownloadingBundle, bundle);

                o.write(data2, 0, count);
            }
            o.flush();
            // Closed before the MD5 is computed so the whole file is on disk; the second close in
            // finally ignores its error.
            o.close();
            in.close();
            bundle = new Bundle();
            bundle.putInt("downloadProgress", 100);
            sendStateBroadcast(RnaUpdateService.BundleState.DownloadingBundle, bundle);

            // compare md5 checksum
            String localMd5 = Md5Utils.compute(destinationFilename);

            message = "local bundle md5: " + localMd5;
            if (message != null) {
                Logger.forTag("RnaUpdateService").debug(message);
            }
            message = "expected md5: " + data.getAttributes().md5Checksum;
            if (message != null) {
                Logger.forTag("RnaUpdateService").debug(message);
            }

            // Only an exact match with the expected checksum counts as success; any other result
            // records InvalidMD5.
            if (localMd5.equals(data.getAttributes().md5Checksum)) {
                return true;
            }
            downloadError = BundleError.InvalidMD5;
        } catch (IOException e) {
            // A read or write error is recorded as DownloadFailed without setting lastException,
            // so the enum text is the message.
            downloadError = BundleError.DownloadFailed;
            Logger.forTag("RnaUpdateService").error(e,"download");
        } finally {
            try {
                if (o != null) {
                    o.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
        }

        return false;
    }

    /**
     * Extracts the archive into "content.android.<version>/" inside the bundle directory and then
     * confirms content.bundle is there. The archive is deleted in finally, whether unzipping
     * succeeds or fails.
     */
    private boolean unzipBundle(Resource<ReactNativeArchiveAttributes> data) {
        Logger.forTag("RnaUpdateService").debug("unzipping rna...");
        //Unzip file in directory
        final String location = BundlePreferences.getBundleDirectory(this);
        final String filename = RnaUtils.getBundleFileName(data);
        String foldername = "content.android." + ((ReactNativeArchiveAttributes) data.getAttributes()).version;
        if (!foldername.endsWith(File.separator)) {
            foldername += File.separator;
        }

        if (location != null) {
            Logger.forTag("RnaUpdateService").debug(location);
        }
        if (foldername != null) {
            Logger.forTag("RnaUpdateService").debug(foldername);
        }

        try {
            ZipUtils.unzip(location, filename, foldername);
        } catch (IOException e) {
            downloadError = BundleError.UnzipFailed;
            Logger.forTag("RnaUpdateService").error(e,"unzip");
            return false;
        } finally {
            // delete archive file, we don't need it anymore
            final File archive = new File(location, filename);
            archive.delete();
        }

        // check if content.bundle exists in unzipped archive
        File bundleFile = new File(location + File.separator + foldername, "content.bundle");
        if (!bundleFile.exists()) {
            downloadError = BundleError.InvalidRNA;
            return false;
        }

        return true;
    }

    private void sendStateBroadcast(BundleState state, Bundle bundle) {
        // Receivers get the BundleState under "state", with the extra bundle's keys merged in at
        // the same level, such as "errorMessage", "downloadProgress" or "isFirstBundle".
        Intent intent = new Intent("com.dradatro.android.content.bundle.STATE_CHANGED");
        intent.putExtra("state", state);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // Local broadcasts are delivered only to receivers registered in this app's process.
        LocalBroadcastManager.getInstance(RnaUpdateService.this).sendBroadcast(intent);
    }

    /**
     * Prefers the localized message, then the plain message; a null exception or empty messages
     * give "Unknown Error".
     */
    private static String describeError(Exception e) {
        String errorDetails = "Unknown Error";
        if (e != null) {
            if (!TextUtils.isEmpty(e.getLocalizedMessage())) {
                errorDetails = e.getLocalizedMessage();
            } else if (!TextUtils.isEmpty(e.getMessage())) {
                errorDetails = e.getMessage();
            }
        }
        return errorDetails;
    }

    /**
     * Each value is turned into its own message in onHandleIntent's error branch.
     */
    enum BundleError {
        InvalidURL,
        DownloadFailed,
        InvalidMD5,
        UnzipFailed,
        InvalidRNA
    }

    /**
     * Sent as the "state" extra of every broadcast; Error and Success end a run, the others report
     * progress.
     */
    public enum BundleState {
        FetchingBundleInfo,
        DownloadingBundle,
        Error,
        Success
    }
}
