/*
 * The app's log: each call goes to logcat and to every added Sink (FileLogger writes a file).
 */
package app.core;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Logger {

    /**
     * Copy-on-write lets a sink be added while another thread iterates in write or flush, with no
     * ConcurrentModificationException; each add copies the array.
     */
    private static final List<Sink> sinks = new CopyOnWriteArrayList<>();

    /** Receives every log line. */
    public abstract static class Sink {
        /**
         * Gets the message and throwable separately; the stack-trace text built for logcat is not
         * passed on.
         */
        protected abstract void log(int priority, String tag, String message, Throwable t);

        /** Writes out what the sink still holds; sinks that write each line at once keep this empty. */
        protected void flush() {
        }
    }

    private Logger() {
    }

    /**
     * No duplicate check and no removal: a sink added twice receives every line twice.
     */
    public static void addSink(Sink sink) {
        sinks.add(sink);
    }

    /** Also writes the log to the given file. */
    public static void setLogFile(File file) throws IOException {
        // If the FileLogger constructor throws IOException, no sink is added and the exception
        // reaches the caller.
        addSink(new FileLogger(file));
    }

    /** Flushes every sink. */
    public static void flush() {
        for (Sink sink : sinks) {
            sink.flush();
        }
    }

    /**
     * All the aliases below map to one of four priorities: d, debug and log are DEBUG, info is
     * INFO, w, warn and warning are WARN, the rest are ERROR.
     */
    public static void d(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void debug(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void log(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void info(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static void w(String tag, String message) {
        write(Log.WARN, tag, message, null);
    }

    public static void w(String tag, String message, Throwable t) {
        write(Log.WARN, tag, message, t);
    }

    public static void warn(String tag, String message) {
        write(Log.WARN, tag, message, null);
    }

    public static void warn(String tag, String message, Throwable t) {
        write(Log.WARN, tag, message, t);
    }

    public static void warning(String tag, String message) {
        write(Log.WARN, tag, message, null);
    }

    public static void e(String tag, String message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void e(String tag, String message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    public static void error(String tag, String message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, String message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    public static void error(String tag, Throwable t) {
        // The message is the throwable's toString, or "null" when t is null.
        write(Log.ERROR, tag, String.valueOf(t), t);
    }

    public static void logThrowable(String tag, String message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    public static void errorWithException(String tag, String message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    private static void write(int priority, String tag, String message, Throwable t) {
        // Logcat gets the message, then the stack trace on a new line when there is a throwable; a
        // null message prints as "null" either way. Logcat is written before any sink.
        Log.println(priority, tag, t == null ? String.valueOf(message) : message + "\n" + Log.getStackTraceString(t));
        for (Sink sink : sinks) {
            sink.log(priority, tag, message, t);
        }
    }
}
