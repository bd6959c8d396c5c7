/*
 * Deprecated DeepLinkCallback whose answers depend on login and SSO state from UserProfile and
 * SsoUtil, and which navigates by starting a new activity and finishing the current one.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.dradatro.android.deeplinking.engine.data.DeepLinkMethod;

@Deprecated
public class DefaultDeepLinkCallback implements DeepLinkCallback {


    protected AppCompatActivity activity;

    public DefaultDeepLinkCallback(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean hasPendingUri() {
        return UserProfile.getInstance().isLoggedIn() && !SsoUtil.needsSsoLogin(activity);
    }

    @Override
    public void navigateTo(String url) {
        // Sends the URL to the start activity as the open_url extra, without a transition
        // animation, and closes this activity.
        Intent intent = LoginCompatUtil.createStartIntent(activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("open_url", url);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public boolean isOpen() {
        return SsoUtil.isRememberMeLaterPending((Context) activity) && !SsoUtil.needsSsoLogin(activity);
    }

    @Override
    public boolean canHandleUri(Uri originalUri, DeepLinkMethod deepLinkContext) {
        // Accepts every URI regardless of method.
        return true;
    }

    @Override
    public void openUri(Uri originalUri, DeepLinkMethod deepLinkContext, boolean callTerms) {
        try {
            // When callTerms is set, the link is wrapped in an event and posted on EventBus2
            // before the terms check.
            if (callTerms) {
                DeepLinkEvent deepLinkEvent = DeepLinkEvent.fromUri(activity, originalUri);
                EventBus2.INSTANCE.sendEvent(new ExternalLinkEvent(deepLinkEvent));
            }
            UserProfile userProfile = UserProfile.getInstance();
            // Opens the terms screen only for a live activity whose logged-in user's agbAccepted
            // value is false.
            if (activity != null && !activity.isDestroyed() && userProfile.isLoggedIn() && !userProfile.agbAccepted.get()) {
                //User is logged in and has not yet accepted the agb
                activity.startActivity(ProfileHandler.getTermsIntent(activity));
            }
        } catch (Exception e) {
            Logger.w("DefaultDeepLinkCallb", "Error while reporting event after deep link");
        }
    }

    @Override
    public void handleUri(Uri originalUri) {
        Logger.w("DefaultDeepLinkCallb", "onNoDeepLinkFound");
        LoginCompatUtil.launchStartActivity(activity, false);
        activity.finish();
    }
}
