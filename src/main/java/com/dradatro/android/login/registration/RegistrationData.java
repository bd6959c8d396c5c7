/*
 * Holds the values of a registration form as a mutable bean and lets Android pass it between
 * components as a Parcelable. writeToParcel and the Parcel constructor move all fourteen fields in
 * one fixed order, and CREATOR is the hook Android uses to rebuild an instance. fromUserData
 * builds a partial instance from a server UserData.
 */
package com.dradatro.android.login.registration;

import android.os.Parcel;
import android.os.Parcelable;

import at.dradatro.server.comm.resources.data.user.UserData;

public class RegistrationData implements Parcelable {

    private String email;
    private String password;
    private String firstName;
    private String lastName;
    /**
     * Boxed so an unset birthday stays null; it is parceled with writeValue, which also records
     * null.
     */
    private Long birthday;
    private String gender;
    /**
     * Primitive int, so it is 0 whenever it was not set, as with the no-argument constructor or
     * fromUserData.
     */
    private int countryId;
    private String city;
    /**
     * Set only through setUserId or a parcel; neither field-taking constructor fills it.
     */
    private Long userId;
    private String token;
    private String zipCode;
    /**
     * Boxed Float so weight and height can be absent; the eight-argument constructor leaves both
     * null.
     */
    private Float weight;
    private Float height;
    private String nickname;

    public RegistrationData() {
    }

    /**
     * Fills ten fields; userId, token, zipCode and nickname stay null.
     */
    public RegistrationData(String email, String password, String firstName, String lastName, Long birthday, String gender, int countryId, String city, Float weight, Float height) {
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthday = birthday;
        this.gender = gender;
        this.countryId = countryId;
        this.city = city;
        this.weight = weight;
        this.height = height;
    }

    /**
     * Delegates to the ten-argument constructor with weight and height as null.
     */
    public RegistrationData(String email,
                            String password,
                            String firstName,
                            String lastName,
                            Long birthday,
                            String gender,
                            int countryId,
                            String city) {
        this(email, password, firstName, lastName, birthday, gender, countryId, city, null, null);
    }

    /**
     * Reads must follow exactly the order writeToParcel writes. Swapping two reads would put, for
     * example, the password into email, or make readInt consume bytes of another field. Boxed
     * fields use readValue with a cast to match writeValue, so a written null comes back as null.
     */
    protected RegistrationData(Parcel in) {
        email = in.readString();
        password = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        birthday = (Long)in.readValue(Long.class.getClassLoader());
        gender = in.readString();
        countryId = in.readInt();
        city = in.readString();
        userId = (Long)in.readValue(Long.class.getClassLoader());
        token = (String)in.readValue(String.class.getClassLoader());
        zipCode = (String)in.readValue(String.class.getClassLoader());
        weight = (Float)in.readValue(Float.class.getClassLoader());
        height = (Float)in.readValue(Float.class.getClassLoader());
        nickname = in.readString();
    }

    /**
     * Copies only gender, birthday, weight and height. Email, password, names, city and the rest
     * stay null, and countryId is 0. The argument must not be null, because its getters are called
     * at once.
     */
    public static RegistrationData fromUserData(UserData data) {
        RegistrationData registrationData = new RegistrationData();
        registrationData.setGender(data.getGender());
        registrationData.setBirthday(data.getBirthday());
        registrationData.setWeight(data.getWeight());
        registrationData.setHeight(data.getHeight());
        return registrationData;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the layout the Parcel constructor relies on, so a new field must take the same
     * position in both. token and zipCode go through writeValue while the other strings use
     * writeString, and each read call matches its write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeValue(birthday);
        dest.writeString(gender);
        dest.writeInt(countryId);
        dest.writeString(city);
        dest.writeValue(userId);
        dest.writeValue(token);
        dest.writeValue(zipCode);
        dest.writeValue(weight);
        dest.writeValue(height);
        dest.writeString(nickname);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. createFromParcel delegates
     * to the protected constructor, and newArray returns an array of the given size filled with
     * nulls.
     */
    public static final Creator<RegistrationData> CREATOR = new Creator<RegistrationData>() {
        @Override
        public RegistrationData createFromParcel(Parcel in) {
            return new RegistrationData(in);
        }

        @Override
        public RegistrationData[] newArray(int size) {
            return new RegistrationData[size];
        }
    };
}
