package at.dradatro.server.comm.resources.data.user;

import at.dradatro.server.comm.resources.data.notifications.Notification;
import at.dradatro.server.comm.resources.data.promotion.ProductSettings;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import java.util.HashMap;
import java.util.List;

/**
 * Reply of users/me (also the "me" part of a v2 login): user id, whether the login registered a new user, profile, abilities (feature flags), promotion, products and notifications.
 */
public class MeResponse {
    private Integer id;
    private Boolean registered;
    private UserInfo userInfo;
    private HashMap<String, Boolean> abilities;
    private RedeemPromoCodeResponse promotion;
    private ProductSettings products;
    private List<Notification> notifications;

    public Integer getId() {
        return id;
    }

    public Boolean getRegistered() {
        return registered;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public HashMap<String, Boolean> getAbilities() {
        return abilities;
    }

    public RedeemPromoCodeResponse getPromotion() {
        return promotion;
    }

    public ProductSettings getProducts() {
        return products;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }
}
