/*
 * Stand-in for pay-me's IabHelper (com.github.jberkel.pay.me.IabHelper, the Google Play in-app
 * billing v3 client; BillingHelper calls it BillingClient). Google Play can't be reached here, so
 * it answers unpaid, always: setup succeeds, every inventory query is empty (nothing bought, no
 * prices), a purchase flow never starts (BILLING_UNAVAILABLE, no purchase) and nothing is consumed.
 * Results go to the listeners on the main thread, as the library does. No network.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.github.jberkel.pay.me.IabException;

import java.util.List;

public class BillingClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    private boolean disposed;
    private boolean failed;

    public BillingClient(Context context, SignatureVerifier signatureVerifier) {
    }

    public BillingClient(Context context, String publicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        this.debugLogging = enable;
    }

    public void startSetup(final ContextInitializer listener) {
        checkNotDisposed();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.initialize(new IabResult(ResponseCode.OK, "Setup successful."));
                }
            }
        });
    }

    public void dispose() {
        disposed = true;
    }

    /** Never busy: no operation is ever left running. */
    public boolean isBusy() {
        return false;
    }

    /** True when the last purchase flow could not be launched, which is always. */
    public boolean hasFailed() {
        return failed;
    }

    public void launchPurchaseFlow(Activity activity, String sku, ItemType itemType, int requestCode, final ContentDeserializer listener, String extraData) {
        checkNotDisposed();
        failed = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.deserialize(new IabResult(ResponseCode.BILLING_UNAVAILABLE, "Google Play billing is not available"), null);
                }
            }
        });
    }

    /** No purchase flow is ever launched, so no result belongs to this client. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus) throws IabException {
        checkNotDisposed();
        return new Inventory();
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus, final ContentSerializer listener) {
        checkNotDisposed();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.serialize(new IabResult(ResponseCode.OK, "Inventory refresh successful."), new Inventory());
                }
            }
        });
    }

    public void consume(Purchase purchase) throws IabException {
        checkNotDisposed();
        throw new IabException("Item not owned: " + (purchase == null ? null : purchase.getSku()));
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("BillingClient was disposed of, so it cannot be used.");
        }
    }
}
