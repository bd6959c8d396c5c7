package com.dradatro.android.common.partner;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.core.BuildFlags;

/**
 * Holds the access token used for the connect flow; it is parcelled so it can pass to and from
 * PartnerConnectActivity.
 */
public class PartnerApi implements Parcelable {

    private String accessToken;

    // factory for creating object from parcel
    public static final Creator<PartnerApi> CREATOR = new Creator<PartnerApi>() {
        @Override
        public PartnerApi createFromParcel(final Parcel in) {
            return new PartnerApi(in);
        }

        @Override
        public PartnerApi[] newArray(final int size) {
            return new PartnerApi[size];
        }
    };

    /**
     * Must read the fields in the same order writeToParcel writes them.
     */
    protected PartnerApi(final Parcel in) {
        this.accessToken = in.readString();
    }

    /**
     * this is needed for pairing with device api
     *
     * @return the uri that starts the connect flow
     */
    public Uri getConnectUri() {
        // Non-production configurations use the staging connect and callback hosts; the
        // redirect_uri must match the host the flow starts on.
        if (BuildFlags.isDevelopmentBuild()) {
            return Uri.parse("https://staging-web.example/connect/jawbone").buildUpon()
                    .appendQueryParameter("redirect_uri", "https://staging-web.example/auth/jawbone/callback")
                    .appendQueryParameter("access_token", accessToken).build();

        }
        return Uri.parse("https://www.example/connect/jawbone").buildUpon()
                .appendQueryParameter("redirect_uri", "https://www.example/auth/jawbone/callback")
                .appendQueryParameter("access_token", accessToken).build();
    }

    /**
     * check if an error occured during pairing jaw bone
     *
     * @param url the current url in the webview
     * @return true if the url carries an error parameter
     */
    public boolean hasError(final String url) {
        // Either parameter name counts as an error; the url is parsed twice, once per check.
        return Uri.parse(url).getQueryParameter("error_status") != null ||
                Uri.parse(url).getQueryParameter("error") != null;
    }

    /**
     * checks whether the url still belongs to the connect flow
     *
     * @param url the current url
     * @return true if the url is part of the connect flow otherwise false
     */
    public boolean isJawboneUrl(String url) {
        // Prefix match over the partner's OAuth pages and both connect hosts; any other url ends
        // the flow in PartnerConnectActivity.
        return url.startsWith("https://jawbone.com/auth/oauth2")
                || url.startsWith("https://www.example/connect/jawbone")
                || url.startsWith("https://staging-web.example/connect/jawbone");
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.accessToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
