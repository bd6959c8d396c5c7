/*
 * Write-only profile hints: every field starts null and is set only by its setter, with no checks
 * or parsing. birthday stays the raw String as given, and agbAccepted is a Boolean, so an unset
 * value is null rather than false.
 */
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

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setAgbAccepted(Boolean agbAccepted) {
        this.agbAccepted = agbAccepted;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAcquisitionSource(String acquisitionSource) {
        this.acquisitionSource = acquisitionSource;
    }
}
