/*
 * Stand-in for the MyFitnessPal Android SDK (com.myfitnesspal.android.sdk, not served by Maven
 * Central). Only the members the app calls. MyFitnessPal's authorization cannot be reached here:
 * authorize starts nothing and reports an MfpWebError to its listener, so no access token is ever
 * handed out; authorizeCallback has no pending authorization to finish and ignores the result.
 * No network is used.
 */
package com.myfitnesspal.android.sdk;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class MyFitnessPal {
    private final String clientId;

    public MyFitnessPal(String clientId) {
        this.clientId = clientId;
    }

    public void authorize(Fragment fragment, int requestCode, Scope scope, ResponseType responseType, MfpAuthListener listener) {
        listener.onError(new MfpWebError("MyFitnessPal authorization for client " + clientId + " cannot be reached"));
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }
}
