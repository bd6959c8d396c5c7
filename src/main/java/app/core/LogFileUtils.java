/*
 * Static helpers that build paths for log and data files and check external storage. Log files sit
 * under the app's internal files directory. The app and data directories sit under a per-app
 * folder on external storage, and they come back null when storage is unusable or its root is not
 * writable. The path builders create nothing; only createDirectory and resetFile change the file
 * system.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class LogFileUtils {
	public static File createLogFile(Context ctx) {

		File logFile;
		// Locale.US keeps the digits ASCII on any device; two calls within the same second produce
		// the same name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss",Locale.US);
		String timestamp = sdf.format(new Date());

		String logDir = getLogsDirectory(ctx);
		// Only the File object is built; neither the file nor the logs directory is created here.
		logFile = new File(logDir+File.separator+timestamp+".log");
		return logFile;
	}

	/**
	 * A null context or an unlisted package name falls back to "fitapp".
	 */
	private static String getAppFolderName(Context context) {

		if (context == null)
			return "fitapp";

		if (context.getPackageName().equals("com.dradatro.android.pro2"))
			return "fitappPRO";

		if (context.getPackageName().equals("com.dradatro.android.rbmc")) //RB_MC
			return "Coach";

		if (context.getPackageName().equals("com.dradatro.android.roadbike.lite"))
			return "roadbike";
		if (context.getPackageName().equals("com.dradatro.android.roadbike.pro"))
			return "roadbikePRO";
		if (context.getPackageName().equals("com.dradatro.android.mountainbike.lite"))
			return "mountainbike";
		if (context.getPackageName().equals("com.dradatro.android.mountainbike.pro"))
			return "mountainbikePRO";
		if (context.getPackageName().equals("com.dradatro.android.sixpack.lite"))
			return "sixpack";
		if (context.getPackageName().equals("com.dradatro.android.butttrainer.lite"))
			return "butttrainer";

		return "fitapp";
	}

	public static String getExternalAppDirectory(Context ctx) {
		if (isExternalStorageAvailable()) {
			String sd_path = getExternalStoragePath();
			if (sd_path == null)
				return null;

			String appFolderName = getAppFolderName(ctx);
			return sd_path + File.separator + appFolderName;
		}

		return null;
	}

	/**
	 * mkdirs also returns false when the directory already exists, so false is not always an
	 * error; an exception gives false too.
	 */
	public static boolean createDirectory(String dir) {
		try {
			return new File(dir).mkdirs();
		} catch (Exception e) {
		}

		return false;
	}

	public static String getDataDirectory(Context ctx) {
		if (isExternalStorageAvailable()) {
			String appDir = getExternalAppDirectory(ctx);
			if (appDir == null)
				return null;

			return appDir + File.separator + "data";
		} else
			return null;
	}

	public static boolean isExternalStorageAvailable() {
		String state = null;

		try {
			state = android.os.Environment.getExternalStorageState();
		} catch (Exception e) {
		}

		// Any state outside this list, such as MEDIA_MOUNTED, counts as available. A null state,
		// including one left by an exception, counts as unavailable.
		return state != null && !state.equals(android.os.Environment.MEDIA_NOFS)
				&& !state.equals(android.os.Environment.MEDIA_REMOVED)
				&& !state.equals(android.os.Environment.MEDIA_UNMOUNTED)
				&& !state.equals(android.os.Environment.MEDIA_MOUNTED_READ_ONLY)
				&& !state.equals(android.os.Environment.MEDIA_SHARED);
	}

	public static String getCachePath(Context ctx) {
		if (ctx == null)
			return null;

		return ctx.getCacheDir().getPath();
	}

	public static final String getExternalStoragePath() {
		if (!isExternalStorageAvailable())
			return null;

		File f = android.os.Environment.getExternalStorageDirectory();
		if (f != null && f.exists() && f.canWrite())
			return f.getPath();

		return null;
	}

	public static String getFilesPath(Context ctx) {
		if (ctx == null)
			return null;

		return ctx.getFilesDir().getPath();
	}

	/**
	 * Base path of the sleep data logs (session and calibration files go below it), in the app's
	 * internal files directory.
	 */
	public static String getFilePath(Context ctx) {
		return getFilesPath(ctx) + File.separator + "sleepData";
	}

	public static String getLogsDirectory(Context ctx) {
		// Unlike getCachePath and getFilesPath, this needs a non-null context.
		String logsPath = ctx.getFilesDir().getAbsolutePath() + File.separator + "logs";

		return logsPath;

	}

	/**
	 * For a missing file, creates its parent directory and returns false if that parent already
	 * exists. An existing file is deleted and the delete result is returned. A path with no
	 * separator makes substring throw StringIndexOutOfBoundsException.
	 */
	public static boolean resetFile(String path) {
		File file = new File(path);

		if (!file.exists()) {
			String dir = path.substring(0, path.lastIndexOf(File.separator));
			return createDirectory(dir);
		} else if (file.exists())
			return file.delete();

		return true;
	}
}
