/*
 * Runs on the IntentService worker thread to check a remote API for the newest compatible Android
 * bundle archive, download it, verify its MD5, unzip it and record the new bundle file and version
 * in BundleStorage. Progress goes out as local broadcasts: FetchingBundleInfo first, then
 * DownloadingBundle with percentages, then Success or Error. Credentials are read from the intent
 * into fields that the request interceptor uses to sign every API call with a SHA-1 token over
 * key, secret and a UTC timestamp. A download is attempted only when the remote version is newer
 * than the stored one.
 */
package com.dradatro.android.content.react.bundle;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

@SuppressLint("LongLogTag")
public class ReactBundleUpdateService extends IntentService
{
    /**
     * Sent as the "state" extra of each STATE_CHANGED broadcast.
     */
    public enum UpdateState
    {
        FetchingBundleInfo,
        DownloadingBundle,
        Error,
        Success
    }

    /**
     * Both formatters work in UTC, so the zone part is always "+0000".
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat timezoneFormat = new SimpleDateFormat("Z");

    static
    {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        timezoneFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Created lazily in getDigest and shared; sha1Hex is synchronized so that reset, update and
     * digest calls on it do not interleave.
     */
    private static MessageDigest digest = null;

    /**
     * Holds the most recent Retrofit failure or wrapped IO failure and is read only to add a
     * reason to error broadcasts; when a failure raised no exception the message says "reason
     * unknown".
     */
    private RetrofitError lastError;

    private String baseUrl;
    private String appKey;
    private String appVersion;
    private String appSecret;
    private String accessToken;

    public ReactBundleUpdateService()
    {
        super("BundleService");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        Log.d("ReactBundleUpdateService", "onDestroy");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // baseUrl, appKey, appVersion and appSecret are required and accessToken is optional;
        // without the required ones nothing is broadcast and the problem is only logged.
        if(intent.hasExtra("baseUrl") && intent.hasExtra("appKey") && intent.hasExtra("appVersion") && intent.hasExtra("appSecret"))
        {
            BundleStorage bundleStorage = new BundleStorage(this);

            baseUrl = intent.getStringExtra("baseUrl");
            appKey = intent.getStringExtra("appKey");
            appVersion = intent.getStringExtra("appVersion");
            appSecret = intent.getStringExtra("appSecret");
            accessToken = intent.getStringExtra("accessToken");

            // When no bundle is present, the stored file and version are cleared so that
            // isNewerVersion sees null and any compatible archive is downloaded; the same flag
            // marks the success as the first bundle.
            boolean bundleIsMissing = !bundleStorage.hasBundle(this);

            if(bundleIsMissing)
            {
                bundleStorage.setBundleFile((String)null);
                bundleStorage.setBundleVersion((String)null);
            }

            broadcastState(UpdateState.FetchingBundleInfo, null);

            ReactNativeArchive latestRna = fetchLatestArchive();
            // A null here covers a failed request, an empty result and an incompatible newest
            // archive alike.
            if(latestRna != null && latestRna.attributes != null)
            {
                if(isNewerVersion(bundleStorage.getBundleVersion(), latestRna.attributes.version))
                {
                    if(downloadArchive(latestRna))
                    {
                        // Unzipping runs only after a verified download, and storage is updated
                        // only after both succeed, so any failure leaves the previous bundle
                        // recorded.
                        if(!unzipArchive(latestRna))
                        {
                            broadcastError("Error while unpacking the bundle");
                            return;
                        }
                        // The stored path is relative; version 2.1.0, for example, gives
                        // content.android.2.1.0 followed by the separator and content.bundle.
                        String bundleFile = archiveDirName(latestRna) + File.separator + "content.bundle";
                        bundleStorage.setBundleFile(bundleFile);
                        bundleStorage.setBundleVersion(latestRna.attributes.version);
                        broadcastSuccess(bundleIsMissing);
                        Log.d("ReactBundleUpdateService", "success, new bundle file: " + bundleFile + ", version: " + latestRna.attributes.version);
                    }
                    else
                    {
                        broadcastError("Error while downloading the bundle" + (lastError != null ? ": " + lastError.getMessage() : ": reason unknown"));
                    }
                }
                else
                {
                    Log.d("ReactBundleUpdateService", "no new bundle available, latest version: " + latestRna.attributes.version);
                    // Having nothing to download still counts as success, but never as a first
                    // bundle.
                    broadcastSuccess(false);
                }
            }
            else
            {
                broadcastError("Error while retrieving latest rna info" + (lastError != null ? ": " + lastError.getMessage() : ": reason unknown"));
                Log.d("ReactBundleUpdateService", "error retrieving latest bundle info");
            }
        }
        else
        {
            Log.d("ReactBundleUpdateService", "one or more intent extras are missing!");
        }
    }

    /**
     * Compares dot-separated parts from left to right: equal leading parts are skipped, the first
     * differing pair is compared as integers, and if one side runs out the longer remote wins. For
     * example, 1.2.3 against 1.10.0 gives true because 10 > 2, and 1.2 against 1.2.1 gives true,
     * while 1.2.1 against 1.2 and equal strings give false. A null local version always counts as
     * older.
     */
    private boolean isNewerVersion(String localVer, String remoteVer)
    {
        boolean result = false;
        if(localVer == null)
        {
            result = true;
        }
        else
        {
            String[] localElements = localVer.split("\\.");
            String[] remoteElements = remoteVer.split("\\.");

            int pos;
            for(pos = 0;pos < localElements.length && pos < remoteElements.length && localElements[pos].equals(remoteElements[pos]);pos++)
            {}

            if(pos < localElements.length && pos < remoteElements.length)
            {
                // Only the first differing parts are parsed, so those parts must be numeric.
                int localVal = Integer.valueOf(localElements[pos]), remoteVal = Integer.valueOf(remoteElements[pos]);
                result = remoteVal > localVal;
            }
            else if(pos < remoteElements.length)
            {
                result = true;
            }
        }
        return result;
    }

    private BundleApi createBundleApi(String baseUrl)
    {
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint(baseUrl);
        builder.setClient(new HttpClient2());
        // Runs for every request, so each one gets a fresh X-Date and a token computed from it.
        builder.setRequestInterceptor(new RequestInterceptor()
        {
            @Override
            public void intercept(RequestFacade request)
            {
                String xDate = formatTimestamp(System.currentTimeMillis());
                String xAuthToken = computeAuthToken(appKey, appSecret, xDate);
                request.addHeader("Content-Type", "application/vnd.api+json");
                request.addHeader("X-App-Key", appKey);
                request.addHeader("X-App-Version", appVersion);
                request.addHeader("X-Date", xDate);
                request.addHeader("X-Auth-Token", xAuthToken);
                if(!TextUtils.isEmpty(accessToken))
                {
                    // Added as an already-encoded query parameter, so the token is sent as given
                    // without further escaping.
                    request.addEncodedQueryParam("access_token", accessToken);
                }
            }
        });

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        // Maps JSON keys such as download_url and md5_checksum to the camelCase fields of
        // ReactNativeArchive.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        builder.setConverter(new GsonConverter(gsonBuilder.create()));
        return builder.build().create(BundleApi.class);
    }

    /**
     * A plain adapter without auth headers or a custom converter, used only to fetch the archive's
     * raw body.
     */
    private ArchiveApi createArchiveApi(String baseUrl)
    {
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint(baseUrl);
        return builder.build().create(ArchiveApi.class);
    }

    private ReactNativeArchive fetchLatestArchive()
    {
        ReactNativeArchive result = null;

        try
        {
            BundleApi api = createBundleApi(baseUrl);
            ArchiveResponse response = api.getArchives(buildQueryParams());
            // Only the first returned archive is considered; if it fails isCompatible the result
            // is null, even when later entries would pass.
            if(response.data != null && response.data.size() > 0)
            {
                ReactNativeArchive tmp = response.data.get(0);

                if(isCompatible(tmp))
                {
                    result = tmp;
                }
            }
        }
        catch (RetrofitError e)
        {
            Log.d("ReactBundleUpdateService", e.getMessage());
            lastError = e;
        }

        return result;
    }

    /**
     * Accepts an archive only when the first part of its version equals majorVersion() and its
     * platform is "android"; the non-short-circuit & evaluates both checks.
     */
    private boolean isCompatible(ReactNativeArchive rna)
    {
        String rnaVersion = rna.attributes.version;
        String[] rnaVersionElements = rnaVersion.split("\\.");

        boolean rnaMajorVersionOK = rnaVersionElements[0].equals(majorVersion());
        boolean rnaPlatformOK = rna.attributes.platform.equals("android");

        return rnaMajorVersionOK & rnaPlatformOK;
    }

    private Map<String, String> buildQueryParams()
    {
        Map<String, String> params = new HashMap<>();
        params.put("filter[react_native_archives.scope]", "content");
        params.put("filter[react_native_archives.platform]", "android");
        // The version filter is "~>" followed by the major part, the same part that isCompatible
        // checks.
        params.put("filter[react_native_archives.version]", "~>" + majorVersion());
        return params;
    }

    /**
     * Takes the part before the first dot of the fixed string held here; this local variable
     * shadows the appVersion field, so the intent's version plays no role.
     */
    private String majorVersion()
    {
        String appVersion = "0.1.5";
        String[] versionParts = appVersion.split("\\.");
        return versionParts[0];
    }

    private boolean downloadArchive(ReactNativeArchive rna)
    {
        File bundleDir = new File(BundleStorage.getBundleDirectory(this));
        // mkdir creates only the last directory level and leaves an existing one as it is; any
        // older file with the same name is deleted before downloading.
        bundleDir.mkdir();

        File bundleFile = new File(bundleDir, rna.getFileName());
        if(bundleFile.exists())
        {
            bundleFile.delete();
        }

        String localFilePath = bundleFile.toString();
        Log.d("ReactBundleUpdateService", "downloading bundle to: " + localFilePath);

        Uri rnaUri = Uri.parse(rna.attributes.downloadUrl);
        String bundleBaseUrl = rnaUri.getScheme() + "://" + rnaUri.getHost();
        if(rnaUri.getPort() != -1)
        {
            bundleBaseUrl += ":" + rnaUri.getPort();
        }
        String bundleFilePath = rnaUri.getPath().substring(1) + (rnaUri.getQuery() != null ? "?" + rnaUri.getQuery() : "");
        ArchiveApi archiveApi = createArchiveApi(bundleBaseUrl);

        Response response = null;
        try
        {
            response = archiveApi.download(bundleFilePath);
        }
        catch (RetrofitError e)
        {
            lastError = e;
            return false;
        }

        // The body length may be -1 or 0 when it is unknown, which is why progress is computed
        // only for positive lengths.
        long fileLength = response.getBody().length();

        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = response.getBody().in();
            out = new FileOutputStream(localFilePath);

            byte buf[] = new byte[1024];
            long total = 0;
            int count = 0;

            broadcastProgress(0);

            while ((count = in.read(buf)) != -1)
            {
                total += count;
                if(fileLength > 0)
                {
                    // Broadcasts the percentage of bytes read after each chunk of up to 1024
                    // bytes; for example, 512 of 2048 bytes gives 25.
                    broadcastProgress((int) ((total * 100) / fileLength));
                }

                out.write(buf, 0, count);
            }

            out.flush();
            out.close();

            in.close();

            broadcastProgress(100);

            String localMd5 = com.dradatro.android.content.util.Md5Utils.fileMd5(localFilePath);
            Log.d("ReactBundleUpdateService", "local bundle md5: " + localMd5);
            Log.d("ReactBundleUpdateService", "expected md5: " + rna.attributes.md5Checksum);

            // Succeeds only when the MD5 of the written file equals the server's checksum; the
            // comparison uses equals, so case and format must match too.
            if(localMd5.equals(rna.attributes.md5Checksum))
            {
                return true;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // IO failures are wrapped as a network RetrofitError so that their error message is
            // built the same way as for request failures.
            lastError = RetrofitError.networkError(rna.attributes.downloadUrl, e);
        }
        finally
        {
            // Closes the streams on exception paths as well; closing an already closed stream
            // again has no effect, and any IOException is ignored.
            closeQuietly(out);
            closeQuietly(in);
        }

        return false;
    }

    private static void closeQuietly(Closeable c)
    {
        if(c != null)
        {
            try
            {
                c.close();
            }
            catch (IOException ignored)
            {
            }
        }
    }

    /**
     * Extracts the downloaded zip from the bundle directory into the version-named directory and
     * deletes the zip only after extraction succeeded.
     */
    private boolean unzipArchive(ReactNativeArchive rna)
    {
        Log.d("ReactBundleUpdateService", "unzipping rna...");

        String bundleDir = BundleStorage.getBundleDirectory(this);
        String rnaFileName = rna.getFileName();

        String destDirName = archiveDirName(rna);

        try
        {
            com.dradatro.android.content.util.ZipUtils.unzip(bundleDir, rnaFileName, destDirName);
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return false;
        }

        File rnaFile = new File(bundleDir, rnaFileName);
        rnaFile.delete();

        return true;
    }

    private String archiveDirName(ReactNativeArchive rna)
    {
        return "content.android." + rna.attributes.version;
    }

    private void broadcastError(String errorMessage)
    {
        Bundle extras = new Bundle();
        extras.putString("errorMessage", errorMessage);
        broadcastState(UpdateState.Error, extras);
    }

    private void broadcastProgress(int percent)
    {
        Bundle extras = new Bundle();
        extras.putInt("downloadProgress", percent);
        broadcastState(UpdateState.DownloadingBundle, extras);
    }

    private void broadcastSuccess(boolean isFirstBundle)
    {
        Bundle extras = new Bundle();
        extras.putBoolean("isFirstBundle", isFirstBundle);
        broadcastState(UpdateState.Success, extras);
    }

    /**
     * Each broadcast carries the enum as "state", which works because enums are Serializable, plus
     * any extras; LocalBroadcastManager delivers it only within this app's process.
     */
    private void broadcastState(UpdateState newState, Bundle extras)
    {
        Intent intent = new Intent("com.dradatro.android.content.bundle.STATE_CHANGED");
        intent.putExtra("state", newState);
        if(extras != null)
        {
            intent.putExtras(extras);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * For key k, secret s and timestamp t, the string hashed is --k--s--t--.
     */
    private static String computeAuthToken(String appKey, String appSecret, String timestamp)
    {
        return sha1Hex("--" + appKey + "--" + appSecret + "--" + timestamp + "--");
    }

    private static String formatTimestamp(long timestamp)
    {
        Date date = new Date(timestamp);
        return dateFormat.format(date) + " " + timezoneFormat.format(date);
    }

    /**
     * Returns the lowercase hex SHA-1 of the UTF-8 bytes, or an empty string if UTF-8 encoding is
     * unsupported.
     */
    private static synchronized String sha1Hex(String aString)
    {
        String result = "";
        try
        {
            byte[] utf8 = aString.getBytes("UTF8");
            getDigest().reset();
            getDigest().update(utf8);
            result = toHex(getDigest().digest());
        }
        catch (UnsupportedEncodingException e)
        {
            Log.e("ReactBundleUpdateService", "hash, UnsupportedEncodingException", e);
        }
        return result;
    }

    private static MessageDigest getDigest()
    {
        if (digest == null)
        {
            try
            {
                digest = MessageDigest.getInstance("SHA1");
            }
            catch (NoSuchAlgorithmException e)
            {
                Log.e("ReactBundleUpdateService", "getDigest, NoSuchAlgorithmException", e);
            }
        }
        return digest;
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first: byte 0x3F gives '3' (3+48) and
     * then 'f' (15-10+97). For negative bytes, >>> on the sign-extended int still leaves the right
     * high nibble after & 0xf, so -1 gives "ff".
     */
    private static String toHex(byte[] aInput)
    {
        if (aInput == null)
        {
            return null;
        }
        else
        {
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < aInput.length; i++)
            {
                int n0 = ((aInput[i] >>> 4) & 0xf);

                for (int j = 0; j < 2; j++)
                {
                    if (n0 >= 0 && n0 <= 9)
                    {
                        result.append((char) (n0 + 48));
                    }
                    else
                    {
                        result.append((char) (n0 + -10 + 97));
                    }

                    n0 = (aInput[i] & 0xf);
                }
            }
            return result.toString();
        }
    }
}
