/*
 * A mutable bean with a getter and setter for each field. The two @SerializedName fields tell Gson
 * to read the snake_case keys first_name and last_name; the other fields use their own names as
 * keys.
 */
package com.dradatro.android.interfaces;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The Facebook user's profile from the Graph "me" call (id, e-mail, names, gender, birthday),
 * also filled from the registration form; kept in saved state, hence Serializable.
 */
public class FacebookMeResponse implements Serializable {

    /**
     * A Long rather than a long, so an absent id stays null instead of becoming 0.
     */
    private Long id;
    private String email;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String gender;
    /**
     * Null when unknown; Calendar is itself Serializable, so it is saved with the rest of the
     * object.
     */
    private Calendar birthday;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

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

    public Calendar getBirthday() {
        return birthday;
    }

    public void setBirthday(Calendar birthday) {
        this.birthday = birthday;
    }
}
