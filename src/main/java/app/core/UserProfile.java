/*
 * Holds the signed-in user's profile as a process-wide singleton made of persisted preferences.
 * Each one is an ObservablePreference given this object as its StorageProvider, so it reads and
 * writes through whatever Storage getStorage returns. Until setStore installs a real Storage, the
 * profile uses a NullStorage; setStore then reloads the preferences through loadAll. Server data
 * enters through updateFromUserData, which copies non-null UserData fields, derives membership and
 * premium values from subscriptions and passes the device list to syncLibraDevice. Login progress
 * and the server profile response go to subscribers through two serialized publish subjects, and
 * init must run to set the China flag that isChinaUser reads.
 */
package app.core;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.SubscriptionData;
import at.dradatro.server.comm.resources.data.user.UserData;
import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public final class UserProfile
implements StorageProvider {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile UserProfile instance = null;
    /**
     * Set only by detectChinaLocale, which runs through init; it stays false until init is called.
     */
    private boolean isChina;
    /**
     * Libra device state, built with this profile as its StorageProvider; syncLibraDevice and
     * clearSyncState drive it, and clearAll resets its deviceId.
     */
    private final LibraDeviceSettings sync = new LibraDeviceSettings(this);
    /**
     * -1 means no user; isLoggedIn and isDradatroLogin both require a different value.
     */
    public ObservablePreference<Long> userId = new ObservablePreference<Long>(Long.class, "userId", -1L, this);
    /**
     * Read by getAccessToken and hasWebServiceAccessToken; when it is empty, getAccessToken falls
     * back to DeviceAccountHandler, and clearSyncStateOnly resets only this preference.
     */
    @Deprecated
    public ObservablePreference<String> webServiceAccessToken = new ObservablePreference<String>(String.class, "WebServiceAccessToken", "", this);
    public ObservablePreference<Long> userLoginDate = new ObservablePreference<Long>(Long.class, "userLoginDate", -1L, this);
    public ObservablePreference<String> email = new ObservablePreference<String>(String.class, "EMail", "", this);
    /**
     * Codes as getLoginProvider maps them: 1 Dradatro (the default), 2 Facebook, 3 GooglePlus, 5
     * Docomo, 6 Google; any other code makes getLoginProvider return null and isLoggedIn false.
     */
    public ObservablePreference<Integer> loginType = new ObservablePreference<Integer>(Integer.class, "LoginType", 1, this);
    public ObservablePreference<String> firstName = new ObservablePreference<String>(String.class, "FirstName", "", this);
    public ObservablePreference<String> lastName = new ObservablePreference<String>(String.class, "LastName", "", this);
    /**
     * The defaults 1.8 and 75.0 pair with isDefaultHeight and isDefaultWeight, which start true;
     * updateFromUserData sets those flags false when the server omits them.
     */
    public ObservablePreference<Float> height = new ObservablePreference<Float>(Float.class, "Height", Float.valueOf(1.8f), this);
    public ObservablePreference<Float> weight = new ObservablePreference<Float>(Float.class, "Weight", Float.valueOf(75.0f), this);
    /**
     * Stored lower-cased by updateFromUserData; isMale compares case-insensitively with M.
     */
    public ObservablePreference<String> gender = new ObservablePreference<String>(String.class, "Gender", "m", this);
    /**
     * Defaults to basic, but updateFromUserData overwrites it with the string built from the
     * subscriptions whenever a subscription list is present.
     */
    public ObservablePreference<String> membershipStatus = new ObservablePreference<String>(String.class, "membershipStatus", "basic", this);
    public ObservablePreference<String> paymentProvider = new ObservablePreference<String>(String.class, "paymentProvider", "", this);
    /**
     * Earliest paidContractSince among paid subscriptions, or -1 when none is paid, written by
     * updateFromUserData.
     */
    public ObservablePreference<Long> goldSince = new ObservablePreference<Long>(Long.class, "goldSince", -1L, this);
    public ObservablePreference<String> uidt = new ObservablePreference<String>(String.class, "uidt", "", this);
    public ObservablePreference<String> guid = new ObservablePreference<String>(String.class, "guid", "", this);
    /**
     * Defaults to the calendar at construction time, that is now, so isAdult is false until a real
     * birthday is stored; hasBirthday records whether one was.
     */
    public ObservablePreference<Calendar> birthdate = new ObservablePreference<Calendar>(Calendar.class, "Birthdate", Calendar.getInstance(), this);
    public ObservablePreference<String> countryCode = new ObservablePreference<String>(String.class, "CountryCode", "AT", this);
    public ObservablePreference<String> avatarUrl = new ObservablePreference<String>(String.class, "AvatarUrl", "", this);
    public ObservablePreference<Long> avatarUpdatedAt = new ObservablePreference<Long>(Long.class, "AvatarUpdatedAt", 0L, this);
    public ObservablePreference<Long> gamificationLastUpdatedAt = new ObservablePreference<Long>(Long.class, "GamificationLastUpdatedAt", 0L, this);
    public ObservablePreference<Boolean> myFitnessPalConnected = new ObservablePreference<Boolean>(Boolean.class, "MY_FITNESS_PAL_CONNECTED", false, this);
    public ObservablePreference<Boolean> docomoConnected = new ObservablePreference<Boolean>(Boolean.class, "docomoConnected", false, this);
    public ObservablePreference<String> docomoId = new ObservablePreference<String>(String.class, "docomoId", "", this);
    public ObservablePreference<String> docomoEmail = new ObservablePreference<String>(String.class, "docomoEmail", "", this);
    public ObservablePreference<Integer> docomoContractStatus = new ObservablePreference<Integer>(Integer.class, "docomoContractStatus", -1, this);
    public ObservablePreference<Boolean> googleFitConnected = new ObservablePreference<Boolean>(Boolean.class, "GOOGLE_FIT_CONNECTED", false, this);
    public ObservablePreference<Long> googleFitSyncStart = new ObservablePreference<Long>(Long.class, "googleFitSyncStart", Long.MAX_VALUE, this);
    public ObservablePreference<Boolean> googleDradatroConnected = new ObservablePreference<Boolean>(Boolean.class, "GOOGLE_DRADATRO_CONNECTED", false, this);
    public ObservablePreference<Long> heartrateLastUpdatedAt = new ObservablePreference<Long>(Long.class, "heartrateLastUpdatedAt", 0L, this);
    public ObservablePreference<Long> lastV2SessionSyncAt = new ObservablePreference<Long>(Long.class, "lastV2SessionSyncAt", Long.valueOf(1L), this);
    public ObservablePreference<Long> lastV2SessionSyncAtLocalTime = new ObservablePreference<Long>(Long.class, "lastV2SessionSyncAtLocalTime", Long.valueOf(1L), this);
    public ObservablePreference<Long> lastV3SessionSyncUntil = new ObservablePreference<Long>(Long.class, "lastV3SessionSyncUntil", Long.valueOf(1L), this);
    public ObservablePreference<Long> lastV3SessionSyncAtLocalTime = new ObservablePreference<Long>(Long.class, "lastV3SessionSyncAtLocalTime", Long.valueOf(1L), this);
    public ObservablePreference<Boolean> isDefaultWeight = new ObservablePreference<Boolean>(Boolean.class, "isDefaultWeight", true, this);
    public ObservablePreference<Boolean> isDefaultHeight = new ObservablePreference<Boolean>(Boolean.class, "isDefaultHeight", true, this);
    public ObservablePreference<Boolean> isDefaultActivityLevel = new ObservablePreference<Boolean>(Boolean.class, "isDefaultActivityLevel", false, this);
    public ObservablePreference<Boolean> agbAccepted = new ObservablePreference<Boolean>(Boolean.class, "agbAccepted", false, this);
    public ObservablePreference<Boolean> hasBirthday = new ObservablePreference<Boolean>(Boolean.class, "hasBirthday", false, this);
    /**
     * 1 is metric and 2 imperial, per setUnitSystem, isUnitSystemMetric and isUnitSystemImperial;
     * a server unit of 0 becomes 1 and any other becomes 2.
     */
    public ObservablePreference<Integer> unitSystem = new ObservablePreference<Integer>(Integer.class, "UnitSystem", 1, this);
    /**
     * 0 means Celsius per isCelsius; setTemperatureUnit accepts only 0 or 1.
     */
    public ObservablePreference<Integer> unitSystemTemperature = new ObservablePreference<Integer>(Integer.class, "UnitSystemTemperature", 0, this);
    /**
     * 0 means kilograms per isWeightUnitKg; setWeightUnit accepts only 0 or 1, and a server value
     * of 2 is stored as 1.
     */
    public ObservablePreference<Integer> unitSystemWeight = new ObservablePreference<Integer>(Integer.class, "UnitSystemWeight", 0, this);
    public ObservablePreference<Long> createdAt = new ObservablePreference<Long>(Long.class, "createdAt", -1L, this);
    public ObservablePreference<Float> bodyFatPercentage = new ObservablePreference<Float>(Float.class, "BodyFatPercentage", Float.valueOf(-1.0f), this);
    public ObservablePreference<String> scheduledOrbitDeviceIdToRemove = new ObservablePreference<String>(String.class, "scheduledOrbitDeviceIdToRemove", "", this);
    /**
     * When this equals the udid of the newest Libra device from the server, syncLibraDevice does
     * not apply that device.
     */
    public ObservablePreference<String> scheduledLibraDeviceIdToRemove = new ObservablePreference<String>(String.class, "scheduledLibraDeviceIdToRemove", "", this);
    public ObservablePreference<Integer> activityLevel = new ObservablePreference<Integer>(Integer.class, "ActivityLevel", 4, this);
    public ObservablePreference<Boolean> garminConnected = new ObservablePreference<Boolean>(Boolean.class, "isGarminConnected", false, this);
    public ObservablePreference<String> privacySettingId = new ObservablePreference<String>(String.class, "privacySettingId", "", this);
    public ObservablePreference<Boolean> leaderboardCoreVisible = new ObservablePreference<Boolean>(Boolean.class, "isLeaderboardCoreVisible", true, this);
    public ObservablePreference<Boolean> leaderboardMeVisible = new ObservablePreference<Boolean>(Boolean.class, "isLeaderboardMeVisible", true, this);
    public ObservablePreference<Boolean> premiumUnlockWelcomeDialogShown = new ObservablePreference<Boolean>(Boolean.class, "premiumUnlockWelcomeDialogShown", true, this);
    public ObservablePreference<Boolean> isGoldUser = new ObservablePreference<Boolean>(Boolean.class, "IsGoldUser", false, this);
    public ObservablePreference<Long> premiumValidFrom = new ObservablePreference<Long>(Long.class, "premiumValidFrom", 0L, this);
    public ObservablePreference<Long> premiumValidTo = new ObservablePreference<Long>(Long.class, "premiumValidTo", 0L, this);
    public ObservablePreference<Boolean> emailConfirmed = new ObservablePreference<Boolean>(Boolean.class, "isEmailConfirmed", false, this);
    /**
     * When true, isChinaUser returns true whatever locale was detected.
     */
    private ObservablePreference<Boolean> expertModeChinese = new ObservablePreference<Boolean>(Boolean.class, "isExpertModeChinese", false, this);
    private ObservablePreference<Long> lastSampleSyncCompletedAtLocal = new ObservablePreference<Long>(Long.class, "lastSampleSyncCompletedAtLocal", Long.valueOf(1L), this);
    /**
     * Replaced by setStore; until then the preferences read and write through a NullStorage.
     */
    private Storage store = new NullStorage();
    /**
     * Emits 0 logout, 1 logged in, 2 failed, 3 cancelled and 4 aborted. As a publish subject it
     * delivers only events sent after a subscriber joins, and toSerialized lets several threads
     * call onNext.
     */
    private final Subject<Integer> loginStateSubject = PublishSubject.<Integer>create().toSerialized();
    /**
     * Carries each MeResponse passed to setMeResponse, sent right after the login-state 1 event.
     */
    private final Subject<MeResponse> meSubject = PublishSubject.<MeResponse>create().toSerialized();

    /**
     * Private so getInstance is the only way to get a profile.
     */
    private UserProfile() {
    }

    /**
     * Clears the Libra device state only when a device id is held and marked as synced with the
     * web service; otherwise it leaves that state untouched.
     */
    private void clearSyncState() {
        if (this.sync.hasDeviceId() && this.sync.syncedWithWebservice.get().booleanValue()) {
            this.sync.clearAll();
        }
    }

    private void detectChinaLocale(Context context) {
        String string = ((TelephonyManager)context.getSystemService("phone")).getSimCountryIso();
        // Prefers the SIM country ISO and falls back to the default locale's country when the SIM
        // gives none. Both sides are lower-cased, so an upper-case SIM code still matches China's
        // country code.
        string = !TextUtils.isEmpty(string) ? StringUtil.toLowerCase(string) : StringUtil.toLowerCase(Locale.getDefault().getCountry());
        boolean bl = StringUtil.toLowerCase(Locale.CHINA.getCountry()).equals(string);
        this.isChina = bl;
    }

    /**
     * Double-checked locking: the unsynchronized check avoids the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static UserProfile getInstance() {
        if (instance == null) {
            synchronized (UserProfile.class) {
                if (instance == null) {
                    instance = new UserProfile();
                }
            }
        }
        return instance;
    }

    /**
     * Applies the most recently updated Libra device in the server's list to the sync settings, or
     * clears them when the list holds no Libra device.
     */
    private void syncLibraDevice(List<UserSportDevice> sportDevices) {
        // A null or empty list clears state, subject to clearSyncState's own conditions.
        if (sportDevices == null || sportDevices.isEmpty()) {
            this.clearSyncState();
            return;
        }
        // pick the most recently updated Libra device
        UserSportDevice currentDevice = null;
        for (UserSportDevice sportDevice : sportDevices) {
            // Skips null entries, entries without a family, and any family that
            // ProductModel.fromKey does not map to LIBRA.
            if (sportDevice == null || sportDevice.getFamily() == null || DeviceConstants.ProductModel.fromKey(sportDevice.getFamily()) != DeviceConstants.ProductModel.LIBRA) continue;
            // Strict less-than keeps the earlier entry on ties: with LIBRA updatedAt values 100,
            // 250 and 250, the first 250 entry wins.
            if (currentDevice == null || currentDevice.getUpdatedAt() < sportDevice.getUpdatedAt()) {
                currentDevice = sportDevice;
            }
        }
        if (currentDevice != null) {
            // A device whose udid matches scheduledLibraDeviceIdToRemove is neither applied nor
            // cleared, so the existing sync state stays as it was.
            if (!currentDevice.getUdid().equals(this.scheduledLibraDeviceIdToRemove.get())) {
                this.sync.applyDevice(currentDevice);
            }
        } else {
            this.clearSyncState();
        }
    }

    /**
     * Reports whether any of the listed profile preferences is dirty; activityLevel is checked
     * last on its own, which has the same effect as including it in the condition.
     */
    public boolean hasProfileData() {
        if (this.firstName.isDirty() || this.lastName.isDirty() || this.height.isDirty() || this.weight.isDirty() || this.gender.isDirty() || this.membershipStatus.isDirty() || this.goldSince.isDirty() || this.premiumValidFrom.isDirty() || this.premiumValidTo.isDirty() || this.birthdate.isDirty() || this.countryCode.isDirty() || this.avatarUrl.isDirty() || this.unitSystem.isDirty() || this.unitSystemTemperature.isDirty() || this.unitSystemWeight.isDirty() || this.bodyFatPercentage.isDirty() || this.isDefaultHeight.isDirty() || this.isDefaultWeight.isDirty() || this.isDefaultActivityLevel.isDirty() || this.agbAccepted.isDirty()) {
            return true;
        }
        return this.activityLevel.isDirty();
    }

    public int getUnitSystemWeight() {
        return this.unitSystemWeight.get();
    }

    public boolean isLoggedIn() {
        // Needs both a real user id and a login type that one of the four helpers accepts (1, 2,
        // 3, 5 or 6); a stored id with login type 4 counts as logged out.
        return this.userId.get() != -1L && (this.isDradatroLogin() || this.isFacebookLogin() || this.isGoogleLogin() || this.isDocomoLogin());
    }

    public boolean isMale() {
        // Case-insensitive, so a stored m or M both count; the default gender m makes a fresh
        // profile male.
        return this.gender.get().equalsIgnoreCase("M");
    }

    public boolean isFacebookLogin() {
        // Code 2 is Facebook, as in getLoginProvider.
        return this.loginType.get().equals(2);
    }

    public void emitLogout() {
        // 0 is the logout code on the login-state stream.
        this.loginStateSubject.onNext(0);
    }

    /**
     * True only when a birthdate is set, is not the epoch (0 ms, treated as unset) and lies
     * strictly more than 16 years before now.
     */
    public boolean isAdult() {
        if (this.birthdate.get() == null) {
            return false;
        }
        long birthdateMillis = this.birthdate.get().getTimeInMillis();
        if (birthdateMillis == 0L) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(birthdateMillis);
        Calendar limit = Calendar.getInstance();
        // The limit is now minus 16 years; a birthdate equal to it to the millisecond is not
        // before it and yields false.
        limit.add(Calendar.YEAR, -16);
        if (calendar.before(limit)) {
            return true;
        }
        return false;
    }

    public void emitLoginAborted() {
        this.loginStateSubject.onNext(4);
    }

    public Observable<MeResponse> getMeResponseObservable() {
        // hide() exposes only the Observable, so callers cannot push values into the subject.
        return this.meSubject.hide();
    }

    public void emitLoginFailed() {
        this.loginStateSubject.onNext(2);
    }

    /**
     * Values other than 0 and 1 are ignored without error; fromServer selects the two-argument set
     * with true, the same form updateFromUserData uses for server values.
     */
    public void setWeightUnit(int unitSystem, boolean fromServer) {
        if (unitSystem != 0 && unitSystem != 1) {
            return;
        }
        if (fromServer) {
            this.unitSystemWeight.set(unitSystem, true);
        } else {
            this.unitSystemWeight.set(unitSystem);
        }
    }

    /**
     * Returns true only for a real user id with login type 1; n2 is 1, so n2 != 0 is always true
     * here.
     */
    public boolean isDradatroLogin() {
        if (this.userId.get() != -1L) {
            Integer n = this.loginType.get();
            int n2 = 1;
            if (n.equals(n2)) {
                return n2 != 0;
            }
        }
        return false;
    }

    public boolean isCloudSyncEnabled(Context context) {
        return SyncSettings.getInstance(context).isEnabled();
    }

    public void emitLoginCancelled() {
        this.loginStateSubject.onNext(3);
    }

    @Override
    public Storage getStorage() {
        return this.store;
    }

    /**
     * Clears only the dirty flags on these preferences, and their stored values are kept; clearAll
     * calls this as its last step.
     */
    public void clearValues() {
        this.firstName.clearDirty();
        this.lastName.clearDirty();
        this.height.clearDirty();
        this.weight.clearDirty();
        this.gender.clearDirty();
        this.membershipStatus.clearDirty();
        this.goldSince.clearDirty();
        this.premiumValidFrom.clearDirty();
        this.premiumValidTo.clearDirty();
        this.birthdate.clearDirty();
        this.countryCode.clearDirty();
        this.avatarUrl.clearDirty();
        this.gamificationLastUpdatedAt.clearDirty();
        this.heartrateLastUpdatedAt.clearDirty();
        this.lastV2SessionSyncAt.clearDirty();
        this.hasBirthday.clearDirty();
        this.unitSystem.clearDirty();
        this.unitSystemTemperature.clearDirty();
        this.unitSystemWeight.clearDirty();
        this.scheduledOrbitDeviceIdToRemove.clearDirty();
        this.activityLevel.clearDirty();
        this.bodyFatPercentage.clearDirty();
        this.agbAccepted.clearDirty();
    }

    public boolean isChinaUser() {
        // Either the detected SIM or locale country or the stored expert flag makes this true.
        return this.isChina || this.expertModeChinese.get().booleanValue();
    }

    public Observable<Integer> getLoginStateObservable() {
        return this.loginStateSubject.hide();
    }

    public void setWeightUnit(int unitSystem) {
        // A local change, so fromServer is false.
        this.setWeightUnit(unitSystem, false);
    }

    public void setTemperatureUnit(int unit, boolean fromServer) {
        if (unit != 0 && unit != 1) {
            return;
        }
        if (fromServer) {
            this.unitSystemTemperature.set(unit, true);
        } else {
            this.unitSystemTemperature.set(unit);
        }
    }

    public boolean hasValidFacebookSession(Context context) {
        return FacebookHelper2.getInstance(context).hasValidSession();
    }

    /**
     * Reads each listed preference from the current store; setStore calls this right after
     * swapping the store so the values come from the new one. guid, emailConfirmed and
     * expertModeChinese are not in this list.
     */
    public void loadAll() {
        this.activityLevel.load();
        this.agbAccepted.load();
        this.avatarUpdatedAt.load();
        this.avatarUrl.load();
        this.birthdate.load();
        this.bodyFatPercentage.load();
        this.countryCode.load();
        this.createdAt.load();
        this.docomoContractStatus.load();
        this.docomoEmail.load();
        this.docomoId.load();
        this.email.load();
        this.firstName.load();
        this.gamificationLastUpdatedAt.load();
        this.gender.load();
        this.goldSince.load();
        this.premiumValidFrom.load();
        this.premiumValidTo.load();
        this.googleFitSyncStart.load();
        this.hasBirthday.load();
        this.height.load();
        this.heartrateLastUpdatedAt.load();
        this.userId.load();
        this.isDefaultActivityLevel.load();
        this.isDefaultHeight.load();
        this.isDefaultWeight.load();
        this.docomoConnected.load();
        this.garminConnected.load();
        this.isGoldUser.load();
        this.googleFitConnected.load();
        this.googleDradatroConnected.load();
        this.leaderboardCoreVisible.load();
        this.leaderboardMeVisible.load();
        this.myFitnessPalConnected.load();
        this.lastName.load();
        this.lastSampleSyncCompletedAtLocal.load();
        this.lastV2SessionSyncAt.load();
        this.lastV2SessionSyncAtLocalTime.load();
        this.lastV3SessionSyncAtLocalTime.load();
        this.lastV3SessionSyncUntil.load();
        this.webServiceAccessToken.load();
        this.userLoginDate.load();
        this.loginType.load();
        this.membershipStatus.load();
        this.paymentProvider.load();
        this.privacySettingId.load();
        this.scheduledLibraDeviceIdToRemove.load();
        this.scheduledOrbitDeviceIdToRemove.load();
        this.premiumUnlockWelcomeDialogShown.load();
        this.uidt.load();
        this.unitSystem.load();
        this.unitSystemTemperature.load();
        this.unitSystemWeight.load();
        this.weight.load();
    }

    public boolean isUnitSystemMetric() {
        return this.unitSystem.get().equals(1);
    }

    public void clearSyncStateOnly() {
        // Resets only the access token; other profile values and the Libra sync state are kept.
        this.webServiceAccessToken.reset();
    }

    public void setMeResponse(MeResponse profile) {
        // Login code 1 goes out before the profile, so login-state subscribers hear of the login
        // before MeResponse subscribers get the data.
        this.loginStateSubject.onNext(1);
        this.meSubject.onNext(profile);
    }

    public void setStore(Storage store) {
        // The store must be assigned before loadAll, or the reload would read from the previous
        // store.
        this.store = store;
        this.loadAll();
    }

    public String getAccessToken(Context context) {
        // A stored web service token wins; only when it is empty is the device account handler
        // asked.
        if (this.hasWebServiceAccessToken()) {
            return this.webServiceAccessToken.get();
        }
        return DeviceAccountHandler.getInstance(context).getAccessToken();
    }

    public void setUnitSystem(int unitSystem) {
        this.setUnitSystem(unitSystem, false);
    }

    public void setUnitSystem(int unitSystem, boolean fromServer) {
        // Accepts only 1 (metric) and 2 (imperial); anything else leaves the stored value
        // unchanged.
        if (unitSystem != 2 && unitSystem != 1) {
            return;
        }
        if (fromServer) {
            this.unitSystem.set(unitSystem, true);
        } else {
            this.unitSystem.set(unitSystem);
        }
    }

    public void setBirthday(long timeInMillis) {
        // A UTC calendar holding the given instant; hasBirthday is set without the server flag,
        // while birthdate is set with it.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(timeInMillis);
        this.hasBirthday.set(true);
        this.birthdate.set(calendar, true);
    }

    /**
     * Copies server UserData into the preferences. Most fields are skipped when null so local
     * values survive, and most writes pass true as the second set argument.
     */
    protected void updateFromUserData(UserData userData) {
        if (userData.getFirstName() != null) {
            this.firstName.set(userData.getFirstName(), true);
        }
        if (userData.getLastName() != null) {
            this.lastName.set(userData.getLastName(), true);
        }
        if (userData.getHeight() != null) {
            this.height.set(userData.getHeight(), true);
        }
        // A missing isDefaultHeight means false, unlike isDefaultActivityLevel below, which is
        // left unchanged when missing.
        if (userData.getIsDefaultHeight() != null) {
            this.isDefaultHeight.set(userData.getIsDefaultHeight());
        } else {
            this.isDefaultHeight.set(false);
        }
        if (userData.getActivityLevel() != null) {
            this.activityLevel.set(userData.getActivityLevel(), true);
        }
        if (userData.getIsDefaultActivityLevel() != null) {
            this.isDefaultActivityLevel.set(userData.getIsDefaultActivityLevel());
        }
        if (userData.getWeight() != null) {
            this.weight.set(userData.getWeight(), true);
        }
        if (userData.getIsDefaultWeight() != null) {
            this.isDefaultWeight.set(userData.getIsDefaultWeight());
        } else {
            this.isDefaultWeight.set(false);
        }
        if (userData.getCreatedAt() != null) {
            // Stored as epoch milliseconds taken from the Date.
            this.createdAt.set(userData.getCreatedAt().getTime());
        }
        // URLs with this prefix are ignored entirely, keeping the current avatarUrl.
        if (userData.getAvatarUrl() != null && !userData.getAvatarUrl().startsWith("https://plus.google.com/s2/photos/profile/")) {
            // Rewrites both size markers to big.avatar.?; for example .../original.avatar?v=3
            // becomes .../big.avatar.?v=3, and a URL that already holds big.avatar.? is unchanged.
            String url = userData.getAvatarUrl().replace("original.avatar?", "big.avatar.?").replace("big.avatar?", "big.avatar.?");
            // Writes only when the rewritten URL differs from the stored one.
            if (!url.equals(this.avatarUrl.get())) {
                this.avatarUrl.set(url, true);
            }
        }
        if (userData.getUnit() != null) {
            byte unit = userData.getUnit();
            // A server unit of 0 maps to local 1 (metric); any other value, not only 1, maps to 2
            // (imperial).
            this.unitSystem.set(unit == 0 ? 1 : 2, true);
        }
        if (userData.getWeightUnit() != null) {
            int weightUnit = userData.getWeightUnit();
            // A server weight unit of 2 is stored as 1; other values are stored as given, without
            // the 0 or 1 check in setWeightUnit.
            if (weightUnit == 2) {
                weightUnit = 1;
            }
            this.unitSystemWeight.set(weightUnit, true);
        }
        if (userData.getTemperatureUnit() != null) {
            // Written without the server flag and without the 0 or 1 check in setTemperatureUnit.
            this.unitSystemTemperature.set(userData.getTemperatureUnit());
        }
        if (userData.getGender() != null) {
            this.gender.set(StringUtil.toLowerCase(userData.getGender()), true);
        }
        if (userData.getMembershipStatus() != null) {
            this.membershipStatus.set(userData.getMembershipStatus(), true);
        }
        // -1 marks that no paid subscription has been seen; the loop keeps the smallest
        // paidContractSince among subscriptions with status paid, so values 500 then 300 give 300.
        long paidSince = -1L;
        if (userData.getSubscriptions() != null) {
            for (SubscriptionData subscription : userData.getSubscriptions()) {
                if (subscription.getStatus() != null && subscription.getStatus().equals("paid") && subscription.getPaidContractSince() != null && (subscription.getPaidContractSince() < paidSince || paidSince == -1L)) {
                    paidSince = subscription.getPaidContractSince();
                }
                // Recomputed for each subscription and written after each one, so the last
                // subscription in the list decides membershipStatus and the premium validity
                // range, overriding the value set from getMembershipStatus above.
                String string = "";
                if (subscription.getActive()) {
                    // Only an active gold plan builds a value: gold plus .paid, .trial, .gift or
                    // .activated, such as gold.trial; any other status leaves plain gold, and
                    // active non-gold or inactive subscriptions yield an empty string.
                    if (subscription.getPlanName().equals("gold")) {
                        string = subscription.getPlanName();
                        if (subscription.getStatus().equals("paid")) {
                            string = string + "." + subscription.getStatus();
                        } else if (subscription.getStatus().equals("trial")) {
                            string = string + "." + subscription.getStatus();
                        } else if (subscription.getStatus().equals("gift")) {
                            string = string + "." + subscription.getStatus();
                        } else if (subscription.getStatus().equals("activated")) {
                            string = string + "." + subscription.getStatus();
                        }
                    }
                    // The provider is taken from active subscriptions only, and the stored one is
                    // kept when the subscription has none.
                    if (subscription.getPaymentProvider() != null) {
                        this.paymentProvider.set(subscription.getPaymentProvider(), true);
                    }
                }
                this.membershipStatus.set(string, true);
                this.premiumValidFrom.set(subscription.getValidFrom());
                this.premiumValidTo.set(subscription.getValidTo());
            }
            // Runs only when the subscription list exists, so goldSince becomes -1 if no
            // subscription was paid; a missing list leaves goldSince as it was.
            this.goldSince.set(paidSince, true);
        }
        if (userData.getCountryCode() != null) {
            this.countryCode.set(userData.getCountryCode(), true);
        }
        if (userData.getBirthday() != null) {
            // Goes through setBirthday, which also sets hasBirthday.
            this.setBirthday((long)userData.getBirthday());
        }
        if (userData.getAgbAccepted() != null) {
            this.agbAccepted.set(userData.getAgbAccepted());
        }
        if (userData.getActivityLevel() != null) {
            this.activityLevel.set(userData.getActivityLevel());
        }
        // Always called, so a missing device list clears the Libra sync state under
        // clearSyncState's conditions.
        this.syncLibraDevice(userData.getSportDevices());
        // A non-empty Docomo id marks the account connected, and a missing contract status is
        // stored as 0. Without an id, the connection and contract status are reset, but docomoId
        // and docomoEmail are left as they were.
        if (userData.getDocomoUserId() != null && userData.getDocomoUserId().length() > 0) {
            this.docomoConnected.set(true);
            this.docomoId.set(userData.getDocomoUserId());
            if (userData.getDocomoContractStatus() != null) {
                this.docomoContractStatus.set(userData.getDocomoContractStatus());
            } else {
                this.docomoContractStatus.set(0);
            }
        } else {
            this.docomoContractStatus.reset();
            this.docomoConnected.reset();
        }
        if (userData.getEmail() != null) {
            this.email.set(userData.getEmail(), true);
        }
        if (userData.getUidt() != null) {
            this.uidt.set(userData.getUidt(), true);
        }
        if (userData.getGuid() != null) {
            this.guid.set(userData.getGuid(), true);
        }
        // Only positive fat ratios are stored; 0 or a negative ratio keeps the previous value,
        // whose default is -1.
        if (userData.getFatRatio() != null && userData.getFatRatio().floatValue() > 0.0f) {
            this.bodyFatPercentage.set(userData.getFatRatio());
        }
        if (userData.getIsEmailConfirmed() != null) {
            this.emailConfirmed.set(userData.getIsEmailConfirmed());
        }
    }

    public boolean hasWebServiceAccessToken() {
        return !StringUtil.isEmpty(this.webServiceAccessToken.get());
    }

    public boolean isCelsius() {
        // 0 is Celsius; 1, the other value setTemperatureUnit allows, reads as not Celsius.
        if (this.unitSystemTemperature.get() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Resets the account, login and profile preferences plus the Libra device id and releases
     * AccountObserverRegistry, then clears dirty flags through clearValues as the final step.
     * webServiceAccessToken is not reset here; clearSyncStateOnly does that.
     */
    public void clearAll() {
        this.loginType.reset();
        this.userLoginDate.reset();
        this.userId.reset();
        this.uidt.reset();
        this.email.reset();
        this.agbAccepted.reset();
        this.docomoConnected.reset();
        this.docomoContractStatus.reset();
        this.goldSince.reset();
        this.premiumValidFrom.reset();
        this.premiumValidTo.reset();
        this.membershipStatus.reset();
        this.myFitnessPalConnected.reset();
        this.googleFitConnected.reset();
        this.avatarUrl.reset();
        this.birthdate.reset();
        this.countryCode.reset();
        this.firstName.reset();
        this.sync.deviceId.reset();
        this.createdAt.reset();
        this.gender.reset();
        this.height.reset();
        this.lastName.reset();
        this.weight.reset();
        this.myFitnessPalConnected.reset();
        this.googleFitConnected.reset();
        this.googleDradatroConnected.reset();
        this.googleFitSyncStart.reset();
        this.gamificationLastUpdatedAt.reset();
        this.heartrateLastUpdatedAt.reset();
        this.lastV2SessionSyncAt.reset();
        this.lastV2SessionSyncAtLocalTime.reset();
        this.lastV3SessionSyncUntil.reset();
        this.lastV3SessionSyncAtLocalTime.reset();
        this.hasBirthday.reset();
        this.isDefaultWeight.reset();
        this.isDefaultHeight.reset();
        this.isDefaultActivityLevel.reset();
        this.unitSystem.reset();
        this.unitSystemTemperature.reset();
        this.unitSystemWeight.reset();
        this.scheduledOrbitDeviceIdToRemove.reset();
        this.activityLevel.reset();
        this.garminConnected.reset();
        this.privacySettingId.reset();
        this.leaderboardCoreVisible.reset();
        this.leaderboardMeVisible.reset();
        this.premiumUnlockWelcomeDialogShown.reset();
        AccountObserverRegistry.release();
        this.clearValues();
    }

    public void setTemperatureUnit(int temperatureUnit) {
        this.setTemperatureUnit(temperatureUnit, false);
    }

    /**
     * Must run before isChinaUser gives a detected result; it reads the telephony service from the
     * given context.
     */
    public void init(Context context) {
        this.detectChinaLocale(context);
    }

    public boolean isUnitSystemImperial() {
        return this.unitSystem.get() == 2;
    }

    public boolean isWeightUnitKg() {
        return this.unitSystemWeight.get() == 0;
    }

    public WebService.LoginType getLoginProvider() {
        // Unboxes loginType; codes 1, 2, 3, 5 and 6 map to providers, and any other, such as 4,
        // returns null.
        switch (this.loginType.get()) {
            case 1: {
                return WebService.LoginType.Dradatro;
            }
            case 2: {
                return WebService.LoginType.Facebook;
            }
            case 3: {
                return WebService.LoginType.GooglePlus;
            }
            case 5: {
                return WebService.LoginType.Docomo;
            }
            case 6: {
                return WebService.LoginType.Google;
            }
        }
        return null;
    }

    public boolean isGoogleLogin() {
        // Codes 3 and 6 both count, so this is true for both the GooglePlus and the Google
        // provider.
        if (!this.loginType.get().equals(3) && !this.loginType.get().equals(6)) {
            return false;
        }
        return true;
    }

    public int getAge() {
        // Delegates to AgeCalculator with the stored calendar, which may still be the
        // construction-time default.
        return AgeCalculator.calculateAge(this.birthdate.get());
    }

    public boolean isDocomoLogin() {
        // Code 5 is Docomo, as in getLoginProvider.
        return this.loginType.get().equals(5);
    }

    public int getTemperatureUnit() {
        return this.unitSystemTemperature.get();
    }
}
