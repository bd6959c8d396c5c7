/*
 * Implemented by activities that own a BillingHelper; NameUtils.purchaseProduct starts purchases
 * through it.
 */
package app.core;

public interface BillingHelperProvider {
    BillingHelper getBillingHelper();
}
