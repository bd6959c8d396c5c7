/*
 * Mutable holder pairing a (Glide) RequestOptions config with an enabled flag and a label; as the sticky
 * result of a share it also carries the outcome SharingFragment reads (success, message) and the
 * callback that gets the shared SharingInfo.
 */
package app.core;

import com.bumptech.glide.request.RequestOptions;

public class SharingResultEvent {
    public RequestOptions config;
    public boolean enabled;
    public String label;
    public Callback callback;
    public boolean success;
    public String message;

    public interface Callback {
        void onResult(SummaryStatistic sharingInfo);
    }
}
