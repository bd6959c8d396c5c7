/*
 * Builds the flat map of profile attributes handed to the CrmAttributes superclass, reading every
 * value from the UserProfile singleton at construction time. The static createAttributes assembles
 * the map through AttributeFactory.attribute pairs and then merges ExtraAttributes on top. Derived
 * values come from the nested UserAttributeResolver, whose private getters are reached only
 * through its static read* bridges on the shared resolver instance. Most getters first check
 * isLoggedIn and return a fixed fallback for a logged-out user, so the map always has every key.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class UserProfileAttributes extends CrmAttributes {
    /**
     * Shared resolver instance used by every createAttributes call; built through the marker
     * constructor, which ignores its argument and delegates to the private one.
     */
    public static final UserAttributeResolver resolver = new UserAttributeResolver(null);
    /**
     * Fallback gender value for a logged-out user, exposed through getUnknownLabel.
     */
    private static String unknownLabel = "unknown";

    public static final String getUnknownLabel() {
        return unknownLabel;
    }

    public UserProfileAttributes(Context applicationContext) {
        // The map must be built in a static helper because nothing may touch the instance before
        // super runs.
        super(UserProfileAttributes.createAttributes(applicationContext));
    }

    /**
     * Every value is read fresh on each call, so a new instance reflects the profile as it is at
     * that moment and does not follow later changes.
     */
    private static Map<String, Object> createAttributes(Context applicationContext) {
        Preconditions2.checkParameterIsNotNull(applicationContext, "applicationContext");
        // uidt and the two name fields are copied as stored; the other keys go through the
        // resolver, and only the social networks lookup needs the context.
        Map<String, Object> map = AttributeMaps.mapOf(AttributeFactory.attribute("uidt", UserProfile.getInstance().uidt.get()), AttributeFactory.attribute("first_name", UserProfile.getInstance().firstName.get()), AttributeFactory.attribute("last_name", UserProfile.getInstance().lastName.get()), AttributeFactory.attribute("gender", UserProfileAttributes.UserAttributeResolver.readGender(UserProfileAttributes.resolver)), AttributeFactory.attribute("registered_at", UserProfileAttributes.UserAttributeResolver.readRegisteredAt(UserProfileAttributes.resolver)), AttributeFactory.attribute("age_group", UserProfileAttributes.UserAttributeResolver.readAgeGroup(UserProfileAttributes.resolver)), AttributeFactory.attribute("account_type", UserProfileAttributes.UserAttributeResolver.readAccountType(UserProfileAttributes.resolver)), AttributeFactory.attribute("login_method", UserProfileAttributes.UserAttributeResolver.readLoginMethod(UserProfileAttributes.resolver)), AttributeFactory.attribute("connected_partner_apps", UserProfileAttributes.UserAttributeResolver.readConnectedPartnerApps(UserProfileAttributes.resolver)), AttributeFactory.attribute("connected_social_networks", UserProfileAttributes.UserAttributeResolver.readConnectedSocialNetworks(UserProfileAttributes.resolver, applicationContext)));
        // Merged last, so any key ExtraAttributes shares with the map above replaces the
        // profile-derived value.
        map.putAll(new ExtraAttributes().attributes);
        return map;
    }

    public static final class UserAttributeResolver {
        private UserAttributeResolver() {
        }

        /**
         * Reports the unknown label for a logged-out user, otherwise one of two values chosen by
         * isMale.
         */
        private final String getGender() {
            UserProfile user = UserProfile.getInstance();
            Preconditions2.checkExpressionValueIsNotNull(user, "user");
            if (!user.isLoggedIn()) {
                return UserProfileAttributes.getUnknownLabel();
            } else {
                return user.isMale() ? "male" : "female";
            }
        }

        /**
         * Logged-out users get an empty string; otherwise createdAt is read as a Number, widened
         * to long and passed to formatUtcDate.
         */
        private final String getRegisteredAt() {
            String format;
            UserProfile user = UserProfile.getInstance();
            Preconditions2.checkExpressionValueIsNotNull(user, "user");
            if (!user.isLoggedIn()) {
                format = "";
            } else {
                CrmAttributes.Companion companion = CrmAttributes.Companion;
                Object createdAt = user.createdAt.get();
                Preconditions2.checkExpressionValueIsNotNull(createdAt, "user.createdAt.get()");
                format = companion.formatUtcDate(((Number) createdAt).longValue());
            }
            return format;
        }

        /**
         * Logged-out users get an empty string; for a logged-in user, for example, age 30 lands in
         * "25-34" and age 54 in "45-54".
         */
        private final String getAgeGroup() {
            String ageGroup;
            UserProfile user = UserProfile.getInstance();
            Preconditions2.checkExpressionValueIsNotNull(user, "user");
            if (!user.isLoggedIn()) {
                ageGroup = "";
            } else {
                int age = user.getAge();
                // Ages of 55 and over fall into "55+"; ages under 13 (or unset) get an empty string
                ageGroup = ((13 <= age && 17 >= age) ? "13-17" : (18 <= age && 24 >= age) ? "18-24" : (25 <= age && 34 >= age) ? "25-34" : (35 <= age && 44 >= age) ? "35-44" : (45 <= age && 54 >= age) ? "45-54" : (55 <= age) ? "55+" : "");
            }
            return ageGroup;
        }

        /**
         * Logged-out users map to "not_logged_in"; for logged-in users only the three listed
         * membership values pass through unchanged.
         */
        private final String getAccountType() {
            UserProfile user = UserProfile.getInstance();
            Preconditions2.checkExpressionValueIsNotNull(user, "user");
            if (!user.isLoggedIn()) {
                return "not_logged_in";
            }
            switch (UserProfile.getInstance().membershipStatus.get()) {
                case "gold.gift":
                    return "gold.gift";
                case "gold.paid":
                    return "gold.paid";
                case "gold.trial":
                    return "gold.trial";
                default:
                    // Any other membership status ends up as "basic".
                    break;
            }
            return "basic";
        }

        /**
         * Maps the numeric loginType to a label: 1, 2 and 5 each have their own label, while 3 and
         * 6 share one.
         */
        private final String getLoginMethod() {
            UserProfile user = UserProfile.getInstance();
            Integer num = user.loginType.get();
            Preconditions2.checkExpressionValueIsNotNull(user, "user");
            if (!user.isLoggedIn()) {
                // Forcing -1 makes every logged-out user fall through to "not_logged_in", whatever
                // loginType holds.
                num = -1;
            }
            // A null loginType also falls through to "not_logged_in".
            return (num != null && num.intValue() == 1) ? "email" : (num != null && num.intValue() == 3) ? "google+" : (num != null && num.intValue() == 6) ? "google+" : (num != null && num.intValue() == 2) ? "facebook" : (num != null && num.intValue() == 5) ? "docomo" : "not_logged_in";
        }

        /**
         * Collects labels for connected partner services in a fixed order, one boolean flag per
         * label.
         */
        private final List<String> getConnectedPartnerApps() {
            ArrayList<String> arrayList = new ArrayList<>();
            UserProfile user = UserProfile.getInstance();
            Preconditions2.checkExpressionValueIsNotNull(user, "user");
            if (!user.isLoggedIn()) {
                // Logged-out users get a one-element list holding an empty string rather than an
                // empty list.
                arrayList.add("");
                return arrayList;
            } else {
                Object googleFitConnected = user.googleFitConnected.get();
                Preconditions2.checkExpressionValueIsNotNull(googleFitConnected, "user.isGoogleFitApiConnected.get()");
                if (((Boolean) googleFitConnected).booleanValue()) {
                    arrayList.add("googlefit");
                }
                Object docomoConnected = user.docomoConnected.get();
                Preconditions2.checkExpressionValueIsNotNull(docomoConnected, "user.isDocomoConnected.get()");
                if (((Boolean) docomoConnected).booleanValue()) {
                    arrayList.add("docomo");
                }
                Object myFitnessPalConnected = user.myFitnessPalConnected.get();
                Preconditions2.checkExpressionValueIsNotNull(myFitnessPalConnected, "user.isMyFitnessPalConnected.get()");
                if (((Boolean) myFitnessPalConnected).booleanValue()) {
                    arrayList.add("myfitnesspal");
                }
                // Keeps the list non-empty: with no flag set the result is [""], and with only the
                // last two flags set it is their two labels.
                if (arrayList.size() == 0) {
                    arrayList.add("");
                }
                return arrayList;
            }
        }

        /**
         * Unlike the other getters, this one has no login check; two of its three conditions are
         * asked of the profile with the given context.
         */
        private final List<String> getConnectedSocialNetworks(Context context) {
            ArrayList<String> arrayList = new ArrayList<>();
            UserProfile user = UserProfile.getInstance();
            if (user.hasValidFacebookSession(context)) {
                arrayList.add("facebook");
            }
            if (user.isCloudSyncEnabled(context)) {
                arrayList.add("twitter");
            }
            Object googleDradatroConnected = user.googleDradatroConnected.get();
            Preconditions2.checkExpressionValueIsNotNull(googleDradatroConnected, "user.isGoogleDradatroConnected.get()");
            if (((Boolean) googleDradatroConnected).booleanValue()) {
                arrayList.add("google_plus");
            }
            // Same non-empty rule as the partner apps list: no match yields [""].
            if (arrayList.size() == 0) {
                arrayList.add("");
            }
            return arrayList;
        }

        // Static entry points used while building the attribute map
        public static final List readConnectedPartnerApps(UserAttributeResolver userAttributeResolver) {
            return userAttributeResolver.getConnectedPartnerApps();
        }

        public static final List readConnectedSocialNetworks(UserAttributeResolver userAttributeResolver, Context context) {
            return userAttributeResolver.getConnectedSocialNetworks(context);
        }

        public static final String readAccountType(UserAttributeResolver userAttributeResolver) {
            return userAttributeResolver.getAccountType();
        }

        public static final String readAgeGroup(UserAttributeResolver userAttributeResolver) {
            return userAttributeResolver.getAgeGroup();
        }

        public static final String readGender(UserAttributeResolver userAttributeResolver) {
            return userAttributeResolver.getGender();
        }

        public static final String readLoginMethod(UserAttributeResolver userAttributeResolver) {
            return userAttributeResolver.getLoginMethod();
        }

        public static final String readRegisteredAt(UserAttributeResolver userAttributeResolver) {
            return userAttributeResolver.getRegisteredAt();
        }

        /**
         * Only this overload is callable from outside the class; the marker argument is unused.
         */
        public UserAttributeResolver(ConstructorMarker constructorMarker) {
            this();
        }
    }
}
