package at.dradatro.server.comm.resources.data.auth.v2;

/**
 * Profile hints sent with a v2 login (used when the login creates the account).
 */
public class LoginV2RequestMe {
    private String countryCode;
    private String locale;
    private String timeZone;
    private Boolean agbAccepted;
    private String birthday;
    private String acquisitionSource;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public Boolean getAgbAccepted() {
        return agbAccepted;
    }

    public void setAgbAccepted(Boolean agbAccepted) {
        this.agbAccepted = agbAccepted;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAcquisitionSource() {
        return acquisitionSource;
    }

    public void setAcquisitionSource(String acquisitionSource) {
        this.acquisitionSource = acquisitionSource;
    }
}
