/*
 * Posted (sticky) by GoldPurchaseService when the server has answered a purchase verification;
 * the result is the HTTP status of the answer (200 verified, -500 no answer).
 */
package com.dradatro.android.gold.events;

public class GoldPurchaseVerificationDoneEvent {
    private final int result;

    public GoldPurchaseVerificationDoneEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
