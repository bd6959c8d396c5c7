package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

@Deprecated
public class DefaultDeepLinkCallback implements DeepLinkCallback {


    protected AppCompatActivity activity;

    public DefaultDeepLinkCallback(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canOpenInApp() {
        return UserProfile.getInstance().isLoggedIn() && !SsoUtil.needsSsoLogin(activity);
    }

    @Override
    public void openUrl(String url) {
        Intent intent = LoginCompatUtil.createStartIntent(activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("open_url", url);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public boolean canOpenInBrowser() {
        return SsoUtil.isRememberMeLaterPending((Context) activity) && !SsoUtil.needsSsoLogin(activity);
    }

    @Override
    public boolean shouldHandle(Uri originalUri, DeepLinkContext deepLinkContext) {
        return true;
    }

    @Override
    public void onDeepLinkFound(Uri originalUri, DeepLinkContext deepLinkContext, boolean callTerms) {
        try {
            if (callTerms) {
                DeepLinkEvent deepLinkEvent = DeepLinkEvent.create(activity, originalUri);
                EventBus2.INSTANCE.post(new EventWrapper(deepLinkEvent));
            }
            UserProfile userProfile = UserProfile.getInstance();
            if (activity != null && !activity.isDestroyed() && userProfile.isLoggedIn() && !userProfile.agbAccepted.get()) {
                //User is logged in and has not yet accepted the agb
                TermsViewModel.INSTANCE.show(activity);
            }
        } catch (Exception e) {
            Logger.w("DefaultDeepLinkCallb", "Error while reporting event after deep link");
        }
    }

    @Override
    public void onNoDeepLinkFound(Uri originalUri) {
        Logger.w("DefaultDeepLinkCallb", "onNoDeepLinkFound");
        LoginCompatUtil.launchStartActivity(activity, false);
        activity.finish();
    }
}
