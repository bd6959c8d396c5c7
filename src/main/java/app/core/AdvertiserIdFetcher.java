/*
 * Runnable (started on the "AdvertiserIdThread") that reads the device's Google advertising id
 * through the Adjust SDK (which asks Play services when they are present) and hands it to the
 * listener. Without Play services no id is read and the listener is not called.
 */
package app.core;

import android.content.Context;

import com.adjust.sdk.Util;

public class AdvertiserIdFetcher implements Runnable {

    public interface AdvertiserIdListener {
        void onAdvertiserIdFetched(String advertiserId);
    }

    private final Context context;
    private final AdvertiserIdListener listener;

    public AdvertiserIdFetcher(Context context, AdvertiserIdListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public void run() {
        String advertiserId = null;
        try {
            advertiserId = Util.getPlayAdId(context);
        } catch (Exception e) {
            Logger.warn("AdvertiserIdFetcher", "Reading the advertising id failed", e);
        }
        if (advertiserId != null && listener != null) {
            listener.onAdvertiserIdFetched(advertiserId);
        }
    }
}
