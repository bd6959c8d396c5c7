package at.dradatro.server.comm.resources.data.promotion;

/**
 * Request body of the promo code redemption.
 */
public class RedeemPromoCodeRequest {
    private String promoCode;

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
}
