package app.core;

final class PostConsentErrorListener<T> implements ErrorCallback {
    public static final PostConsentErrorListener INSTANCE = new PostConsentErrorListener<>();

    PostConsentErrorListener() {
    }

    @Override
    public void onError(Object obj) {
        logError((Throwable) obj);
    }

    public final void logError(Throwable t) {
        Logger.error(MarketingConsentInteractor.companion.getTag(), "postMarketingConsent failed", t.fillInStackTrace());
    }
}
