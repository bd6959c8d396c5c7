/*
 * Holds the fields of a registration form and can cross Android process or state boundaries as a
 * Parcelable. writeToParcel writes eight values in a fixed order, and the Parcel constructor reads
 * them back in that same order through CREATOR. The public fields can be set directly, through the
 * seven-argument constructor, or in part from a UserData.
 */
package com.dradatro.android.common.logincomponent.registration;

import android.os.Parcel;
import android.os.Parcelable;

import at.dradatro.server.comm.resources.data.user.UserData;

public class RegistrationData implements Parcelable {
    /**
     * Required by Parcelable; it rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<RegistrationData> CREATOR = new Creator<RegistrationData>() {
        @Override
        public RegistrationData createFromParcel(Parcel parcel) {
            return new RegistrationData(parcel);
        }

        @Override
        public RegistrationData[] newArray(int size) {
            return new RegistrationData[size];
        }
    };
    /**
     * Boxed Long so that no birthday can be held as null; the parcel code uses writeValue and
     * readValue to keep that null.
     */
    public Long birthday;
    public String email;
    public String firstName;
    public String gender;
    public String lastName;
    public String nickname;
    public String password;
    /**
     * A primitive int, so an object from the no-argument constructor or fromUserData has sourceId
     * 0.
     */
    public int sourceId;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Password is always left null here and must be set afterwards through the public field.
     */
    public RegistrationData(String firstName, String lastName, String email, Long birthday, String gender, int sourceId, String nickname) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = null;
        this.birthday = birthday;
        this.gender = gender;
        this.sourceId = sourceId;
        this.nickname = nickname;
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side would assign values
     * to the wrong fields.
     */
    protected RegistrationData(Parcel parcel) {
        this.firstName = parcel.readString();
        this.lastName = parcel.readString();
        this.email = parcel.readString();
        this.password = parcel.readString();
        this.birthday = (Long) parcel.readValue(Long.class.getClassLoader());
        this.gender = parcel.readString();
        this.sourceId = parcel.readInt();
        this.nickname = parcel.readString();
    }

    public RegistrationData() {
    }

    /**
     * Copies only gender and birthday; every other field stays null, and sourceId stays 0.
     */
    public static RegistrationData fromUserData(UserData userData) {
        RegistrationData registrationData = new RegistrationData();
        registrationData.gender = userData.getGender();
        registrationData.birthday = userData.getBirthday();
        return registrationData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.firstName);
        parcel.writeString(this.lastName);
        parcel.writeString(this.email);
        parcel.writeString(this.password);
        parcel.writeValue(this.birthday);
        parcel.writeString(this.gender);
        parcel.writeInt(this.sourceId);
        parcel.writeString(this.nickname);
    }
}
