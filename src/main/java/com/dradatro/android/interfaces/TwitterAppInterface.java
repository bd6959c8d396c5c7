/*
 * Declares a Twitter client that is set up with consumer credentials, authorised through an
 * Activity and reports through a TwDialogListener. It posts text, images or status updates and
 * manages a stored access token.
 */
package com.dradatro.android.interfaces;

import android.app.Activity;
import android.content.Context;

public interface TwitterAppInterface {

    /**
     * Uses a custom scheme URL as the OAuth callback target.
     */
    public static final String CALLBACK_URL = "twitterapp://connect";

    public void initialize(Context context, String consumerKey, String consumerSecret);

    public String postImageOnTwitter(String imagePath, String message) throws Exception;
    public String postOnTwitter(String message) throws Exception;
    public void updateStatus(String message) throws Exception;
    public void authorize(Activity activity);

    public void setListener(TwDialogListener listener);
    public void resetAccessToken();
    public boolean hasAccessToken();
    public String getUsername();
    /**
     * Passes in the layout, the dialog title, the progress text and the error message the
     * implementation shows.
     */
    public void setResources(final int layoutResourceId,
            final int dialogTitleResourceId, final String progressMessage,
            final int errorMessage);
}
