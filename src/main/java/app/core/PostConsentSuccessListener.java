package app.core;

final class PostConsentSuccessListener implements SuccessCallback {
    public static final PostConsentSuccessListener INSTANCE = new PostConsentSuccessListener();

    PostConsentSuccessListener() {
    }

    @Override
    public final void onSuccess() {
        Logger.debug(MarketingConsentInteractor.companion.getTag(), "postMarketingConsent completed");
    }
}
