/*
 * Adapts a Flurry native ad to the NativeAdAdapter interface. loadAd initialises FlurryAgent once
 * per process with the API key from params, then creates the native ad for the placement. It
 * registers a listener that copies text and image assets into fields, marks the ad loaded, and
 * forwards load, click, impression and error events to the AdListener. The getters serve those
 * fields, and most other interface members return fixed defaults. registerView and unregisterView
 * attach and detach the tracking view, and release also destroys the ad and drops the listener.
 */
package app.core;

import android.content.Context;
import android.view.View;

import com.PinkiePie;
import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FlurryNativeAd extends BaseAd implements NativeAdAdapter {

    private String placementId;
    private FlurryAdNative flurryAd;
    private AdListener listener;

    private String title;
    private String body;
    private com.facebook.ads.u2bd.If mainImage;
    private String callToAction;
    private String socialContext;
    private com.facebook.ads.u2bd.If iconImage;
    private com.facebook.ads.u2bd.If coverImage;
    private boolean loaded;

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isSponsored() {
        return false;
    }

    @Override
    public String getPrivacyUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public String getSocialContext() {
        return socialContext;
    }

    @Override
    public String getAdChoicesText() {
        return null;
    }

    @Override
    public com.facebook.ads.Con getAdSize() {
        return com.facebook.ads.Con.DEFAULT;
    }

    @Override
    public com.facebook.ads.u37a getAdOptions() {
        return null;
    }

    @Override
    public com.facebook.ads.u2bd.If getMainImage() {
        return mainImage;
    }

    @Override
    public String getCallToAction() {
        return callToAction;
    }

    @Override
    public int getAdLayout() {
        return 0;
    }

    @Override
    public List<com.facebook.ads.u2bd> getAdAssets() {
        return null;
    }

    @Override
    public String getAdTypeName() {
        return "Ad";
    }

    @Override
    public void setExtraData(Map<String, String> extraHints) {

    }

    @Override
    public boolean isNativeAd() {
        return false;
    }

    @Override
    public void setKeywords(Map<String, String> keywords) {

    }

    @Override
    public void unregisterView() {
        // Only detaches tracking when an ad exists; after release the field is null, so repeated
        // calls do nothing.
        if (flurryAd != null) {
            flurryAd.removeTrackingView();
        }
    }

    @Override
    public void release() {
        // Detaches tracking before destroying the Flurry ad; afterwards isLoaded still returns its
        // last value.
        unregisterView();
        listener = null;
        if (flurryAd != null) {
            flurryAd.destroy();
            flurryAd = null;
        }
    }

    /**
     * Shared by all instances so that FlurryAgent.init runs at most once; it is written inside the
     * class lock and is volatile for reads.
     */
    private static volatile boolean flurryInitialized;

    @Override
    public void loadAd(final Context context, final AdListener listener, AdConfig config, Map<String, Object> params) {
        // params must hold a JSONObject under "data"; optString returns an empty string for a
        // missing key rather than throwing.
        JSONObject data = (JSONObject) params.get("data");
        String apiKey = data.optString("api_key");
        String placementId = data.optString("placement_id");

        synchronized (FlurryNativeAd.class) {
            if (!flurryInitialized) {
                AdLogger.log(context, AdNetworkUtils.getNetworkName(getAdNetwork()) + " Initializing");
                FlurryAgent.setLogEnabled(true);
                FlurryAgent.init(context, apiKey);
                flurryInitialized = true;
            }
        }

        AdLogger.log(context, AdNetworkUtils.getNetworkName(getAdNetwork()) + " Loading");

        // The callbacks below call the listener passed to loadAd, not this field, so a later
        // setListener does not redirect them.
        this.listener = listener;
        this.flurryAd = new FlurryAdNative(context, placementId);
        this.flurryAd.setListener(new FlurryAdNativeListener() {
            @Override
            public void onFetched(FlurryAdNative adNative) {

                // getAsset results are used directly; the "secImage" asset supplies both the main
                // and the icon image.
                title = adNative.getAsset("headline").getValue();
                body = adNative.getAsset("summary").getValue();
                socialContext = adNative.getAsset("summary").getValue();
                callToAction = adNative.getAsset("callToAction").getValue();
                mainImage = new FlurryImage(adNative.getAsset("secImage").getValue());
                iconImage = new FlurryImage(adNative.getAsset("secImage").getValue());

                // loaded is set only here, so isLoaded stays false after an error.
                loaded = true;
                AdLogger.log(context, AdNetworkUtils.getNetworkName(getAdNetwork()) + " onLoad");
                listener.onAdLoaded(FlurryNativeAd.this);

            }

            @Override
            public void onShowFullscreen(FlurryAdNative adNative) {

            }

            @Override
            public void onCloseFullscreen(FlurryAdNative adNative) {

            }

            @Override
            public void onAppExit(FlurryAdNative adNative) {

            }

            @Override
            public void onClicked(FlurryAdNative adNative) {
                AdLogger.log(context, AdNetworkUtils.getNetworkName(getAdNetwork()) + " onClicked");
                listener.onAdClick(FlurryNativeAd.this);

            }

            @Override
            public void onImpressionLogged(FlurryAdNative adNative) {
                AdLogger.log(context, AdNetworkUtils.getNetworkName(getAdNetwork()) + " onShow");
                listener.onAdShow(FlurryNativeAd.this);
            }

            @Override
            public void onVideoCompleted(FlurryAdNative adNative) {

            }

            @Override
            public void onError(FlurryAdNative adNative, FlurryAdErrorType errorType, int errorCode) {
                AdLogger.log(context, AdNetworkUtils.getNetworkName(getAdNetwork()) + " onFailed");
                // The Flurry error type and code are not passed on; every failure is reported with
                // code -1.
                listener.onAdLoadFailed(FlurryNativeAd.this, AdError.parseErrorCode(FlurryNativeAd.this, -1));
            }

            @Override
            public void onCollapsed(FlurryAdNative adNative) {

            }

            @Override
            public void onExpanded(FlurryAdNative adNative) {

            }

            @Override
            public void onAdClosed(FlurryAdNative adNative) {

            }
        });
        FlurryAdNative fan = flurryAd;
        PinkiePie.DianePie();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public AdNetwork getAdNetwork() {
        // The network reported here also supplies the name used in every log line above.
        return AdNetwork.YAHOO;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public int getAdWidth() {
        return 0;
    }

    @Override
    public int getAdHeight() {
        return 0;
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getCoverImageUrl() {
        return null;
    }

    @Override
    public com.facebook.ads.u2bd.u2cb getAdReport() {
        return null;
    }

    @Override
    public com.facebook.ads.u2bd.If getIconImage() {
        return iconImage;
    }

    @Override
    public com.facebook.ads.u2bd.If getCoverImage() {
        return coverImage;
    }

    @Override
    public boolean isTestMode() {
        return false;
    }

    @Override
    public int getRating() {
        return 0;
    }

    @Override
    public String getClickUrl() {
        return null;
    }

    @Override
    public void onLoadFailed(int errorCode) {

    }

    @Override
    public void registerView(View view, final List<View> clickableViews) {
        if (flurryAd != null) {
            // Attaches the main view for Flurry's impression and click tracking when an ad exists.
            flurryAd.setTrackingView(view);
        }
    }
}
