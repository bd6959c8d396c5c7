/*
 * Stand-in for the MyFitnessPal Android SDK (see MyFitnessPal): the listener of an authorization.
 */
package com.myfitnesspal.android.sdk;

import android.os.Bundle;

public interface MfpAuthListener {
    void onComplete(Bundle values);

    void onMfpError(MfpAuthError error);

    void onError(MfpWebError error);

    void onCancel(Bundle values);
}
