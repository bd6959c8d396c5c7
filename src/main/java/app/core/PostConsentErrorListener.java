/*
 * Error consumer for the consent post: the Throwable it receives is logged under the interactor's
 * tag with a fixed failure message.
 */
package app.core;

final class PostConsentErrorListener<T> implements io.reactivex.functions.Consumer {
    public static final PostConsentErrorListener INSTANCE = new PostConsentErrorListener<>();

    PostConsentErrorListener() {
    }

    @Override
    public void accept(Object obj) {
        logError((Throwable) obj);
    }

    public final void logError(Throwable t) {
        Logger.error(MarketingConsentInteractor.companion.getTag(), "postMarketingConsent failed", t.fillInStackTrace());
    }
}
