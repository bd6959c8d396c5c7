package app.core;

import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The BaseDataLogger is an abstract implementation of a CSV logger. You have to initialize the
 * outputStream {@link #createOutputStream()} by yourself. The BaseClass takes care of closing
 * your outputStream.
 * <p>
 * The implementation of the descendants should only focus on the data they want to write.
 */
public abstract class BaseDataLogger {

    private OutputStream outputStream;


    /**
     * Creates a new OutputStream
     *
     * @return a new OutputStream
     * @throws IOException if the stream could not be opened
     */
    protected abstract OutputStream createOutputStream() throws IOException;

    /**
     * This method lazy loads the outputStream and initializing it by using
     * {@link #createOutputStream()}.
     *
     * @return the outputStream.
     * @throws IOException
     */
    protected final OutputStream getOutputStream() throws IOException {
        if (outputStream == null) {
            outputStream = createOutputStream();
        }
        return outputStream;
    }

    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    /**
     * Closes the log-stream to ensure that all data is flushed and to successfully disconnet
     * all resources.
     */
    public void close() {
        try {
            if (outputStream != null) {
                OutputStream stream = outputStream;
                outputStream = null;
                stream.close();
            }
        } catch (IOException e) {
            //Ignore
        }
    }

    /**
     * Writes some Phone specific information.
     */
    protected void writePhoneInfo() {
        writeFormatted("--- PHONE INFO --- \r\n\r\n");
        writeFormatted("BRAND: %s", Build.BRAND);
        writeFormatted("CPU_ABI: %s", Build.CPU_ABI);
        writeFormatted("DEVICE: %s", Build.DEVICE);
        writeFormatted("HARDWARE: %s", Build.HARDWARE);
        writeFormatted("HOST: %s", Build.HOST);
        writeFormatted("ID: %s", Build.ID);
        writeFormatted("MANUFACTURER: %s", Build.MANUFACTURER);
        writeFormatted("MODEL: %s", Build.MODEL);
        writeFormatted("PRODUCT: %s", Build.PRODUCT);
    }

    /**
     * Writes a formatted line to the logger. Note the line break is added by the logger yourself.
     *
     * @param format the string format to print something like this: "Hello %s"
     * @param value  the values which are used in the format
     */
    protected void writeFormatted(String format, Object... value) {
        writeLine(String.format(java.util.Locale.ENGLISH, format, value));
    }

    /**
     * Writes a new line to the logger. The values are added with ",". Note the line break is added
     * by the logger yourself.
     *
     * @param values the values to be written
     */
    protected void writeLine(Object... values) {
        List<String> valuesAsString = new ArrayList<>();
        for (Object value : values) {
            valuesAsString.add(String.valueOf(value));
        }
        String line = TextUtils.join(",", valuesAsString) + "\r\n";
        try {
            getOutputStream().write(line.getBytes());
            getOutputStream().flush();
            getOutputStream().flush();
        } catch (IOException e) {
            Logger.error("BaseDataLogger", "write", e);
        }
    }

    /**
     * Writes a CSV Info to the Logger. A header line has to be passed to name the values.
     *
     * @param headerline the names of the values.
     */
    protected void writeCsv(String[] headerline) {
        writeFormatted("\r\n\r\n --- CSV RAW DATA --- \r\n\r\n");
        writeLine(headerline);
    }


}
