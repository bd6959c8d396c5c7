/*
 * Dumps one sleep session into a text file with three sections. A header of "Key: value" lines
 * comes first. Then a phase column header with one line per sleep trace event follows, and last an
 * energy column header with the energy rows inside the session's time span. Callers run write()
 * once and then close the writer. The output stream comes from the createOutputStream override.
 */
package app.core;

import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.contentProvider.sample.tables.eventtrace.SleepEventTraceElement;
import com.dradatro.android.sleep.contentProvider.tables.Energy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class SessionFileWriter extends BaseDataLogger {

    /**
     * These only store the constructor inputs; nothing touches the disk until write() runs.
     */
    private String filePath;
    private SleepSessionTables.SleepSession2 session;
    private float noiseThreshold;

    public SessionFileWriter(String file, SleepSessionTables.SleepSession2 session, float noiseThreshold) throws IOException {
        this.filePath = file;
        this.session = session;
        this.noiseThreshold = noiseThreshold;
    }

    @Override
    protected OutputStream createOutputStream() throws IOException {
        File file = new File(this.filePath);
        // Creates any missing parent folders so the stream can be opened in a fresh sessions
        // directory.
        file.getParentFile().mkdirs();

        // Append is false, so an existing file at this path is overwritten, not extended.
        return new FileOutputStream(this.filePath, false);
    }


    private static final String[] PHASE_COLUMNS = new String[]{"startSecond", "endSecond", "sleepPhase"};

    private static final String[] ENERGY_COLUMNS = new String[]{"timestamp", "energy"};

    /**
     * The order matters: each column header must come directly before its rows, or readers of the
     * file would pair the wrong rows with the wrong columns.
     */
    public void write() throws IOException {
        this.writeSessionHeader();
        this.writeCsv(PHASE_COLUMNS);
        this.writeSleepEvents();
        this.writeCsv(ENERGY_COLUMNS);
        this.writeEnergy();
    }

    private void writeSessionHeader() {
        writeFormatted("Id: %d", this.session.localId);
        writeFormatted("UserId: %d", this.session.userId);
        writeFormatted("StartTimestamp: %d", this.session.startTimestamp);
        writeFormatted("StartTimezoneOffset: %d", this.session.startTimestampZoneOffset);
        writeFormatted("EndTimestamp: %d", this.session.endTimestamp);
        writeFormatted("EndTimezoneOffset: %d", this.session.endTimestampZoneOffset);

        writeFormatted("Duration: %d", this.session.getDuration());
        writeFormatted("SleepEfficiency: %d", this.session.sleepEfficiency);
        writeFormatted("DeletedAt: %d", this.session.deletedAt);
        writeFormatted("TimeToSleep: %d", this.session.durationToSleep);
        writeFormatted("NoiseThreshold: %f", this.noiseThreshold);
    }

    private void writeSleepEvents() {
        // Events are loaded from the content provider manager for this session at write time, not
        // taken from the session object.
        SleepContentProviderManager sleepManager = SleepContentProviderManager.getInstance(DradatroBaseApplication.getInstance());
        List<SleepEventTraceElement> events = sleepManager.getSleepTrace(this.session);

        for (SleepEventTraceElement element : events) {
            writeLine(element.getTimestamp(), element.getTransition().getType());
        }
    }

    private void writeEnergy() {
        SleepContentProviderManager sleepManager = SleepContentProviderManager.getInstance(DradatroBaseApplication.getInstance());
        // Energy rows are selected only by the session's start and end timestamps, not by session
        // id.
        List<Energy.Row> powerList = sleepManager.getEnergy(this.session.startTimestamp, this.session.endTimestamp);

        for (Energy.Row row : powerList) {
            writeLine(row.timeStamp, row.energy);
        }
    }

}
