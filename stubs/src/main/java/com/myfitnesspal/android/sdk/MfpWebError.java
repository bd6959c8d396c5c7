/*
 * Stand-in for the MyFitnessPal Android SDK (see MyFitnessPal): MyFitnessPal could not be reached
 * or answered with an error.
 */
package com.myfitnesspal.android.sdk;

public class MfpWebError extends Exception {
    public MfpWebError(String message) {
        super(message);
    }
}
