/*
 * Writes sleep sessions as log files into a "sessions/" folder under the inherited base directory,
 * through one shared instance. init must run before getInstance, or getInstance throws.
 * addSleepSession creates a file, lets SessionFileWriter fill it, then prunes older files in that
 * folder.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class AdsInitializer extends DataLoggerHandler {

    private File sessionsDir;

    public AdsInitializer(File dir) {
        super(dir);

        // Resolved against getBaseDir() from the superclass, so the base directory must already be
        // set by super(dir).
        this.sessionsDir = new File(getBaseDir(), "sessions/");
    }

    private static volatile AdsInitializer instance = null;
    private static Object LOCK = new Object();

    /**
     * Double-checked locking: the volatile field plus the lock give exactly one construction
     * across threads. Later calls keep the first context's file.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AdsInitializer(SleepUtils.getSleepDataFile(context));
                }
            }
        }
    }

    public static AdsInitializer getInstance() {
        if (instance == null) {
            throw new NullPointerException("SleepDataLogger instance has to be initialized");
        }
        return instance;
    }

    public File getSessionsDir() {
        return this.sessionsDir;
    }

    @Override
    protected List<String> getExtraFiles() {
        // Reports the sessions folder to the superclass as an extra path it should handle
        // alongside its own files.
        return Arrays.asList(this.getSessionsDir().getAbsolutePath());
    }

    public boolean addSleepSession(SleepSessionTables.SleepSession2 session, float noiseThreshold) {
        try {
            File sessionFile = createLogFile(this.sessionsDir, "session");
            SessionFileWriter writer = new SessionFileWriter(sessionFile.getAbsolutePath(), session, noiseThreshold);
            try {
                writer.write();
            } finally {
                writer.close();
            }

            // Pruning runs only after the new file is written, so a failed write leaves older
            // files untouched.
            trimOldFiles(sessionFile.getParentFile(), 1);

            return true;
        } catch (IOException e) {
            Logger.error("SleepDataLoggerHandler", "addSleepSession", e);
        }
        return false;
    }
}
