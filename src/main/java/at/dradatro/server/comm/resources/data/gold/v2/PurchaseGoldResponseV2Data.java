package at.dradatro.server.comm.resources.data.gold.v2;

/**
 * The purchase record in a {@link PurchaseGoldResponseV2}.
 */
public class PurchaseGoldResponseV2Data {
    private String id;
    private String type;
}
