package com.dradatro.android.interfaces;

import android.annotation.TargetApi;
import android.os.Build;

public interface LogInterface {
    /**
     * Initialize the logger
     */
    void init();

    /**
     * Initialize the logger
     * @param logEnabled - if logging should be enabled
     * @param logToFile - if logging to file should be enabled
     */
    void init(boolean logEnabled, boolean logToFile);

    /**
     * Enables or disables the log
     * @param enabled - Enable or disable the log
     * @param logToFile - Otherwise enables or disables logging to file
     */
    void setLogEnabled(boolean enabled, boolean logToFile);

    /**
     * Check for available logger
     * @param tag
     * @param level
     * @return
     */
    boolean isLoggable(String tag, int level);

    /**
     * Low-level logging call
     * @param priority
     * @param tag
     * @param msg
     */
    void println(int priority, String tag, String msg);

    /**
     * Provides a stack trace string for the given throwable
     * @param tr
     * @return
     */
    String getStackTraceString(Throwable tr);

    /**
     * Send a DEBUG log message
     * @param tag
     * @param msg
     */
    void d(String tag, String msg);

    /**
     * Send a DEBUG log message and log the exception.
     * @param tag
     * @param msg
     * @param tr
     */
    void d(String tag, String msg, Throwable tr);

    /**
     * Send an ERROR log message
     * @param tag
     * @param msg
     */
    void e(String tag, String msg);

    /**
     * Send an ERROR log message and log the exception.
     * @param tag
     * @param msg
     * @param tr
     */
    void e(String tag, String msg, Throwable tr);

    /**
     * Send an INFO log message
     * @param tag
     * @param msg
     */
    void i(String tag, String msg);

    /**
     * Send an INFO log message and log the exception.
     * @param tag
     * @param msg
     * @param tr
     */
    void i(String tag, String msg, Throwable tr);

    /**
     * Send a VERBOSE log message
     * @param tag
     * @param msg
     */
    void v(String tag, String msg);

    /**
     * Send a VERBOSE log message and log the exception.
     * @param tag
     * @param msg
     * @param tr
     */
    void v(String tag, String msg, Throwable tr);

    /**
     * Send a WARN log message
     * @param tag
     * @param msg
     */
    void w(String tag, String msg);

    /**
     * Send a WARN log message and log the exception.
     * @param tag
     * @param msg
     * @param tr
     */
    void w(String tag, String msg, Throwable tr);

    /**
     * Send a WARN log message and log the exception.
     * @param tag
     * @param tr
     */
    void w(String tag, Throwable tr);

    /**
     * What a Terrible Failure, report exception that should never happen
     * @param tag
     * @param msg
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    void wtf(String tag, String msg);

    /**
     * What a Terrible Failure, report exception that should never happen
     * @param tag
     * @param msg
     * @param tr
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    void wtf(String tag, String msg, Throwable tr);

    /**
     * What a Terrible Failure, report exception that should never happen
     * @param tag
     * @param tr
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    void wtf(String tag, Throwable tr);
}
