/*
 * Stand-in for the Apptimize SDK's setup options (com.apptimize, not served by Maven Central): the
 * setters the app calls; the values are kept and used by nothing.
 */
package com.apptimize;

public class ApptimizeOptions {

    public enum LogLevel {
        DEBUG, OFF
    }

    private LogLevel logLevel = LogLevel.OFF;
    private boolean developerModeDisabled;
    private boolean multiprocessMode;
    private boolean visualChangesAndThirdPartyEventImportDisabled;
    private long updateMetadataTimeout;

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setDeveloperModeDisabled(boolean disabled) {
        this.developerModeDisabled = disabled;
    }

    public void setMultiprocessMode(boolean multiprocessMode) {
        this.multiprocessMode = multiprocessMode;
    }

    public void disableVisualChangesAndThirdPartyEventImport() {
        this.visualChangesAndThirdPartyEventImportDisabled = true;
    }

    public void setUpdateMetadataTimeout(long timeoutMs) {
        this.updateMetadataTimeout = timeoutMs;
    }
}
