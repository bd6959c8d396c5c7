package at.dradatro.server.comm.resources.data.user;

/**
 * Connection flags of the user's partner accounts (users/me).
 */
public class UserSettings {
    private Boolean myFitnessPalConnected;
    private Boolean garminConnected;

    public Boolean getMyFitnessPalConnected() {
        return myFitnessPalConnected;
    }

    public Boolean getGarminConnected() {
        return garminConnected;
    }
}
