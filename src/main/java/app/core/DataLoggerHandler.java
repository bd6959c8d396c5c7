/*
 * Stores calibration logs under a base directory, zips them and hands the archive to an email app.
 * addCalibration saves a SensorLogger to a timestamped file in the calibrations folder and keeps
 * only the five newest files there. exportLogs zips that folder plus any paths from getExtraFiles
 * into shared_files/logs.zip under the app files dir. On success it calls sendEmail, which shares
 * the zip through FileProvider with device details in the body. Subclasses can extend the archive
 * by overriding getExtraFiles.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DataLoggerHandler {
    private File baseDir;
    private File calibrationDir;

    public DataLoggerHandler(File baseDir) {
        this.baseDir = baseDir;
        // The folder is not created here. createLogFile creates it the first time a calibration is
        // written.
        this.calibrationDir = new File(baseDir, "calibrations/");
    }

    public File getCalibrationDir() {
        return calibrationDir;
    }

    public String compressLogs(Context context) {
        ZipArchiver za = null;
        try {
            // The archive always goes to the same fixed name inside the app's internal files dir.
            // mkdirs creates the shared_files folder on first use.
            File zipFile = new File(context.getFilesDir() + "/shared_files/", "logs.zip");
            String path = zipFile.getAbsolutePath();
            zipFile.getParentFile().mkdirs();
            za = new ZipArchiver(path);
            za.addPath(getCalibrationDir().getAbsolutePath());
            List<String> otherFiles = getExtraFiles();
            if (otherFiles != null) {
                for (String f : otherFiles) {
                    za.addPath(f);
                }
            }
            za.close();
            return path;
        } catch (Exception e) {
            Logger.error("DataLoggerHandler", "complress", e);
            if (za != null) {
                try {
                    za.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
    }

    public void sendEmail(Context context, String pathAttachments, String comment) {
        StringBuilder message = new StringBuilder();
        message.append(String.format("--- PHONE INFO --- \r\n"));
        message.append(String.format("BRAND: %s \r\n", Build.BRAND));
        message.append(String.format("CPU_ABI: %s \r\n", Build.CPU_ABI));
        message.append(String.format("DEVICE: %s \r\n", Build.DEVICE));
        message.append(String.format("HARDWARE: %s \r\n", Build.HARDWARE));
        message.append(String.format("HOST: %s \r\n", Build.HOST));
        message.append(String.format("ID: %s \r\n", Build.ID));
        message.append(String.format("MANUFACTURER: %s \r\n", Build.MANUFACTURER));
        message.append(String.format("MODEL: %s \r\n", Build.MODEL));
        message.append(String.format("PRODUCT: %s \r\n", Build.PRODUCT));
        message.append("---------------------------\r\n\r\n");
        if (comment != null) {
            message.append(comment).append("\r\n");
        }
        // ACTION_SENDTO with mailto data restricts the chooser to apps that handle email
        // addresses.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
        emailIntent.setType("message/rfc822");
        emailIntent.setData(Uri.parse("mailto:feedback@support.example"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                String.format(Locale.ENGLISH, "Calibration data - <%s %s>",
                        Build.BRAND,
                        Build.MODEL));
        // Converts the zip path into a content URI; the FileProvider authority comes from a string
        // resource.
        Uri contentUri = FileProvider.getUriForFile(context, context.getString(AppResources.string.flavor_contentprovider_shared_files), new File(pathAttachments));
        emailIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        PackageManager pm = context.getPackageManager();
        // Every activity that can handle the intent is granted read access to the content URI, so
        // whichever one the user picks in the chooser can open the attachment.
        List<ResolveInfo> resolvedIntentActivities = pm.queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
            String packageName = resolvedIntentInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        emailIntent.putExtra(Intent.EXTRA_TEXT, message.toString());
        try {
            // The chooser is shown even when only one app matches. If none can start, a short
            // toast is shown instead of crashing.
            context.startActivity(Intent.createChooser(emailIntent, "E-Mail"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "No E-Mail Clients installed", Toast.LENGTH_SHORT).show();
        }
    }

    public File getBaseDir() {
        return baseDir;
    }

    /**
     * Removes older files from a directory, until {@code maxFilesToKeep}
     * is left.
     *
     * @param directory      the directory to clean up
     * @param maxFilesToKeep the amount of latest files to keep.
     */
    protected void trimOldFiles(File directory, final int maxFilesToKeep) {
        // listFiles returns null when the path is not a directory or cannot be read, so there is
        // nothing to trim.
        File[] logFiles = directory.listFiles();
        if (logFiles == null) {
            return;
        }

        // Sorts newest first, because rhs is compared to lhs by lastModified. With a keep count of
        // 0 the sort is skipped and the loop deletes every entry.
        if (maxFilesToKeep > 0) {
            Arrays.sort(logFiles, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareFiles((File) lhs, (File) rhs);
                }

                public int compareFiles(File lhs, File rhs) {
                    return Long.valueOf(rhs.lastModified()).compareTo(lhs.lastModified());
                }
            });
        }


        // Entries from index maxFilesToKeep onward are the oldest. For example, seven files with a
        // keep count of five deletes indices 5 and 6.
        for (int i = maxFilesToKeep; i < logFiles.length; i++) {
            logFiles[i].delete();
        }
    }

    /**
     * Returns a new log file path in this directory, creating the directory and removing an
     * existing file with the same name.
     *
     * @param directory the directory where the logs reside.
     * @param name      the file name of the log file without extension.
     * @return the log file.
     */
    protected File createLogFile(File directory, String name) {
        // Produces names like name_<brand>_<model>_yyyyMMdd_HHmmss.dat, with every space stripped
        // from the whole name. The timestamp has one-second resolution.
        File logFile = new File(directory, String.format(java.util.Locale.ENGLISH, "/%s_%s_%s_%s.dat",
                name,
                Build.BRAND,
                Build.MODEL,
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
        ).replace(" ", ""));
        logFile.getParentFile().mkdirs();
        // A second file created within the same second has the same name, so the earlier one is
        // deleted first.
        if (logFile.exists()) {
            logFile.delete();
        }
        return logFile;
    }

    /**
     * Logic can reuse this method, to add other files to this archiv.
     *
     * @return The list of other files.
     */
    protected List<String> getExtraFiles() {
        // Returning null means there are no extra files; compressLogs skips the loop in that case.
        return null;
    }

    /**
     * Adds a {@link SensorLogger} instance to the calibration folder so it can be sent later on.
     *
     * @param sensorLogger the sensor logger you want to store.
     * @return {@code true} if the logger was stored correctly on disk.
     */
    public boolean addCalibration(SensorLogger sensorLogger) {
        try {
            File calFile = createLogFile(calibrationDir, "cal");
            // If saving throws, close is skipped and the method returns false after logging.
            sensorLogger.saveToFile(calFile.getAbsolutePath());
            sensorLogger.close();
            // Trims the calibration folder, since that is the new file's parent, to its five most
            // recent files.
            trimOldFiles(calFile.getParentFile(), 5);
            return true;
        } catch (Exception e) {
            Logger.error("DataLoggerHandler", "addCalibration", e);
            return false;
        }
    }

    public boolean exportLogs(Context c, String comment) {
        String filePath = compressLogs(c);
        if (filePath != null) {
            sendEmail(c, filePath, comment);
            return true;
        } else {
            return false;
        }
    }
}
