/*
 * Serializable copy of registration form values. It is built from RegistrationData by from() or
 * field by field, and setters allow later changes to names, birthday and access token.
 */
package app.core;

import com.dradatro.android.login.registration.RegistrationData;

import java.io.Serializable;

public class RegistrationSnapshot implements Serializable {

    private String nickname;
    private String locale;
    private String firstName;
    private String lastName;
    private String email;
    /**
     * A primitive long, so it cannot hold an absent birthday. from() unboxes the data's Long
     * birthday and throws NullPointerException when that value is null.
     */
    private long birthday;
    private String accessToken;
    private String avatarUrl;

    public RegistrationSnapshot(String nickname, String locale, String firstName, String lastName, String email, String gender, long birthday, String avatarUrl) {
        this.nickname = nickname;
        this.locale = locale;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.birthday = birthday;
        // The gender is kept in accessToken, where GoogleInteractor reads and sets it.
        this.accessToken = gender;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Each call creates a new snapshot from the current getter values; the source object is not
     * kept.
     */
    public static RegistrationSnapshot from(RegistrationData registrationData) {

        return new RegistrationSnapshot(registrationData.getNickname(),
                registrationData.getZipCode(),
                registrationData.getEmail(),
                registrationData.getPassword(),
                registrationData.getFirstName(),
                registrationData.getGender(),
                registrationData.getBirthday(),
                registrationData.getCity());
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getLocale() {
        return locale;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * A snapshot built with a zero birthday returns 0 here; there is no separate unset state.
     */
    public long getBirthday() {
        return birthday;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Overwrites whatever the constructor stored from its gender argument, since both values share
     * this field.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
