package at.dradatro.server.comm.resources.data.user.v2;

/**
 * A sport device (e.g. the Libra scale) registered to the user; version is "firmware,software,hardware".
 */
public class UserSportDevice {
    private String udid;
    private String name;
    private String family;
    private String vendor;
    private String version;
    private Long updatedAt;

    public String getUdid() {
        return udid;
    }

    public String getName() {
        return name;
    }

    public String getFamily() {
        return family;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVersion() {
        return version;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }
}
