package at.dradatro.server.comm.resources.data.promotion;

/**
 * Products unlocked for the user (sent with users/me and promo code replies); gold is set when a gold membership is included.
 */
public class ProductSettings {
    private Gold gold;

    public Gold getGold() {
        return gold;
    }

    /** The gold membership entry; its details are not read by the app. */
    public static class Gold {
    }
}
