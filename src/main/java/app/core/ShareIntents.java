/*
 * Reads what a share screen was started with: the extras SleepUtils.shareSleepSession puts
 * ("sharingInfo", "sharingOptions"), handed on unchanged as the arguments of the share panel's
 * SharingFragment. No extras give an empty bundle.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;

public final class ShareIntents {

    private ShareIntents() {
    }

    public static Bundle readArgs(Intent intent) {
        Bundle args = new Bundle();
        if (intent != null && intent.getExtras() != null) {
            args.putAll(intent.getExtras());
        }
        return args;
    }
}
