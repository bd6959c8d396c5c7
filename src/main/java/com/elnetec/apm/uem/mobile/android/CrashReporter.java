/*
 * Handles uncaught exceptions by turning each one into a crash event and then shutting the agent
 * down. notifyCrash sets a process-wide flag and, unless the capture status is 1 or -1, calls
 * reportCrash. reportCrash decides through CrashInstance files in the cache directory whether this
 * crash is new. If it is new and sending is allowed, it zips the full stack trace and uploads it.
 * Otherwise, or if the upload does not return 200, it saves a truncated crash segment through
 * Core. In every reported case it ends by closing open actions, possibly ending the session, and
 * flushing data before shutdown.
 */
package com.elnetec.apm.uem.mobile.android;

import com.elnetec.android.app.LcContext;
import com.elnetec.apm.uem.mobile.android.crash.CrashListener;
import com.elnetec.apm.uem.mobile.android.crash.CrashProcessor;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CrashReporter implements CrashListener {
    private static final String LOGTAG = Global.LOG_PREFIX + CrashReporter.class.getSimpleName();
    /**
     * Static, so it is set for the whole process by any crash, including ones that are not
     * reported.
     */
    private static boolean hasCrashed = false;
    private String packageFilter;

    /**
     * Sets the package filter that will be used to identify the crash source line for the crash reporting.
     * 
     * @param packageName
     *            the package filter to set
     */
    public void setPackageFilter(String packageName) {
        packageFilter = packageName;
        if (Global.DEBUG)
            Utility.zlogI(LOGTAG, "Set package filter to " + packageName);
    }

    /**
     * Returns whether the app committed at least one uncaught exception
     *
     * @return true/false if we encountered at least one uncaught exception since app start
     */
    static boolean hasCrashed() {
        return hasCrashed;
    }

    @Override
    public void notifyCrash(Thread thread, Throwable ex, long now) {
        hasCrashed = true;

        // For states 1 and -1 nothing is sent or saved, and the action closing and shutdown in
        // reportCrash are skipped too.
        int uemState = ElnetecUEM.uemCaptureStatus();
        if (uemState == 1 || uemState == -1) {
            Utility.zlogI(LOGTAG, "Not reporting uncaught exception due to UEM state=" + uemState);
        } else {

            reportCrash(thread, ex, now);
        }

    }

    /**
     * Synchronized so that crashes reported at the same moment on different threads pass through
     * this reporter one at a time.
     */
    private synchronized void reportCrash(Thread thread, Throwable ex, long now) {
        CrashProcessor crashProc = new CrashProcessor(thread, ex);

        CrashInstance currentCrashInstance = new CrashInstance(crashProc.getReason(), crashProc.getSourceLine(packageFilter), now, Core.getSessionId());
        boolean newCrash = currentCrashInstance.isNewCrash();
        if (Global.DEBUG) {
            Utility.zlogD(LOGTAG, "isNewCrash = " + newCrash);
            Utility.zlogD(LOGTAG, "Reason = " + crashProc.getReason());
            Utility.zlogD(LOGTAG, "Default source line = " + crashProc.getSourceLine());
            Utility.zlogD(LOGTAG, "Source line for package = " + crashProc.getSourceLine(packageFilter));
        }

        // Data is sent only for a crash with no matching stored instance, and only when Core
        // permits crash sending.
        boolean sendData = newCrash && Core.shouldSendCrashData();
        // Get the stacktrace of the crashed thread
        StringBuilder stacktrace = crashProc.getStackTrace(sendData ? 0 : 10); // truncated if not sending
        String zippedFilePath = null;

        if (sendData) {
            zippedFilePath = zipCrashData(stacktrace);
            // Once the full trace is in the zip, the event itself carries just the reason text.
            stacktrace = new StringBuilder(crashProc.getReason());
        }

        CrashSegment crashEvent = getCrashEvent(crashProc.getExClassName(), stacktrace, currentCrashInstance);

        if (sendData) {
            int result = sendCrashData(zippedFilePath, crashEvent);
            // Only a result of 200 stores the instance, so the same reason and source line within
            // seven days is later treated as not new and saved locally.
            if (result == 200) { // If sending data to server was successful,
                // save the crash as a known crash; this
                // will be checked for later
                currentCrashInstance.storeCrashInstance();
            } else { // sending stacktrace data failed; save a truncated stacktrace instead
                stacktrace = crashProc.getStackTrace(10);
                crashEvent = getCrashEvent(crashProc.getExClassName(), stacktrace, currentCrashInstance);
                Core.saveSegment(crashEvent);
            }
        } else { // We're not allowed to send this data; save for later
            Core.saveSegment(crashEvent);
        }
        // The order matters: open actions are closed before the session ends, and the session ends
        // before flushDataAndShutdown runs.
        LcContext.getInstance().forceCloseActiveActions("unhandled exception");
        if (!Core.isPremium()) {
            SessionWatchdog.getInstance().endThisSession();
        }
        Core.flushDataAndShutdown();
    }

    private CrashSegment getCrashEvent(String exClassName, StringBuilder stackTrace, CrashInstance currentCrashInstance) {
        // tagId stays 0 when there is no current or automatic action, or when that action is
        // already finalized.
        long tagId = 0;
        UemAction currentAction = LcContext.getInstance().getCurrentAction();
        if (currentAction == null) {
            currentAction = AutoUemAction.getAutoUemAction();
        }

        if (currentAction != null) {
            if (currentAction.isFinalized()) {
                currentAction = null;
            } else {
                tagId = currentAction.getTagId();
            }
        }

        CrashSegment crashEvent = getCrashSegment(exClassName, stackTrace, currentCrashInstance, tagId);
        // The segment is attached as a child only to an action that is still open.
        if (currentAction != null) {
            currentAction.addChildEvent(crashEvent);
        }

        return crashEvent;
    }

    private CrashSegment getCrashSegment(String exClassName, StringBuilder stackTrace, CrashInstance currentCrashInstance, long tagID) {
        CrashSegment crashEvent = new CrashSegment(exClassName, stackTrace.toString(), tagID);
        String eventTimeStr = currentCrashInstance.getProperty("eventTime");
        // If eventTime is missing it takes the timestamp value, and writing it back means a later
        // storeCrashInstance saves it too.
        if (eventTimeStr == null) { // if we've deserialized this crash
            // instance, and the eventTime doesn't
            // exist yet, add it
            eventTimeStr = currentCrashInstance.getProperty("timestamp");
            currentCrashInstance.setProperty("eventTime", eventTimeStr);
        }
        crashEvent.setCrashEventTime(eventTimeStr);
        crashEvent.setCrashSessionID(currentCrashInstance.getProperty("sessionID"));
        crashEvent.setExtraData(Core.getOcvbString());
        return crashEvent;
    }

    private int sendCrashData(String zippedFilePath, CustomSegment crashEvent) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        // The event data goes under "oa" and the extra data under "ocvb", alongside the zip path
        // Core uploads.
        parameters.put("oa", crashEvent.createEventData(AdkSettings.getInstance().isRuxit));
        parameters.put("ocvb", crashEvent.getExtraData());
        return Core.sendCrashData(zippedFilePath, parameters);
    }

    private String zipCrashData(StringBuilder stackTrace) {
        String stacktraceStr = null;
        if (stackTrace != null) {
            // The stack trace uses "!:-:!" as a line marker, which is turned into real newlines
            // for the log file.
            stacktraceStr = stackTrace.toString().replaceAll("!:-:!", "\n");
        }

        if (stackTrace != null) {
            File cacheDir = Core.getCacheLocation();
            String dir = cacheDir != null ? cacheDir.getAbsolutePath() : "";
            // Each call writes to the same "crash.zip" name, overwriting any earlier file.
            String zippedFilePath = dir + File.separator + "crash.zip";

            FileOutputStream fileOut = null;
            try {
                fileOut = new FileOutputStream(zippedFilePath);
                ZipOutputStream out = new ZipOutputStream(fileOut);
                ZipEntry zipEntry = new ZipEntry("crash.log");
                out.putNextEntry(zipEntry);

                byte[] buf = stacktraceStr.getBytes();
                out.write(buf, 0, buf.length);
                out.closeEntry();
                out.close();
                if (Global.DEBUG)
                    Utility.zlogD(LOGTAG, String.format("Zipped %s bytes to %s", stacktraceStr.length(), zippedFilePath));
            } catch (IOException e1) {
                Utility.zlogD(LOGTAG, "Failed to create stacktrace zip file ", e1);
                // A null path is returned when writing fails, and that null is what sendCrashData
                // then receives.
                zippedFilePath = null;
            } finally {
                if (fileOut != null) {
                    try {
                        fileOut.close();
                    } catch (IOException e2) {
                        // ignore
                    }
                }
            }
            return zippedFilePath;
        }

        return null;
    }

    /**
     * A crash record stored as Properties: reason, source line, timestamp, session ID and event
     * time, saved to a file named "crashInstance." plus the timestamp.
     */
    class CrashInstance extends Properties {
        private static final long serialVersionUID = 1L;

        private static final String EVENT_TIME = "eventTime";
        private static final String TIMESTAMP = "timestamp";
        private static final String SESSION_ID = "sessionID";
        private static final String SOURCE_LINE = "sourceLine";
        private static final String REASON = "reason";

        private static final String FILE_NAME_PATTERN = "crashInstance.";

        CrashInstance(String crashReason, String sourceLine, long timeStamp, long sessionID) {
            this.setProperty(REASON, crashReason);
            this.setProperty(SOURCE_LINE, sourceLine);
            this.setProperty(TIMESTAMP, String.valueOf(timeStamp));
            this.setProperty(SESSION_ID, String.valueOf(sessionID));
        }

        /**
         * Used only by readCrashInstance, which fills the empty instance from a file.
         */
        private CrashInstance() {
        }

        /**
         * Checks the cache directory for a crash file and compares it with the current crash. Returns true if the current crash cannot be found, false otherwise. Removes
         * a matching crash file that has expired (7 days).
         * 
         * @return true if new crash, otherwise false
         */
        boolean isNewCrash() {
            File dir = Core.getCacheLocation();
            File[] crashFileList = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().startsWith(FILE_NAME_PATTERN);
                }

            });
            if (null == crashFileList || crashFileList.length < 1) {
                return true;
            } else {
                for (File crashFile : crashFileList) {
                    if (Global.DEBUG) {
                        Utility.zlogD(LOGTAG, "checking " + crashFile.getAbsolutePath());
                    }
                    // Files that cannot be loaded give null and are skipped.
                    CrashInstance oldCrashInstance = readCrashInstance(crashFile);
                    if (oldCrashInstance != null && equalsIgnoreTime(oldCrashInstance)) {
                        long now = getTimestamp();
                        // A matching record that is seven days old or more is deleted and the
                        // crash counts as new again.
                        if (isExpired(now, oldCrashInstance.getTimestamp())) {
                            if (!crashFile.delete()) {
                                if (Global.DEBUG)
                                    Utility.zlogD(LOGTAG, "Failed to delete " + crashFile.getAbsolutePath());
                            }
                            return true;
                        }
                        // A recent match makes this crash take over the earlier timestamp, session
                        // ID and event time, so saved segments point to the first occurrence.
                        this.setProperty(TIMESTAMP, oldCrashInstance.getProperty(TIMESTAMP));
                        this.setProperty(SESSION_ID, oldCrashInstance.getProperty(SESSION_ID));
                        this.setProperty(EVENT_TIME, oldCrashInstance.getProperty(EVENT_TIME));
                        return false;
                    }
                }
                return true;
            }
        }

        private long getTimestamp() {
            return parseLongProperty(TIMESTAMP);
        }

        boolean equals(CrashInstance ci) {
            // This adds the seven-day window to equalsIgnoreTime.
            return equalsIgnoreTime(ci) && !isExpired(getTimestamp(), ci.getTimestamp());
        }

        boolean equalsIgnoreTime(CrashInstance ci) {
            if (ci != null) {
                String lhsValue = this.getProperty(REASON);
                String rhsValue = ci.getProperty(REASON);
                // A null reason or source line on this instance matches any value on the other;
                // for example, a null source line here with equal reasons returns true.
                if (lhsValue == null || lhsValue.equals(rhsValue)) {
                    lhsValue = this.getProperty(SOURCE_LINE);
                    rhsValue = ci.getProperty(SOURCE_LINE);
                    return (lhsValue == null || lhsValue.equals(rhsValue));
                }
            }
            return false;
        }

        private boolean isExpired(long now, long when) {
            long diff = now - when;
            if (diff < 0) {
                // The absolute difference is used, so a stored timestamp in the future expires the
                // same way as one in the past.
                diff = diff * -1;
            }
            // For example, timestamps 8 days apart differ by 691200000 ms, which is at least
            // 604800000, so the record is expired.
            return (diff >= 604800000L); // 7 days in milliseconds
        }

        private CrashInstance readCrashInstance(File file) {
            CrashInstance ci;
            FileInputStream in = null;

            try {
                ci = new CrashInstance();
                in = new FileInputStream(file);
                ci.load(in);
            } catch (Exception e) {
                // Any read or parse failure yields null rather than a partly filled instance.
                ci = null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
            return ci;
        }

        private boolean storeCrashInstance() {
            File dir = Core.getCacheLocation();
            FileOutputStream fos = null;
            try {
                // The file name ends with the timestamp, so crashes with different timestamps get
                // separate files.
                fos = new FileOutputStream(dir.getAbsolutePath() + File.separator + FILE_NAME_PATTERN + this.getProperty(TIMESTAMP));
                store(fos, null);
            } catch (Exception e) {
                Utility.zlogD(LOGTAG, "Failed to save crash file", e);
                return false;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }

            return true;
        }

        private long parseLongProperty(String prop) {
            // A missing or non-numeric property gives 0, which makes the age check compare against
            // zero.
            long num = 0;
            try {
                num = Long.parseLong(getProperty(prop));
            } catch (Exception e) {
                // ignore
            }
            return num;
        }
    }
}
