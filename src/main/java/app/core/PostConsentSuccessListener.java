/*
 * Completion action for the consent post; it only writes a debug log line under the interactor's
 * tag.
 */
package app.core;

final class PostConsentSuccessListener implements io.reactivex.functions.Action {
    public static final PostConsentSuccessListener INSTANCE = new PostConsentSuccessListener();

    PostConsentSuccessListener() {
    }

    @Override
    public final void run() {
        Logger.debug(MarketingConsentInteractor.companion.getTag(), "postMarketingConsent completed");
    }
}
