package com.dradatro.android.deeplinking.engine.data;

/**
 * Whether a deep-linked method needs a logged-in user.
 */
public enum DeepLinkLoginType {
    /**
     * Opens without a login.
     */
    NOT_REQUIRED,
    /**
     * Opens only with a logged-in user, otherwise the link goes to the login first.
     */
    REQUIRED,
    /**
     * Goes to the login first when one can be offered, otherwise opens without it.
     */
    TRY
}
