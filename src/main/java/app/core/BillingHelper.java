package app.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.ConditionVariable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.github.jberkel.pay.me.IabException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

/**
 * Wrapper class for the {@link BillingClient} that keeps purchases and prices in sync with the local purchase store.
 *
 */
public class BillingHelper implements ContextInitializer, ContentSerializer, ContentDeserializer {
    /**
     * The condition variable that will block threads until the {@link BillingClient} is ready for use.
     * Note that we are using volatile here to make sure all threads receive the same value at all times.
     */
    private volatile ConditionVariable readyCondition;

    /**
     * The public key used for signature verification.
     */
    private final String publicKey;

    /**
     * An array of all the In-App Product SKUs that should be queried.
     */
    private final String[] skus;

    /**
     * An array of all the Subscription SKUs that should be queried.
     * Optional!
     */
    private final String[] subscriptionSkus;

    /**
     * The {@link BillingClient} that's wrapped by this class.
     */
    private BillingClient billingClient;

    /**
     * If set to true, this will log errors and accept every signature.
     */
    private final boolean debugLogging;

    /**
     * If set to false, the billing helper will never query the inventory.
     */
    private boolean queryOnSetup;

    /**
     * A {@link Context} to the applications applicationContext.
     */
    private Context appContext;

    /**
     * A tracker that will be set to true when {@link #start} has been called.
     */
    private volatile boolean started = false;

    /**
     * A tracker that will be set to true when the {@link #connectivityReceiver} has been registered.
     */
    private boolean receiverRegistered = false;

    /**
     * A {@link BroadcastReceiver} that listens on connectivity changes and triggers a new inventory query after connectivity is regained.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        /**
         * Tracks pending updates.
         */
        private boolean pendingRefresh = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm == null) {
                return;
            }

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Checking for connectivity
            if (networkInfo != null && networkInfo.isConnected()) {
                // Refresh only once per regained connection and only if the client is not busy
                if (pendingRefresh && !billingClient.isBusy()) {
                    queryInventory();

                    pendingRefresh = false;
                }
            } else {
                // Mark the last receival as pending-refresh
                pendingRefresh = true;
            }
        }
    };

    /**
     * Constructor for a new {@link BillingHelper}.
     * @param skus An array of all the product skus that are registered in Google Play for in-app purchases
     * @param publicKey The public signing key for signature verification
     * @param debugLogging Whether to turn debug logging and empty signature validation on or not
     * @param queryOnSetup Whether or not the helper should auto-query the inventory on setup
     */
    public BillingHelper(String[] skus, String publicKey, boolean debugLogging, boolean queryOnSetup) {
        this(skus, null, publicKey, debugLogging, queryOnSetup);
    }

    /**
     * Constructor for a new {@link BillingHelper}.
     * @param skus An array of all the product skus that are registered in Google Play for in-app purchases
     * @param subscriptionSkus An array of all the product skus that are registered in Google Play for subscriptions
     * @param publicKey The public signing key for signature verification
     * @param debugLogging Whether to turn debug logging and empty signature validation on or not
     * @param queryOnSetup Whether or not the helper should auto-query the inventory on setup
     */
    public BillingHelper(String[] skus, String[] subscriptionSkus, String publicKey, boolean debugLogging, boolean queryOnSetup) {
        this.skus = skus;
        this.subscriptionSkus = subscriptionSkus;
        this.publicKey = publicKey;
        this.debugLogging = debugLogging;
        readyCondition = new ConditionVariable(false);
        this.queryOnSetup = queryOnSetup;
    }


    /**
     * Issues a purchase order for the given product id
     * @param activity A {@link Activity} from which the GUI for the purchase will be shown
     * @param productId The product id denoting the product that should be bought
     * @return Returns true if the purchase flow was launched. It will return false if the client was not ready or launching failed
     */
    public boolean purchase(Activity activity, String productId) {
        return purchaseWithPayload(activity, productId, "RunAndRun");
    }

    /**
     * Issues a purchase order for the given product id
     * @param activity A {@link Activity} from which the GUI for the purchase will be shown
     * @param productId The product id denoting the product that should be bought
     * @param developerPayload A custom developer defined payload that can be used to identify or add information to the purchase
     * @return Returns true if the purchase flow was launched. It will return false if the client was not ready or launching failed
     */
    public boolean purchaseWithPayload(Activity activity, String productId, String developerPayload) {
        return startPurchase(activity, productId, developerPayload, false);
    }

    /**
     * Issues a purchase order for the given product id
     * @param activity A {@link Activity} from which the GUI for the purchase will be shown
     * @param productId The product id denoting the product that should be bought
     * @param developerPayload A custom developer defined payload that can be used to identify or add information to the purchase
     * @param isSubscription Defines whether or not the order is a subscription order
     * @return Returns true if the purchase flow was launched. It will return false if the client was not ready or launching failed
     */
    public boolean startPurchase(Activity activity, String productId, String developerPayload, boolean isSubscription) {
        if (this.readyCondition.block(100)) {
            try {
                final ItemType itemType;

                if (isSubscription) {
                    itemType = ItemType.SUBS;
                } else {
                    itemType = ItemType.INAPP;
                }

                this.billingClient.launchPurchaseFlow(activity,
                        productId,
                        itemType,
                        112,
                        this,
                        developerPayload);

                if (!this.billingClient.hasFailed()) {
                    return true;
                }
            } catch (Exception e) {
                if (this.debugLogging) {
                    Logger.error("BillingHelper", "purchase", e);
                }
            }
        }

        return false;
    }

    /**
     * Starts the initialization of the {@link BillingClient}
     * @param context A {@link Context} used to grab an instance of the application context
     */
    public void start(Context context) {
        this.appContext = context.getApplicationContext();
        started = true;

        if (this.debugLogging) {
            this.billingClient = new BillingClient(context, new SignatureVerifier() {
                @Override
                public boolean verifySignature(String base, String signature) {
                    return true;
                }
            });
        } else {
            this.billingClient = new BillingClient(context, this.publicKey);
        }

        this.billingClient.enableDebugLogging(this.debugLogging);
        this.billingClient.startSetup(this);
    }

    /**
     * Stops the {@link BillingClient}
     */
    public void stop() {
        started = false;
        this.readyCondition.close();

        if (this.billingClient != null) {
            this.billingClient.dispose();
        }

        if (this.receiverRegistered) {
            appContext.unregisterReceiver(this.connectivityReceiver);
            this.receiverRegistered = false;
        }
    }

    /**
     * Processes the result of an {@link Activity}. Is meant to be used by an opening {@link Activity} when the helper launched a purchase request.
     * @param requestCode The requestCode of the {@link Activity}
     * @param resultCode The resultCode of the {@link Activity}
     * @param data An {@link Intent} with the result
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 112:
                if (!started) {
                    break;
                }

                if (readyCondition.block(100)) {
                    try {
                        this.billingClient.handleActivityResult(requestCode, resultCode, data);
                    } catch (Exception e) {
                        if (this.debugLogging) {
                            Log.e("BillingHelper", "BillingHelper::onActivityResult failed", e);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void initialize(IabResult iabResult) {
        if (!started) {
            return;
        }

        if (iabResult == null || !iabResult.isSuccess()) {
            if (this.billingClient != null) {
                this.billingClient.dispose();
            }
        } else {
            this.queryInventory();
        }

        appContext.registerReceiver(this.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receiverRegistered = true;
    }

    /**
     * Triggers a new inventory query.
     */
    public void queryInventory() {
        readyCondition.open();

        if (this.queryOnSetup) {
            // Query whichever SKU lists are set
            try {
                if (this.skus != null && this.subscriptionSkus != null) {
                    this.billingClient.queryInventoryAsync(true, Arrays.asList(this.skus), Arrays.asList(this.subscriptionSkus), this);
                } else {
                    if (this.skus != null) {
                        this.billingClient.queryInventoryAsync(true, Arrays.asList(this.skus), null, this);
                    } else if (this.subscriptionSkus != null) {
                        this.billingClient.queryInventoryAsync(true, null, Arrays.asList(this.subscriptionSkus), this);
                    }
                }
            } catch (Exception e) {
                if (this.debugLogging) {
                    Log.e("BillingHelper", "BillingHelper::queryInventoryAsync failed", e);
                }
            }
        }
    }

    @Override
    public void serialize(IabResult iabResult, Inventory inventory) {
        if (!started) {
            return;
        }

        if (iabResult == null || !iabResult.isSuccess() || inventory == null) {
            return;
        }

        boolean updatedPrices = false;

        final ArrayList<String> allSkus = new ArrayList<>();
        if (this.skus != null) {
            allSkus.addAll(Arrays.asList(this.skus));
        }

        if (this.subscriptionSkus != null) {
            allSkus.addAll(Arrays.asList(this.subscriptionSkus));
        }

        final PurchaseHelper purchaseHelper = PurchaseHelper.getInstance(appContext);

        for (final String sku : allSkus) {
            final Purchase purchase = inventory.getPurchase(sku);
            final boolean mappedPurchaseState = (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED);
            final boolean oldState = purchaseHelper.isPurchased(sku);
            final String purchaseToken = purchase != null ? purchase.getToken() : null;
            final String developerToken = purchase != null ? purchase.getDeveloperPayload() : "RunAndRun";
            final String orderId = purchase != null ? purchase.getOrderId() : null;

            final SkuDetails skuDetails = inventory.getSkuDetails(sku);
            if (skuDetails != null) {
                purchaseHelper.savePrice(sku, skuDetails.getPrice(), skuDetails.getPriceCurrencyCode(), skuDetails.getPriceAmountMicros());
                purchaseHelper.saveProductTitle(sku, skuDetails.getTitle());

                if (!mappedPurchaseState) {
                    updatedPrices = true;
                }
            }

            if (purchaseToken != null) {
                purchaseHelper.savePurchase(sku, purchase.getPurchaseTime(), getTimezoneOffsetSeconds(), purchaseToken, developerToken, orderId);
            } else if (purchaseHelper.getPurchaseToken(sku) != null) {
                purchaseHelper.clearPurchase(sku);
            }

            if (oldState != mappedPurchaseState) {
                final Intent updateIntent = new Intent("billing-update");
                updateIntent.putExtra("updatePurchase", mappedPurchaseState);
                updateIntent.putExtra("sku", sku);
                updateIntent.putExtra("developerPayload", developerToken);
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(updateIntent);
            }
        }

        if (updatedPrices) {
            final Intent updateIntent = new Intent("billing-prices");
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(updateIntent);
        }
    }

    /**
     * Consumes the purchase of the given in-app SKU if it is purchased.
     */
    public void consumePurchase(String sku) {
        if (readyCondition.block(3000)) {
            try {
                Inventory inventory = this.billingClient.queryInventory(true, Arrays.asList(this.skus), null);

                boolean mappedPurchaseState = false;
                Purchase purchase = inventory.getPurchase(sku);

                if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    mappedPurchaseState = true;
                }

                if (mappedPurchaseState) {
                    this.billingClient.consume(purchase);
                }
            } catch (IabException e) {
                Log.e("BillingHelper", "BillingHelper::consumePurchase failed: ", e);
            }
        }
    }

    @Override
    public void deserialize(IabResult iabResult, Purchase purchase) {
        if (!started) {
            return;
        }

        if (iabResult == null || purchase == null) {
            return;
        }

        final String sku = purchase.getSku();
        final String purchaseToken = purchase.getToken();
        final String developerToken = purchase.getDeveloperPayload() != null ? purchase.getDeveloperPayload() : "RunAndRun";
        final String orderId = purchase.getOrderId();
        boolean mappedPurchaseState = (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED);

        PurchaseHelper.getInstance(appContext).savePurchase(sku, purchase.getPurchaseTime(), getTimezoneOffsetSeconds(), purchaseToken, developerToken, orderId);

        if (mappedPurchaseState) {
            final Intent updateIntent = new Intent("billing-update");
            updateIntent.putExtra("newPurchase", mappedPurchaseState);
            updateIntent.putExtra("sku", sku);
            updateIntent.putExtra("developerPayload", developerToken);
            updateIntent.putExtra("orderId", orderId);
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(updateIntent);
        }
    }

    /**
     * Returns the raw offset of the default time zone from UTC in seconds.
     */
    private int getTimezoneOffsetSeconds() {
        return new GregorianCalendar().getTimeZone().getRawOffset() / 1000;
    }

    /**
     * Returns true if the {@link BillingClient} is ready within 100 ms and the helper has been started.
     */
    public boolean isReady() {
        return readyCondition.block(100) && started;
    }

}
