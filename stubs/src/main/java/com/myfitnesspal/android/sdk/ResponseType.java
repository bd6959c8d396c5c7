/*
 * Stand-in for the MyFitnessPal Android SDK (see MyFitnessPal): what an authorization answers with.
 */
package com.myfitnesspal.android.sdk;

public enum ResponseType {
    Token
}
