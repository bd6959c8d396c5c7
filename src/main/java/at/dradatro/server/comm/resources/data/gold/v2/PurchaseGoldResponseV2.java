package at.dradatro.server.comm.resources.data.gold.v2;

/**
 * Reply of the gold purchase verification (/payment/v2/purchases).
 */
public class PurchaseGoldResponseV2 {
    private PurchaseGoldResponseV2Data data;

    public PurchaseGoldResponseV2Data getData() {
        return data;
    }

    public void setData(PurchaseGoldResponseV2Data data) {
        this.data = data;
    }
}
