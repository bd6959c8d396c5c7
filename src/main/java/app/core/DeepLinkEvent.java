/*
 * Builds a flat record of a deep link from a Uri: a scheme label, a path and five UTM campaign
 * values. fromUri classifies the scheme through DeepLinkScheme. For schemes other than http and
 * https it puts the host in front of the path, and it fills each UTM field from its query
 * parameter or a fixed default. After parsing, every field except scheme stays changeable through
 * setters; scheme has only a getter.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;

/**
 * A {@code DeepLinkEvent} object represents a Deep Link Payload with
 * information about the host app's Deep Link Payload, including UTM
 * params.
 */
@Deprecated
@SuppressWarnings("WeakerAccess")
public class DeepLinkEvent {

    /**
     * Stays null for OTHER and NONE, because only the HTTP, HTTPS and PACKAGE branches assign it.
     */
    private String scheme;
    private String path;
    private String source;

    private String medium;

    private String campaign;
    private String content;
    private String term;

    /**
     * Parse {@code Uri} with the given context and utms
     *
     * @param context A valid context
     * @param uri To parse
     * @return an {@code DeepLinkEvent} representing a Deep Link Payload
     */
    public static DeepLinkEvent fromUri(Context context, Uri uri) {
        final DeepLinkEvent deepLinkEvent = new DeepLinkEvent();
        final DeepLinkScheme deepLinkScheme = DeepLinkScheme.parse(context, uri.getScheme());

        // Stays empty for http and https, so the host is dropped and only the Uri path remains.
        String path ="";
        switch (deepLinkScheme) {
            case HTTP:
                deepLinkEvent.scheme = "http";
                break;
            case HTTPS:
                deepLinkEvent.scheme = "https";
                break;
            case OTHER:
            case NONE:
                // For a uri with host "profile" and path "/edit", the path becomes
                // "/profile/edit"; a null or empty host adds nothing.
                path = TextUtils.isEmpty(uri.getHost()) ? "" : "/" + uri.getHost();
                break;
            case PACKAGE:
                deepLinkEvent.scheme = "android";
                path = TextUtils.isEmpty(uri.getHost()) ? "" : "/" + uri.getHost();
                break;
        }
        deepLinkEvent.setPath(path + uri.getPath());

        // A default applies only when the parameter is absent; a present but empty value such as
        // utm_source= is kept as an empty string.
        deepLinkEvent.setSource(getParamOrDefault(uri, "utm_source", "referral"));
        deepLinkEvent.setMedium(getParamOrDefault(uri, "utm_medium", "unknown"));
        deepLinkEvent.setCampaign(getParamOrDefault(uri, "utm_campaign", "not_set"));
        deepLinkEvent.setContent(getParamOrDefault(uri, "utm_content", "not_set"));
        deepLinkEvent.setTerm(getParamOrDefault(uri, "utm_term", "not_set"));

        return deepLinkEvent;
    }

    /**
     * A null uri returns the default.
     */
    private static String getParamOrDefault(final Uri uri, final String key, final String defaultValue) {
        if (uri == null) {
            return defaultValue;
        }

        String value;
        value = uri.getQueryParameter(key);
        if (value != null) {
            return value;
        }

        return defaultValue;
    }

    public String getScheme() {
        return scheme;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

}
