/*
 * Adapts an InMobi native ad to the app's NativeAdAdapter contract. loadAd reads the account and
 * placement ids from the "data" JSON object in the network data, initializes the SDK and creates
 * the native ad. bindAd, unbindAd and handleClick act on that ad only while isAdReady holds, and
 * destroy tears the ad down. Most content getters return fixed defaults rather than values taken
 * from the ad.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.PinkiePie;
import com.inmobi.ads.InMobiNative;
import com.inmobi.sdk.InMobiSdk;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InMobiNativeAd extends BaseAd implements NativeAdAdapter {

    private InMobiNative nativeAd;
    private AdListener adListener;

    private com.facebook.ads.u2bd.If adIcon;
    private com.facebook.ads.u2bd.If adChoicesIcon;
    private String placementName;
    private String adTitle;

    private View adView;
    private String callToAction;

    /**
     * Works with nativeAd to decide isAdReady, which gates binding, unbinding and click handling.
     */
    private boolean clicked;

    @Override
    public int getAdIndex() {
        return 0;
    }

    /**
     * The index is not stored, so getAdIndex returns 0 whatever is passed here.
     */
    @Override
    public void setAdIndex(int adIndex) {

    }

    @Override
    public String getPlacementName() {
        return placementName;
    }

    @Override
    public boolean isVideoAd() {
        return false;
    }

    @Override
    public String getSocialContext() {
        return null;
    }

    @Override
    public boolean hasImage() {
        return true;
    }

    @Override
    public String getBodyText() {
        return null;
    }

    @Override
    public String getAdTypeName() {
        return "Ad";
    }

    @Override
    public String getAdvertiserName() {
        return null;
    }

    @Override
    public void trackImpression(Map<String, String> AdsID) {
        // Forwards to the listener whatever the map holds, so a listener must already be set
        // through loadAd or setAdListener.
        adListener.onAdImpression(this);
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public int getVideoDuration() {
        return 0;
    }

    @Override
    public com.facebook.ads.u2bd.If getAdIconValue() {
        return adIcon;
    }

    @Override
    public AdNetwork getAdNetwork() {
        return AdNetwork.INMOBI;
    }

    @Override
    public boolean isAdReady() {
        // Needs both a created native ad and the clicked flag, so a loaded ad alone does not count
        // as ready.
        return nativeAd != null && clicked;
    }

    @Override
    public String getNetworkId() {
        return null;
    }

    @Override
    public void unbindAd() {
        // The SDK unbind runs only when the ad is ready, but the stored view is cleared in every
        // case.
        if (isAdReady()) {
            InMobiNative.unbind(adView);
        }
        adView = null;
    }

    @Override
    public void loadAd(final Context context, AdListener adListener, AdConfig2 adConfig2, Map<String, Object> networkDataMap) {
        AdLogger.log(context, AdNetworkUtils.getName(getAdNetwork()) + " Loading");
        // Extract network ad id
        JSONObject data = (JSONObject) networkDataMap.get("data");
        String accountId = data.optString("account_id");
        Long placementId = data.has("placement_id") ? Long.valueOf(data.optLong("placement_id")) : null;

        // A missing or empty account_id reports an error to the passed listener and returns before
        // that listener is stored or the SDK is touched.
        if (TextUtils.isEmpty(accountId) || placementId==null) {
            adListener.onAdError(this, com.facebook.ads.if_.ᐝ);
            return;
        }

        // The listener is stored only after validation, so a failed load leaves any earlier
        // listener in place.
        this.adListener = adListener;

        // The SDK is initialized with the account id before the native ad is built from the
        // placement id.
        InMobiSdk.init(context, accountId);

        InMobiNative.NativeAdListener videoListener =new InMobiNative.NativeAdListener() {};

        nativeAd = new InMobiNative (placementId, videoListener);
        PinkiePie.DianePie();

    }

    @Override
    public List<com.facebook.ads.u2bd> getImages() {
        return null;
    }

    @Override
    public com.facebook.ads.u37a getAdError() {
        return null;
    }

    @Override
    public String getPlacementId() {
        return adTitle;
    }

    @Override
    public String getCachedPlacementName() {
        return callToAction;
    }

    @Override
    public void bindAd(View adView, List<View> clickableViews) {
        // The view is kept even when the ad is not ready, so a later unbindAd still clears it.
        this.adView = adView;
        if (isAdReady()) {
            InMobiNative.bind(adView, nativeAd);
        }
    }

    @Override
    public String getCallToActionText() {
        return null;
    }

    @Override
    public int getAdWidth() {
        return 0;
    }

    @Override
    public void handleClick(Map<String, String> AdsID) {
        if (isAdReady()) {
            // The listener hears of the click before the SDK reports it and opens the landing
            // page, here with no extra parameters.
            adListener.onAdClicked(this);
            nativeAd.reportAdClickAndOpenLandingPage(null);
        }
    }

    @Override
    public void destroy() {
        // Unbinding has to come first, because unbindAd checks isAdReady, which reads nativeAd;
        // nulling the ad first would skip the SDK unbind.
        unbindAd();
        nativeAd = null;
        adListener = null;
    }

    @Override
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public int getAdChoicesIconIndex() {
        return 0;
    }

    @Override
    public com.facebook.ads.u2bd.If getAdChoicesIconValue() {
        return adChoicesIcon;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getAdLabel() {
        return null;
    }

    @Override
    public com.facebook.ads.Con getAdChoicesPlacement() {
        return com.facebook.ads.Con.DEFAULT;
    }

    @Override
    public boolean hasVideo() {
        return false;
    }

    @Override
    public com.facebook.ads.u2bd.u2cb getMediaView() {
        return null;
    }

    @Override
    public int getAdHeight() {
        return 0;
    }

    @Override
    public com.facebook.ads.u2bd.If getAdIcon() {
        return null;
    }

}
