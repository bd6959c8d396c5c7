/*
 * Translator of the promo code redemption: the request carries the code the user entered, and the
 * JSON reply is read as a RedeemPromoCodeResponse (null when empty or unreadable).
 */
package app.core;

import android.content.Context;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.settings.AppSettings;

public class PromoCodeRequest implements Translator<RedeemPromoCodeRequest, RedeemPromoCodeResponse> {

    private final String promoCode;

    private PromoCodeRequest(String promoCode) {
        this.promoCode = promoCode;
    }

    public static PromoCodeRequest create(String promoCode, Context context) {
        return new PromoCodeRequest(promoCode);
    }

    /**
     * Translator of the app settings request, which sends no body; the JSON reply is read as
     * AppSettings (null when empty or unreadable).
     */
    public static Translator<Void, AppSettings> create() {
        return new Translator<Void, AppSettings>() {
            @Override
            public Void createRequest(Object... params) {
                return null;
            }

            @Override
            public AppSettings parseResponse(String responseString) {
                return WebService.fromJson(responseString, AppSettings.class);
            }
        };
    }

    @Override
    public RedeemPromoCodeRequest createRequest(Object... params) {
        RedeemPromoCodeRequest request = new RedeemPromoCodeRequest();
        request.setPromoCode(promoCode);
        return request;
    }

    @Override
    public RedeemPromoCodeResponse parseResponse(String responseString) {
        return WebService.fromJson(responseString, RedeemPromoCodeResponse.class);
    }
}
