package at.dradatro.server.comm.resources.data.gold.v2;

/**
 * Reply of the gold purchase verification (/payment/v2/purchases).
 */
public class PurchaseGoldResponseV2 {
    private PurchaseGoldResponseV2Data data;
}
