/*
 * Carries mutable, serializable display settings for an image or link item, with public fields
 * that callers read and write directly. The defaults are animated, enabled, center-crop scaling
 * and a transparent white background.
 */
package app.core;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import java.io.Serializable;

public class SharingOptions implements Serializable {
    public boolean animated = true;
    // white RGB with zero alpha
    public int backgroundColor = 0x00FFFFFF;
    public boolean cacheable;
    public boolean clickable;
    public boolean enabled = true;
    public boolean hasUrl;

    public String imageUrl;

    @DrawableRes
    public int placeholderRes;

    public boolean isFixed;
    public boolean loaded;
    public boolean showTitle;

    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private int targetHeight = -1;
    public int targetWidth = -1;

    public String url;

    public boolean urlSet;

    public String title;

    // What the sharing service posts where: the networks chosen, whether an image goes along, the
    // Twitter token of the linked account, and the notification's icon and open-post action.
    public boolean facebookEnabled;
    public boolean twitterEnabled;
    public boolean withImage;
    public boolean useTwitterAccount;
    public String twitterAccessToken;
    public boolean showOpenPostAction;
    @DrawableRes
    public int iconResId;
    // What the share screen (SharingFragment) shares: an image (its content uri) or a link (the
    // link's share code), and the Twitter account name to mention in the post.
    public boolean imageSharing;
    public String imageUri;
    public String linkShareInfo;
    public boolean includeTwitterAccountName;
    public String twitterAccountName;

    /**
     * Records the source and sets urlSet, so callers can tell an explicit source, even a null url,
     * from no source at all.
     */
    public void setSource(String url, boolean hasUrl) {
        this.urlSet = true;
        this.url = url;
        this.hasUrl = hasUrl;
    }

}
