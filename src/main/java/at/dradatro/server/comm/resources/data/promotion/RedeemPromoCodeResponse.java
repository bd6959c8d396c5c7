package at.dradatro.server.comm.resources.data.promotion;

import java.util.List;

/**
 * Reply of the promo code redemption: a status code (1-3 are failures), the welcome texts, the unlocked features and products.
 */
public class RedeemPromoCodeResponse {
    private Integer statusCode;
    private String welcomeTitle;
    private String welcomeMessage;
    private List<String> features;
    private ProductSettings products;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getWelcomeTitle() {
        return welcomeTitle;
    }

    public void setWelcomeTitle(String welcomeTitle) {
        this.welcomeTitle = welcomeTitle;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public List<String> getFeatures() {
        return features;
    }

    public void setFeatures(List<String> features) {
        this.features = features;
    }

    public ProductSettings getProducts() {
        return products;
    }

    public void setProducts(ProductSettings products) {
        this.products = products;
    }
}
