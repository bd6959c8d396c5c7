/*
 * Banner adapter that renders one PublisherAdView into a given container and builds an ad request
 * with targeting taken from its stored user data. renderInto does all view work on the container's
 * thread and logs any exception under the base class tag instead of throwing. The lifecycle
 * overrides pause, resume or destroy that view, and goBack detaches it before handing off to the
 * base class.
 */
package app.core;

import android.location.Location;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.Date;
import java.util.Map;

public class AdSlot extends AdBannerBase {
    /**
     * Fixed 320x480 and 480x320 sizes a caller can pass to setAdSizes.
     */
    public static final AdSize PORTRAIT_SIZE = new AdSize(320, 480);
    public static final AdSize LANDSCAPE_SIZE = new AdSize(480, 320);
    private PublisherAdView adView;
    /**
     * Sizes requested for the ad; starts as a one-element array holding AdSize.BANNER.
     */
    private AdSize[] adSizes = defaultAdSizes();
    /**
     * Sent as the Age custom key only when birthday is set; it is not computed from birthday.
     */
    private int age;
    private String appVersion;
    private Date birthday = null;
    private Map<String, String> customTargeting;
    private String gender;
    private Location location = null;

    public AdSlot(String applicationId) {
        super(applicationId);
    }

    /**
     * Maps "m" to 1 and "f" to 2, ignoring case; any other value gives 0, which renderInto treats
     * as no gender.
     */
    private int genderCode(String gender) {
        if ("m".equalsIgnoreCase(gender)) {
            return 1;
        }
        if ("f".equalsIgnoreCase(gender)) {
            return 2;
        }
        return 0;
    }

    /**
     * Gives the label for the Sex custom key; renderInto calls it only when genderCode is nonzero,
     * so the null result is never sent.
     */
    private String genderLabel(String gender) {
        if ("m".equalsIgnoreCase(gender)) {
            return "male";
        }
        if ("f".equalsIgnoreCase(gender)) {
            return "female";
        }
        return null;
    }

    @Override
    protected void renderInto(final ViewGroup viewToBeAdvertised) {
        viewToBeAdvertised.post(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean supportsFBAN;
                    // The view is added to the container before the request is built, so it stays
                    // attached even if a later step throws.
                    AdSlot.this.adView = new PublisherAdView(viewToBeAdvertised.getContext());
                    AdSlot.this.adView.setAdUnitId(AdSlot.this.getName());
                    AdSlot.this.adView.setAdSizes(AdSlot.this.adSizes);
                    viewToBeAdvertised.addView(AdSlot.this.adView);
                    PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
                    if (AdSlot.this.birthday != null) {
                        adRequestBuilder.setBirthday(AdSlot.this.birthday);
                        adRequestBuilder.addCustomTargeting("Age", String.valueOf(AdSlot.this.age));
                    }
                    if (AdSlot.this.gender != null) {
                        int genderCode = AdSlot.this.genderCode(AdSlot.this.gender);
                        adRequestBuilder.setGender(genderCode);
                        if (genderCode != 0) {
                            adRequestBuilder.addCustomTargeting("Sex", AdSlot.this.genderLabel(AdSlot.this.gender));
                        }
                    }
                    if (AdSlot.this.location != null) {
                        adRequestBuilder.setLocation(AdSlot.this.location);
                    }
                    try {
                        // SupportsFBAN is true only when the Facebook mediation adapter class can
                        // be loaded at run time.
                        Class.forName("com.google.ads.mediation.facebook.FacebookAdapter");
                        supportsFBAN = true;
                    } catch (ClassNotFoundException e) {
                        supportsFBAN = false;
                    }
                    if (AdSlot.this.appVersion != null) {
                        adRequestBuilder.addCustomTargeting("AppVersion", AdSlot.this.appVersion);
                    }
                    adRequestBuilder.addCustomTargeting("SupportsFBAN", String.valueOf(supportsFBAN));
                    adRequestBuilder.addCustomTargeting("SupportsiAd", String.valueOf(false));
                    // Custom entries are added after the fixed keys, and entries with null values
                    // are skipped.
                    if (AdSlot.this.customTargeting != null) {
                        for (Map.Entry<String, String> entry : AdSlot.this.customTargeting.entrySet()) {
                            if (entry.getValue() != null) {
                                adRequestBuilder.addCustomTargeting(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                    AdSlot.this.adView.loadAd(adRequestBuilder.build());
                } catch (Exception e) {
                    Log.e(AdSlot.this.tag, "advertiseInternally", e);
                }
            }
        });
    }

    /**
     * A null or empty argument restores the single BANNER size rather than leaving no sizes.
     */
    public void setAdSizes(AdSize... sizes) {
        if (sizes == null || sizes.length == 0) {
            sizes = defaultAdSizes();
        }
        this.adSizes = sizes;
    }

    private AdSize[] defaultAdSizes() {
        return new AdSize[]{AdSize.BANNER};
    }

    @Override
    protected void goBack() {
        // Detaches and drops the view before the base class handles navigation, so later lifecycle
        // calls find no view and do nothing.
        detachView(this.adView);
        if (this.adView != null) {
            this.adView.destroy();
        }
        this.adView = null;
        super.goBack();
    }

    @Override
    public void onDismiss() {
        // Destroys the view and clears it, so onExit and onEnter do nothing until renderInto runs
        // again.
        if (this.adView != null) {
            this.adView.destroy();
            this.adView = null;
        }
    }

    @Override
    public void onExit() {
        if (this.adView != null) {
            this.adView.pause();
        }
    }

    @Override
    public void onEnter() {
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    @Override
    public int getPriority() {
        // AdPlacementManager compares this with the device API level, so this adapter is eligible
        // from API 8.
        return 8;
    }

    @Override
    public boolean canShow() {
        return true;
    }
}
