package at.dradatro.server.comm.resources.data.notifications;

/**
 * A message the server sends with the users/me reply (HTML page or text with an action link).
 */
public class Notification {
    private String notificationType;
    private String notificationUrl;
    private String notificationTitle;
    private String notificationText;
    private String notificationImageUrl;
    private String actionLinkName;
    private String actionLink;

    public String getNotificationType() {
        return notificationType;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public String getNotificationImageUrl() {
        return notificationImageUrl;
    }

    public String getActionLink() {
        return actionLink;
    }
}
