/*
 * A plain data holder that adds five nullable String fields, each with a getter and setter, to the
 * common sample fields inherited from SampleAttributes. Setters store the given reference and
 * getters return it, with no validation, trimming or defaulting. A field that is never set stays
 * null.
 */
package com.dradatro.android.network.sample.data.applicationsample;

import com.dradatro.android.network.sample.data.base.SampleAttributes;

/**
 * Attributes of an "application" sample: which app (key, version, feature set, branch, platform)
 * created a session. ApplicationSchema.ApplicationEntity maps it to and from the local table.
 */
public class ApplicationAttributes extends SampleAttributes {

    /**
     * Each of these five fields starts as null and is only filled by its setter, so readers must
     * allow any of them to be missing.
     */
    private String appKey;
    private String appVersion;
    private String appFeatureSet;
    private String appBranch;
    /**
     * Free-form text; no set of allowed platform values is enforced here.
     */
    private String platform;

    public ApplicationAttributes() {
        super();
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(final String appKey) {
        this.appKey = appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(final String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppFeatureSet() {
        return appFeatureSet;
    }

    public void setAppFeatureSet(final String appFeatureSet) {
        this.appFeatureSet = appFeatureSet;
    }

    public String getAppBranch() {
        return appBranch;
    }

    public void setAppBranch(final String appBranch) {
        this.appBranch = appBranch;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(final String platform) {
        this.platform = platform;
    }
}
