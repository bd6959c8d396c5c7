/*
 * Verifies cached in-app gold purchases with the server, one purchase per handled intent, and
 * records and tracks the outcome. onHandleIntent raises the static verifying flag and calls
 * verifyPurchases, which walks the known SKUs and picks the first cached purchase that has a token
 * and order id, is unprocessed and belongs to the logged-in user. verifyPurchase then builds the
 * request and sends it, and its callback passes the HTTP status to handleVerificationResult, which
 * saves final results, posts events and reports tracking. The flag is cleared when the user is
 * logged out, when no SKU qualifies, or when the server callback finishes.
 */
package com.dradatro.android.gold.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.gold.PurchaseGoldRequest;
import at.dradatro.server.comm.resources.data.gold.v2.PurchaseGoldResponseV2;
import at.dradatro.server.comm.resources.data.gold.v2.PurchaseGoldResponseV2Data;

import com.dradatro.android.gold.events.GoldPurchaseVerificationDoneEvent;
import com.dradatro.android.gold.events.GoldPurchasedEvent;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.core.Logger;
import app.core.SkuProvider;
import app.core.UserHelper;
import app.core.UserProfile;
import app.core.WebService;
import app.core.Translator;
import app.core.ResponseCallback;
import app.core.TrackingManager;
import app.core.TrackingData;
import app.core.TrackerHelper;
import app.core.AppState;
import app.core.GoldStatusStore;
import app.core.PurchaseRequestFactory;
import app.core.PurchaseHelper;
import app.core.TrackingContext;
import app.core.ErrorReporter;
import app.core.EventParameter;
import app.core.FormatUtils;

import org.greenrobot.eventbus.EventBus;

public class GoldPurchaseService extends IntentService {

    protected static final String TAG = GoldPurchaseService.class.getName();

    /**
     * Shared by all service instances and the server callback, so it is volatile; while true, new
     * intents are ignored and isVerifying reports true.
     */
    private static volatile boolean verifying = false;
    /**
     * Read by trackPurchase: when false, the tracker user id and minutesSincePurchase are set;
     * nothing here assigns it.
     */
    public static boolean isFirstPurchase = false;

    /**
     * Set by trackPurchase to whole minutes between the session start time and the successful
     * purchase, or 0 when no start time is recorded.
     */
    public int minutesSincePurchase;

    public GoldPurchaseService() {
        super(TAG);
    }

    /**
     * Prefers the micros value, for example 990000 gives 0.99; otherwise it parses the text,
     * splitting on whitespace and returning the first token that yields a positive number, or 0 if
     * none does.
     */
    public static float parsePrice(final long priceAmountMicros, final String priceCurrencyCode) {

        if (priceAmountMicros > 0) {
            return (float) (priceAmountMicros / 1000000D);
        } else {
            float price = 0;
            try {
                if (priceCurrencyCode != null && priceCurrencyCode.length() > 0) {
                    String[] priceParts = priceCurrencyCode.split("\\s+");

                    // US symbols make '.' the decimal separator whatever the device locale,
                    // matching the only separator the builder below ever emits.
                    DecimalFormat format = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.US));

                    for (String priceString : priceParts) {
                        priceString = priceString.trim();

                        /*
                        assumption examples: "0.90 EUR", 3.2, "$6.66"
                        we must extract the digits from the string along with the points
                         */
                        int lastDigitIndex = findLastDigitIndex(priceString);
                        int lastPointIndex = findLastSeparatorIndex(priceString);

                        // True when exactly two characters sit after the last separator, ending at
                        // the last digit: for "$6.66", the last digit is at 4 and the separator at
                        // 2, so the builder gets "6.66"; for "1.234", 1 + 2 is not 4, so the
                        // separator is dropped and the result is 1234.
                        boolean hasFractionsPart = (lastPointIndex + 2) == (lastDigitIndex);

                        final StringBuilder sb = new StringBuilder();

                        //iterate up to the last digit, stop then!
                        for (int i = 0; i <= lastDigitIndex; i++) {

                            //take the separator only when it is followed by 2 digits (so cents, money etc.)
                            if (i == lastPointIndex && hasFractionsPart) {
                                sb.append('.');

                                //if its is an ordinary digit 0-9
                            } else if (Character.isDigit(priceString.charAt(i))) {
                                sb.append(priceString.charAt(i));
                            }
                        }

                        // A token with no digits, such as "EUR", leaves the builder empty, so
                        // parse throws and the exception is swallowed, moving on to the next
                        // token.
                        try {
                            //finally we should get a meaningful  float parsable price!
                            price = format.parse(sb.toString()).floatValue();

                            // Zero results keep scanning, so in "0.00 5.00" the second token wins.
                            if (price > 0) {
                                break;
                            }
                        } catch (final Exception ignore) {
                            //ignore errors
                        }
                    }
                }
            } catch (final Exception e) {
                Logger.e(TAG, "parsePrice Failed to parse price", e);
            }

            return price;
        }
    }

    /**
     * Takes the highest index among '.', ',', middle dot and typographic apostrophe, or -1 when
     * none occurs; with -1, the i == lastPointIndex test never matches, so "12" (where -1 + 2
     * equals the last digit index) still parses as 12.
     */
    private static int findLastSeparatorIndex(String priceString) {
        int lastPointIndex = priceString.lastIndexOf('.');
        int lastCommaIndex = priceString.lastIndexOf(',');
        int lastDotIndex = priceString.lastIndexOf('\u00b7');
        int lastTypographicalApostropheIndex = priceString.lastIndexOf('\u2019');

        return Math.max(Math.max(Math.max(lastPointIndex, lastCommaIndex), lastDotIndex), lastTypographicalApostropheIndex);
    }

    /**
     * Scans backwards and returns -1 when the string has no digit, which makes the build loop in
     * parsePrice run zero times.
     */
    private static int findLastDigitIndex(final String priceString) {
        int lastDigitIndex = -1;
        for (int i = priceString.length() - 1; i >= 0; i--) {
            if (Character.isDigit(priceString.charAt(i))) {
                lastDigitIndex = i;
                break;
            }
        }
        return lastDigitIndex;
    }

    public static boolean isVerifying() {
        return verifying;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents that arrive while a verification is pending are dropped, not queued; the flag
        // stays raised after this method returns until the asynchronous callback clears it.
        if (!verifying) {
            Logger.d("Gold", "onHandleIntent");
            verifying = true;

            verifyPurchases();
        }
    }

    /**
     * Verifies at most one SKU per call; other qualifying SKUs wait for a later intent.
     */
    private void verifyPurchases() {
        if (!UserProfile.getInstance().isLoggedIn()) {
            Logger.d("Gold", "verifyPurchases user is not logged in");
            verifying = false;
            return;
        }

        // locally cached purchases
        PurchaseHelper purchaseHelper = PurchaseHelper.getInstance(this);

        // check each sku if there is a purchase token in the cache that needs to be verified
        for (String sku : SkuProvider.getInstance(this).getSkus()) {
            Logger.d("Gold", "checking sku " + sku);

            // get cached data for sku
            String purchaseToken = purchaseHelper.getPurchaseToken(sku);
            String orderId = purchaseHelper.getOrderId(sku);
            long priceMicros = purchaseHelper.getPrice(sku);
            String currencyCode = purchaseHelper.getCurrency(sku);
            // The price is derived for every SKU, even those skipped by the check below.
            float price = parsePrice(priceMicros, currencyCode);

            // check if purchase has already been processed
            String purchaseSkuUserId = purchaseHelper.getUserId(sku);
            String currentUserId = UserProfile.getInstance().userId.get().toString();

            // Only purchases made under the current user id and not yet marked processed are sent.
            if (sku != null && purchaseToken != null && !purchaseHelper.isProcessed(sku) && !TextUtils.isEmpty(orderId) && purchaseSkuUserId.equals(currentUserId)) {
                Logger.d("Gold", "verifying sku " + sku);
                long purchaseTime = purchaseHelper.getPurchaseTime(sku);
                int purchaseState = purchaseHelper.getPurchaseState(sku);
                verifyPurchase(sku, purchaseToken, orderId, price, purchaseTime, purchaseState);
                // Returning here leaves verifying true on purpose; the request callback is what
                // clears it.
                return;
            } else {
                Logger.d("Gold", "not verifying sku " + sku);
            }
        }
        // Reached only when no SKU qualified, so nothing will clear the flag later.
        verifying = false;
    }


    /**
     * The receipt parameter receives the cached order id; the sticky GoldPurchasedEvent lets
     * subscribers that register later still see a pending purchase until handleVerificationResult
     * removes it.
     */
    private void verifyPurchase(final String sku, final String purchaseToken, final String receipt, final float price, final long purchaseTime, final int purchaseState) {

        // post sticky purchase event
        EventBus.getDefault().postSticky(new GoldPurchasedEvent());

        // encode purchase token
        final String encodedReceipt = getEncodedReceipt(purchaseToken);

        // get user profile data
        String userId = UserProfile.getInstance().userId.get().toString();

        // get app version
        String appVersion = getAppVersion();

        // get length of purchase in seconds
        long duration = getPurchaseDuration(sku);

        // create purchase request with all purchase data
        Translator<PurchaseGoldRequest, PurchaseGoldResponseV2> request = PurchaseRequestFactory.create(userId, getPackageName(), appVersion, encodedReceipt, sku, receipt, price, duration, purchaseTime, purchaseState);

        // send purchase request to server
        Logger.d("Gold", "verifyPurchase sending request");
        // verifying is cleared only after handleVerificationResult returns, so a new intent cannot
        // start another verification before this result is stored.
        WebService.purchaseGold(request, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                Logger.d("Gold", "verifyPurchase success");
                String gptId = null;
                // The server id is null when the response is not the V2 type or has no data; it is
                // passed as the last argument, which handleVerificationResult names receipt, while
                // its third parameter receives the order id.
                if (response instanceof PurchaseGoldResponseV2) {
                    PurchaseGoldResponseV2Data data = ((PurchaseGoldResponseV2) response).getData();
                    if (data != null) {
                        gptId = data.getId();
                    }
                }
                handleVerificationResult(sku, price, receipt, statusCode, gptId);
                verifying = false;
            }

            @Override
            public void onFailure(int statusCode, Exception e, String error) {
                Logger.d("Gold", "verifyPurchase error");
                handleVerificationResult(sku, price, receipt, statusCode, null);
                verifying = false;
            }
        });
    }

    /**
     * Converts the UTF-8 bytes of the token with FormatUtils.bytesToString; returns an empty
     * string if the encoding is unsupported.
     */
    private String getEncodedReceipt(String purchaseToken) {
        String encodedReceipt = "";
        try {
            encodedReceipt = FormatUtils.bytesToString(purchaseToken.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.w(TAG, "getEncodedReceipt, Failed to encode purchaseToken", e);
        }

        return encodedReceipt;
    }

    /**
     * Strips everything from the first '@' on, so "3.1@abc" becomes "3.1"; an empty string is used
     * when the package lookup fails.
     */
    private String getAppVersion() {
        String appVersion = "";
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (final Exception ignore) {
        }

        return appVersion.contains("@") ? appVersion.substring(0, appVersion.indexOf("@")) : appVersion;
    }

    /**
     * Uses 30-day months and a 360-day year in seconds: 2592000 is 30 × 86400 and 31104000 is 360
     * × 86400; an SKU matching none of the substrings gets 0.
     */
    private long getPurchaseDuration(String sku) {
        // get length of purchase in seconds
        long duration = 0;

        if (sku.contains("gold_1year")) {
            duration = 31104000L;
        } else if (sku.contains("gold_1month")) {
            duration = 2592000L;
        } else if (sku.contains("gold_3month")) {
            duration = 7776000L;
        } else if (sku.contains("gold_6month")) {
            duration = 15552000L;
        }

        return duration;
    }

    /**
     * Status 200 is success; 500, 504 and -500 mean retry, so nothing is saved and
     * pendingVerification is left unchanged; any other status is a final failure that is saved.
     */
    private void handleVerificationResult(final String sku, final float price, final String purchaseToken, int status, @Nullable String receipt) {

        Logger.d("Gold", "handleVerificationResult, status: " + status);

        // remove sticky purchase event
        EventBus.getDefault().removeStickyEvent(GoldPurchasedEvent.class);

        // was verification successful?
        boolean purchaseOk = status == 200;

        // is an retry necessary
        boolean retry = status == 500 || status == 504 || status == -500;

        // is verification done, when no retry is necessary
        boolean verificationDone = !retry;

        Logger.d("Gold", "handleVerificationResult purchaseOk: " + purchaseOk + ", retry: " + retry + ", verificationDone: " + verificationDone);

        if (verificationDone) {
            // save verification status
            PurchaseHelper.getInstance(this).setVerificationResult(sku, purchaseOk, System.currentTimeMillis());

            // clear pending verification flag
            AppState.getInstance().pendingVerification.set(false);

            if (purchaseOk) {
                // isGoldUser is read here, before fetchUserData below refreshes the profile.
                TrackingManager.getInstance().setPremium(!UserProfile.getInstance().isGoldUser.get());
                TrackingManager.getInstance().setPurchased(true);
                trackPurchase(sku, price, purchaseToken, receipt);
                // When the user data fetch completes, sendUserGoldStatus receives its success
                // flag.
                new UserHelper().fetchUserData(this, this::sendUserGoldStatus);
            } else {
                trackPurchaseError(status);
            }
        } else {
            trackPurchaseError(status);
        }

        // Posted for every status, retries included, so listeners learn that this attempt ended.
        EventBus.getDefault().postSticky(new GoldPurchaseVerificationDoneEvent(status));
    }

    /**
     * On success, copies the four membership values from the refreshed profile into
     * GoldStatusStore; otherwise it stores zeros and a null status.
     */
    private void sendUserGoldStatus(boolean handleOk) {
        final long goldSince;
        final String statusType;
        final long premiumValidFrom;
        final long premiumValidTo;

        if (handleOk) {
            goldSince = UserProfile.getInstance().goldSince.get();
            statusType = UserProfile.getInstance().membershipStatus.get();
            premiumValidFrom = UserProfile.getInstance().premiumValidFrom.get();
            premiumValidTo = UserProfile.getInstance().premiumValidTo.get();
        } else {
            goldSince = 0;
            statusType = null;
            premiumValidFrom = 0;
            premiumValidTo = 0;
        }

        GoldStatusStore.instance.save(goldSince, statusType, premiumValidFrom, premiumValidTo);
    }

    private void trackPurchaseError(final int status) {
        // -500 is not reported; every other status is reported as a failed purchase together with
        // its code.
        if (status != -500) {
            ErrorReporter.trackAction("premium", "Purchase", false);
            ErrorReporter.trackEvent("purchase_premium_error", new EventParameter("rt_premium_purchase_fail_error_code", status));
        }
    }

    /**
     * Uses the id-bearing tracker call when the server returned an id; any exception is logged and
     * swallowed, so handleVerificationResult still posts its done event.
     */
    private void trackPurchase(String sku, float price, String purchaseToken, @Nullable String receipt) {
        try {
            // init tracker
            TrackerHelper trackerHelper = TrackerHelper.getInstance();
            TrackingData trackingData = TrackingManager.getInstance().getTrackingData();

            // get session data
            String userId = trackingData.userId.get();
            String currencyCode = trackingData.currency.get();

            // init user id holder
            TrackingContext.userIdHolder.set(userId);

            if (receipt != null) {
                trackerHelper.trackPurchaseWithId(this, purchaseToken, price, sku, currencyCode, receipt);
            } else {
                trackerHelper.trackPurchase(this, purchaseToken, price, sku, currencyCode);
            }

            int buildNumber = trackingData.buildNumber.get();
            String versionName = trackingData.versionName.get();
            // For example, version "3.1" with build 42 gives "3.1.42".
            String statusInfo = versionName + "." + buildNumber;
            String locale = trackingData.locale.get();

            trackerHelper.setPurchaseInfo(this, statusInfo, locale);

            if (!isFirstPurchase) {
                trackerHelper.setUserId(this, userId);

                if (TrackingManager.getInstance().getSessionData().startTime.get() > 0) {
                    // Milliseconds divided by 60000, so 150000 ms gives 2; the start time is then
                    // reset so later purchases in this session measure zero.
                    minutesSincePurchase = (int) (System.currentTimeMillis() - TrackingManager.getInstance().getSessionData().startTime.get()) / (60 * 1000);
                    TrackingManager.getInstance().getSessionData().startTime.reset();
                } else {
                    // session start time is 0, so we have no valid value for the session duration. set to 0 instead!
                    minutesSincePurchase = 0;
                }
            }

            ErrorReporter.trackAction("premium", "Purchase", true);

            Logger.d("Gold", "trackPurchase successful!");
        } catch (final Exception e) {
            Logger.logError("Gold", "trackPurchase failed!", e);
        }
    }
}
