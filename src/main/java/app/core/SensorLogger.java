/*
 * Records accelerometer readings as CSV in memory and writes them to a file on demand. The
 * constructor writes device details, sensor details and the column header through BaseDataLogger.
 * onSensorChanged then appends one row per event, and saveToFile dumps the whole buffer.
 */
package app.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SensorLogger extends BaseDataLogger {

    private static final String[] columnNames = { "timestamp", "x", "y", "z" };


    public SensorLogger(Context context) throws IOException {
        writePhoneInfo();

        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // Details are written for each of the two sensor types the device has; a missing one is
        // skipped.
        Sensor linearAccelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);

        if (linearAccelSensor != null) {
            logSensorInfo(linearAccelSensor);
        }

        Sensor accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        if (accelSensor != null) {
            logSensorInfo(accelSensor);
        }

        writeCsv(columnNames);
    }


    @Override
    protected OutputStream createOutputStream() throws IOException {
        return new ByteArrayOutputStream();
    }


    /**
     * Creates parent directories, then overwrites the file with everything logged so far; this
     * does not clear the buffer, so a later save repeats earlier rows.
     */
    public void saveToFile(String fileName) throws IOException {
        new File(fileName).getParentFile().mkdirs();

        // The cast needs the logger's stream to be the ByteArrayOutputStream made by
        // createOutputStream.
        byte[] logData = ((ByteArrayOutputStream) getOutputStream()).toByteArray();
        FileOutputStream out = new FileOutputStream(fileName, false);
        try {
            out.write(logData, 0, logData.length);
        } finally {
            out.close();
        }
    }


    public void onSensorChanged(SensorEvent event) {
        // Rows use wall-clock milliseconds, not the event's own timestamp, and the first three
        // values in the order of columnNames.
        writeLine(System.currentTimeMillis(), event.values[0], event.values[1], event.values[2]);
    }


    private void logSensorInfo(Sensor sensor) {
        writeFormatted("\r\n\r\n --- SENSOR INFO --- \r\n\r\n");
        writeFormatted("MaximumRange: %s", sensor.getMaximumRange());
        writeFormatted("MinDelay: %s", sensor.getMinDelay());
        writeFormatted("Name: %s", sensor.getName());
        writeFormatted("Power: %s", sensor.getPower());
        writeFormatted("Resolution: %s", sensor.getResolution());
        writeFormatted("Type: %s", sensor.getType());
        writeFormatted("Vendor: %s", sensor.getVendor());
        writeFormatted("Version: %s", sensor.getVersion());
    }
}
