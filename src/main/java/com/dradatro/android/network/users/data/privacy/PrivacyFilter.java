/*
 * Describes a filter on privacy settings by feature name, built on QueryMap with the key "filter";
 * the field is aliased to privacyFeature.name.
 */
package com.dradatro.android.network.users.data.privacy;

import com.dradatro.android.network.base.data.QueryMap;

import app.core.FieldAlias;

public class PrivacyFilter extends QueryMap {

    @FieldAlias(name = "privacyFeature.name")
    private String privacyFeatureName;

    @Override
    protected String getKey() {
        return "filter";
    }

    public String getPrivacyFeatureName() {
        return privacyFeatureName;
    }

    public void setPrivacyFeatureName(String privacyFeatureName) {
        this.privacyFeatureName = privacyFeatureName;
    }

    /**
     * Known values for privacyFeatureName; the setter still accepts any string.
     */
    public static class FilterPrivacyFeatureName {
        public static final String PRIVACY_NAME_LEADERBOARD_ME ="privacy_leaderboard_me";
        public static final String PRIVACY_NAME_LEADERBOARD_CORE = "privacy_leaderboard_core";
    }
}
