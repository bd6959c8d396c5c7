package at.dradatro.server.comm.resources.data.promotion;

import app.core.FeatureInfo;

import java.util.Map;

/**
 * Reply of the promo code redemption: a status code (1-3 are failures), the welcome texts, the unlocked features (by name, each
 * with its end, or none for a lifetime grant: {"no_ads":{"validUntil":1700000000000},"dreams":{}}) and products.
 */
public class RedeemPromoCodeResponse {
    private Integer statusCode;
    private String welcomeTitle;
    private String welcomeMessage;
    private Map<String, FeatureInfo> features;
    private ProductSettings products;

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getWelcomeTitle() {
        return welcomeTitle;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public Map<String, FeatureInfo> getFeatures() {
        return features;
    }

    public ProductSettings getProducts() {
        return products;
    }
}
