/*
 * Mutable profile holder with bean-style accessors. Most profile fields have both a getter and a
 * setter; uidt, guid, createdAt, the email confirmation flag, the two contract fields,
 * subscriptions and sportDevices have getters only, and acquisitionSource, locale and timeZone
 * have setters only. All fields are boxed or references, so each may be null. Getters return the
 * stored objects themselves, so changing a returned Date or List changes this profile.
 */
package at.dradatro.server.comm.resources.data.user;

import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;
import java.util.Date;
import java.util.List;

/**
 * The user's profile as the server keeps it (users/{id}, users/me, registration).
 * Units: unit 0 = metric, 1 = imperial; birthday and dates in ms.
 */
public class UserData {
    private Integer id;
    private String uidt;
    private String guid;
    private String email;
    private String firstName;
    private String lastName;
    private String gender;
    /**
     * birthday is a Long, while createdAt below is a java.util.Date, so the two dates need
     * different handling when they are compared.
     */
    private Long birthday;
    private Float height;
    private Float weight;
    /**
     * The isDefault flags pair with height, weight and activityLevel but are set separately, so
     * nothing here keeps a flag in step when its value changes.
     */
    private Boolean isDefaultHeight;
    private Boolean isDefaultWeight;
    private Integer activityLevel;
    private Boolean isDefaultActivityLevel;
    private Float fatRatio;
    private String countryCode;
    private String locale;
    private String timeZone;
    /**
     * Byte rather than Integer, unlike weightUnit and temperatureUnit; setUnit needs a Byte, e.g.
     * setUnit((byte) 1), because an int literal does not box to Byte.
     */
    private Byte unit;
    private String acquisitionSource;
    private Integer weightUnit;
    private Integer temperatureUnit;
    private String membershipStatus;
    private Boolean agbAccepted;
    private String avatarUrl;
    private Date createdAt;
    private Boolean isEmailConfirmed;
    private String docomoUserId;
    private Integer docomoContractStatus;
    /**
     * Both lists stay null rather than empty until assigned, so iterate only after a null check.
     */
    private List<SubscriptionData> subscriptions;
    private List<UserSportDevice> sportDevices;

    public Integer getId() {
        return id;
    }

    /**
     * Replaces the id only on this object; uidt and guid are left as they are and have no setters.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getUidt() {
        return uidt;
    }

    public String getGuid() {
        return guid;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Stores the email as given, with no format check; null is accepted.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Long getBirthday() {
        return birthday;
    }

    /**
     * Takes milliseconds as a Long; passing null clears the birthday.
     */
    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Boolean getIsDefaultHeight() {
        return isDefaultHeight;
    }

    public void setIsDefaultHeight(Boolean isDefaultHeight) {
        this.isDefaultHeight = isDefaultHeight;
    }

    public Boolean getIsDefaultWeight() {
        return isDefaultWeight;
    }

    public void setIsDefaultWeight(Boolean isDefaultWeight) {
        this.isDefaultWeight = isDefaultWeight;
    }

    public Integer getActivityLevel() {
        return activityLevel;
    }

    public void setActivityLevel(Integer activityLevel) {
        this.activityLevel = activityLevel;
    }

    public Boolean getIsDefaultActivityLevel() {
        return isDefaultActivityLevel;
    }

    public void setIsDefaultActivityLevel(Boolean isDefaultActivityLevel) {
        this.isDefaultActivityLevel = isDefaultActivityLevel;
    }

    public Float getFatRatio() {
        return fatRatio;
    }

    public void setFatRatio(Float fatRatio) {
        this.fatRatio = fatRatio;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setAcquisitionSource(String acquisitionSource) {
        this.acquisitionSource = acquisitionSource;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public Byte getUnit() {
        return unit;
    }

    public void setUnit(Byte unit) {
        this.unit = unit;
    }

    public Integer getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(Integer weightUnit) {
        this.weightUnit = weightUnit;
    }

    public Integer getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(Integer temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public String getMembershipStatus() {
        return membershipStatus;
    }

    public void setMembershipStatus(String membershipStatus) {
        this.membershipStatus = membershipStatus;
    }

    public Boolean getAgbAccepted() {
        return agbAccepted;
    }

    public void setAgbAccepted(Boolean agbAccepted) {
        this.agbAccepted = agbAccepted;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Returns the stored Date itself, so calling setTime on it changes this profile's createdAt.
     */
    public Date getCreatedAt() {
        return createdAt;
    }

    public Boolean getIsEmailConfirmed() {
        return isEmailConfirmed;
    }

    public String getDocomoUserId() {
        return docomoUserId;
    }

    /**
     * Integer status, null when unset; its values are not interpreted here.
     */
    public Integer getDocomoContractStatus() {
        return docomoContractStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries changes this
     * profile.
     */
    public List<SubscriptionData> getSubscriptions() {
        return subscriptions;
    }

    /**
     * Shares its list the same way as getSubscriptions, and returns null while no device list was
     * assigned.
     */
    public List<UserSportDevice> getSportDevices() {
        return sportDevices;
    }
}
