/*
 * Stand-in for the MyFitnessPal Android SDK (see MyFitnessPal): an OAuth error of an authorization.
 */
package com.myfitnesspal.android.sdk;

public class MfpAuthError extends Exception {
    public MfpAuthError(String message) {
        super(message);
    }
}
