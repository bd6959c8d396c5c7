package at.dradatro.server.comm.resources.data.user;

/**
 * The user part of the users/me reply: profile data and settings.
 */
public class UserInfo {
    private UserData userData;
    private UserSettings userSettings;

    public UserData getUserData() {
        return userData;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }
}
