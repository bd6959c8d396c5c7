package at.dradatro.server.comm.resources.data.gold.v2;

/**
 * The purchase record in a {@link PurchaseGoldResponseV2}.
 */
public class PurchaseGoldResponseV2Data {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
