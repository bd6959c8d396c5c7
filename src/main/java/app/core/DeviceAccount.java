/*
 * Holds a read-only snapshot of a signed-in user's identity, access token and profile data,
 * created only through the nested Builder. Callers start a Builder with the user id and access
 * token, chain optional setters, then call build, which passes every collected value to the
 * private constructor. The constructor also derives a display account name from the email, the
 * names and the environment. LoginType.getTypeId and Builder.setLoginType translate between the
 * same numeric login-type ids in opposite directions, so the two must stay in step.
 */
package app.core;

import android.support.annotation.Nullable;

/**
 * DeviceAccount encapsulates the relevant information of a SSO user
 */
public class DeviceAccount {
    /**
     * Boxed, so it may be null; the Builder passes on whatever it was given without checks.
     */
    private Long userId ;

    private String accessToken ;

    private String environment ;
    /**
     * Derived in the constructor by buildAccountName rather than supplied through the Builder.
     */
    private String accountName ;

    /**
     * Null when the Builder received an unsupported numeric id or setLoginType was never called.
     */
    private LoginType loginType ;

    private String uidt ;

    private String firstName ;
    private String lastName ;
    private Long birthday ;
    private String gender ;

    private Float height ;
    private Float weight ;
    private String email ;

    private String avatarUrl ;
    private String docomoId ;
    private String docomoRefreshToken ;

    /**
     * Boxed Boolean, where null means the Builder never set it. emailConfirmed, by contrast, is
     * primitive and defaults to false.
     */
    private Boolean premiumUser ;
    private boolean emailConfirmed ;

    /**
     * Never null when built through the Builder, which keeps these flags as primitives and maps a
     * null argument to false, even though the fields are boxed here.
     */
    private Boolean isDefaultHeight ;
    private Boolean isDefaultWeight ;

    /**
     * Private, so instances come only from Builder.build. The argument order must match that call,
     * because neighbours share types (firstName and lastName, height and weight), and a swap would
     * still compile.
     */
    private DeviceAccount(Long userId,
                          String accessToken,
                          LoginType loginType,
                          String uidt,
                          String firstName,
                          String lastName,
                          Long birthday,
                          String gender,
                          Float height,
                          Float weight,
                          Boolean isDefaultHeight,
                          Boolean isDefaultWeight,
                          String email,
                          String avatarUrl,
                          String docomoId,
                          String docomoRefreshToken,
                          boolean emailConfirmed,
                          String environment,
                          Boolean premiumUser) {

        this.userId = userId ;
        this.accessToken = accessToken;
        this.loginType = loginType;
        this.uidt = uidt;
        this.firstName =  firstName;
        this.lastName = lastName;
        this.birthday = birthday;
        this.gender = gender;
        this.height =  height;
        this.weight =  weight;
        this.isDefaultHeight = isDefaultHeight;
        this.isDefaultWeight = isDefaultWeight;
        this.email =  email;
        this.avatarUrl =  avatarUrl;
        this.docomoId =  docomoId;
        this.docomoRefreshToken =  docomoRefreshToken;
        this.premiumUser = premiumUser;
        this.emailConfirmed = emailConfirmed;
        this.environment = environment;

        // Takes its inputs as parameters rather than reading fields, so the result depends only on
        // these constructor arguments.
        this.accountName = buildAccountName(firstName, lastName, email, environment);
    }

    /**
     * Returns a constant package string that does not depend on any instance.
     */
    public static String getAppPackage() {
        return "com.dradatro";
    }

    public String getAccountName() {
        return accountName;
    }

    public Long getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    /**
     * Stays null unless the Builder's setUidt was called with a value.
     */
    @Nullable
    public String getUidt() {
        return uidt;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Long getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public Float getHeight() {
        return height;
    }

    public Float getWeight() {
        return weight;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDocomoId() {
        return docomoId;
    }

    public String getDocomoRefreshToken() {
        return docomoRefreshToken;
    }

    public Boolean getPremiumUser() { return premiumUser; }

    public boolean isEmailConfirmed() {
        return emailConfirmed;
    }

    /**
     * Prints every field except emailConfirmed and the two default flags.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder(DeviceAccount.class.getSimpleName());
        sb.append(" [ ");
        sb.append("userId: ").append(userId).append(", ");
        sb.append("accessToken: ").append(accessToken).append(", ");
        sb.append("environment: ").append(environment).append(", ");
        sb.append("accountName: ").append(accountName).append(", ");
        sb.append("loginType: ").append(loginType).append(", ");
        sb.append("uidt: ").append(uidt).append(", ");
        sb.append("firstName: ").append(firstName).append(", ");
        sb.append("lastName: ").append(lastName).append(", ");
        sb.append("birthday: ").append(birthday == null ? "null" : birthday.toString()).append(", ");
        sb.append("gender: ").append(gender).append(", ");
        sb.append("height: ").append(height).append(", ");
        sb.append("weight: ").append(weight).append(", ");
        sb.append("email: ").append(email).append(", ");
        sb.append("avatarUrl: ").append(avatarUrl).append(", ");
        sb.append("docomoId: ").append(docomoId).append(", ");
        sb.append("docomoRefreshToken: ").append(docomoRefreshToken).append(", ");
        sb.append("isPremiumUser: ").append(premiumUser);
        sb.append(" ] ");
        return  sb.toString();
    }

    public Boolean getIsDefaultHeight() {
        return isDefaultHeight;
    }

    public Boolean getIsDefaultWeight() {
        return isDefaultWeight;
    }

    /**
     * Picks the first usable label: the email if non-empty, otherwise the first and last names,
     * otherwise a fixed fallback. Emptiness is judged by StringUtil.isEmpty. It then appends the
     * environment in parentheses unless that is null or "production". For example, no email,
     * firstName "F", an empty lastName and environment "staging" give "F (staging)".
     */
    private String buildAccountName(String firstName, String lastName, String email, String environment) {
        StringBuilder accountNameBuilder = new StringBuilder();
        if (!StringUtil.isEmpty(email)) {
            accountNameBuilder.append(email);
        } else if (!(StringUtil.isEmpty(firstName) && StringUtil.isEmpty(lastName))) {
            // The separating space is added only when both names are present, so a single name
            // appears without a stray leading or trailing space.
            accountNameBuilder.append(StringUtil.isEmpty(firstName) ? "" : firstName)
                    .append(StringUtil.isEmpty(firstName) || StringUtil.isEmpty(lastName) ? "" : " ")
                    .append(StringUtil.isEmpty(lastName) ? "" : lastName);
        } else {
            // Fallback label used when the email and both names are all empty.
            accountNameBuilder.append("Facebook");
        }

        // A null environment is treated like production and adds no suffix. The comparison is
        // case-sensitive, so "Production" would still be appended.
        if (environment != null && !"production".equals(environment)) {
            accountNameBuilder.append(" (").append(environment).append(")");
        }

        return accountNameBuilder.toString();
    }

    /**
     * Collects values through chained setters that each return this. build can be called
     * repeatedly, and each call creates a new DeviceAccount from the current values.
     */
    public static class Builder {

        private Long userId;
        private String accessToken;

        private LoginType loginType;

        private String uidt;

        private String firstName;
        private String lastName;
        private Long birthday;
        private String gender;

        private Float height;
        private Float weight;

        private String email;

        private String avatarUrl;
        private String docomoId;
        private String docomoRefreshToken;

        private Boolean premiumUser;
        private boolean emailConfirmed;

        /**
         * Primitive, so flags that were never set reach the account as false rather than null.
         */
        private boolean isDefaultHeight;
        private boolean isDefaultWeight;

        private String environment;

        /**
         * The only required inputs; neither is checked for null.
         */
        public Builder(Long userId,
                       String accessToken) {
            this.userId = userId;
            this.accessToken = accessToken;
        }

        /**
         * Maps ids 1, 2, 3, 5 and 6 to LoginType values, the reverse of LoginType.getTypeId. Any
         * other id, including 4, only logs a warning, keeps the previous loginType (null if none
         * was set) and still returns this for chaining.
         */
        public Builder setLoginType(int loginType) {
            if (loginType == 1) {
                this.loginType = LoginType.email;
            } else if (loginType == 2) {
                this.loginType = LoginType.facebook;
            } else if (loginType == 3) {
                this.loginType = LoginType.googleplus;
            } else if (loginType == 6) {
                this.loginType = LoginType.google;
            } else if (loginType == 5) {
                this.loginType = LoginType.docomo;
            } else {
                Logger.warn("SSO DeviceAccount", "Login type not supported for id: " + loginType);
            }
            return this;
        }

        public Builder setUidt(String uidt) {
            this.uidt = uidt;
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setBirthday(Long birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setGender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder setHeight(Float height) {
            this.height = height;
            return this;
        }

        public Builder setWeight(Float weight) {
            this.weight = weight;
            return this;
        }

        /**
         * A null argument becomes false, so the built account always carries a non-null flag.
         */
        public Builder setIsDefaultHeight(Boolean isDefaultHeight) {
            if (isDefaultHeight == null) {
                this.isDefaultHeight = false;
            } else {
                this.isDefaultHeight = isDefaultHeight;
            }
            return this;
        }

        public Builder setIsDefaultWeight(Boolean isDefaultWeight) {
            if (isDefaultWeight == null) {
                this.isDefaultWeight = false;
            } else {
                this.isDefaultWeight = isDefaultWeight;
            }
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public Builder setDocomoId(String docomoId) {
            this.docomoId = docomoId;
            return this;
        }

        public Builder setDocomoRefreshToken(String docomoRefreshToken) {
            this.docomoRefreshToken = docomoRefreshToken;
            return this;
        }

        public Builder setPremiumUser(Boolean isPremiumUser) {
            this.premiumUser = isPremiumUser;
            return this;
        }

        public Builder setEnvironment(String environment) {
            this.environment = environment;
            return this;
        }

        public Builder setEmailConfirmed(boolean emailConfirmed) {
            this.emailConfirmed = emailConfirmed;
            return this;
        }

        /**
         * Passes emailConfirmed before environment and premiumUser, following the constructor's
         * parameter order rather than the field order.
         */
        public DeviceAccount build() {

            return new DeviceAccount(userId,
                                     accessToken,
                                     loginType,
                                     uidt,
                                     firstName,
                                     lastName,
                                     birthday,
                                     gender,
                                     height,
                                     weight,
                                     isDefaultHeight,
                                     isDefaultWeight,
                                     email,
                                     avatarUrl,
                                     docomoId,
                                     docomoRefreshToken,
                                     emailConfirmed,
                                     environment,
                                     premiumUser
            );
        }
    }

    /**
     * The constant names double as the strings getTypeId matches, so renaming a constant changes
     * which strings it accepts.
     */
    public enum LoginType {
        email,
        facebook,
        googleplus,
        google,
        docomo;

        /**
         * Matches the exact, case-sensitive constant name and returns its numeric id. For example,
         * "google" gives 6, while "Google" or null gives -1. These are the same ids setLoginType
         * decodes.
         */
        public static int getTypeId(String type) {

            // Keeps this method's numbering in one place; no login type maps to 4.
            final int unknown = -1;
            final int login_type_email = 1;
            final int login_type_facebook = 2;
            final int login_type_gplus = 3;
            final int login_type_docomo = 5;
            final int login_type_google = 6;

            if (type == null) {
                return unknown;
            } else if (type.equals(DeviceAccount.LoginType.email.name())) {
                return login_type_email;
            } else if (type.equals(DeviceAccount.LoginType.facebook.name())) {
                return login_type_facebook;
            } else if (type.equals(DeviceAccount.LoginType.googleplus.name())) {
                return login_type_gplus;
            } else if (type.equals(DeviceAccount.LoginType.google.name())) {
                return login_type_google;
            } else if (type.equals(DeviceAccount.LoginType.docomo.name())) {
                return login_type_docomo;
            } else {
                return unknown;
            }
        }
    }
}
