/*
 * Stand-in for the MyFitnessPal Android SDK (see MyFitnessPal): the access an authorization asks for.
 */
package com.myfitnesspal.android.sdk;

public enum Scope {
    Diary
}
