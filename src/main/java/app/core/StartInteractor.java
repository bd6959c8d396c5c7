/*
 * Answers the app-start flow's questions from the AnalyticsTracker3 config, the LoginConfig, the
 * logout flag and the UserProfile and SettingsManager singletons, all read at call time. It
 * also tracks app versions: getCurrentVersionName reads the installed name, hasVersionChanged compares it with
 * SettingsManager's stored appVersion, and storeVersionName stores a name. A major or minor jump is
 * not stored, so it keeps being reported until storeVersionName runs.
 */
package app.core;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.appstart.StartContract;

import io.reactivex.Observable;

public final class StartInteractor implements StartContract.Interactor {

	/**
	 * The tag for logging.
	 */
	@NonNull
	private final String tag = StartInteractor.class.getSimpleName();

	/**
	 * The application instance, used for the SSO check and the package info.
	 */
	@NonNull
	private final RtApplication application;

	/**
	 * The app start config used to determine which features to turn on or off.
	 */
	@NonNull
	private final AnalyticsTracker3 appStartConfig;

	@NonNull
	private final AppStartConfig loginConfig;

	private final boolean wasLogout;

	/**
	 * Creates a new instance of the {@link StartInteractor}.
	 *
	 * @param appStartConfig the AppStart configuration.
	 */
	public StartInteractor(@NonNull AnalyticsTracker3 appStartConfig,
						   @NonNull AppStartConfig loginConfig,
						   boolean wasLogout) {
		this.appStartConfig = appStartConfig;
		this.loginConfig = loginConfig;
		this.wasLogout = wasLogout;
		this.application = RtApplication.getInstance();

	}

	@Override
	public boolean hasAppStartScreen() {
		return appStartConfig.isSplashEnabled() && appStartConfig.getOnboardingIntent() != null;
	}

	@Override
	public boolean wasLogout() {
		// Reports only the logout flag passed to the constructor.
		return wasLogout;
	}

	@Override
	public boolean isOnboardingComplete() {
		// False only for a logged-in user when registration is disallowed or SSO does not demand a
		// mandatory login; a logged-out user always gets true.
		return !((!loginConfig.isRegistrationAllowed() || !SsoUtil.needsMandatoryLogin(application))
				&& UserProfile.getInstance().isLoggedIn());
	}

	@NonNull
	@Override
	public Observable<SsoLoginState> getUserObservable() {
		return new SsoLoginChecker().checkSsoLogin(RtApplication.getInstance());
	}

	@Override
	public boolean isFirstLaunch() {
		return appStartConfig.isOnboardingRequired();
	}

	@Override
	public boolean isUserAdditionsMandatory() {
		return loginConfig.isRegistrationAllowed();
	}

	@Override
	public boolean isUserAdditionalInfoRequired() {
		boolean isAdditionalInfoRequired;
		// True only if login is required, the profile still has a default height or weight, and
		// the user is logged in.
		if (appStartConfig.isLoginRequired()) {
			UserProfile profile = UserProfile.getInstance();
			isAdditionalInfoRequired = (profile.isDefaultHeight.get() || profile.isDefaultWeight.get())
					&& UserProfile.getInstance().isLoggedIn();
		} else {
			isAdditionalInfoRequired = false;
		}
		return isAdditionalInfoRequired;
	}

	@Override
	public boolean hasVersionChanged(@NonNull String currentVersionName) {
		boolean isValid;
		// With no start actions this returns false without reading or updating the stored version.
		if (appStartConfig.getStartActions().isEmpty()) {
			isValid = false;
		} else {
			isValid = isVersionUpgrade(SettingsManager.getInstance().appVersion.get(), currentVersionName);
		}
		return isValid;
	}

	@Override
	public boolean isTermsAcceptanceRequired() {
		final UserProfile user = UserProfile.getInstance();
		return user.isLoggedIn() && !user.agbAccepted.get();
	}

	@VisibleForTesting
	public final boolean isVersionUpgrade(@Nullable String oldVersionName, @NonNull String currentVersionName) {
		boolean hasVersionChanged;
		// A null or empty stored name counts as a first run: no upgrade, and the current name is
		// stored. Stored 3.2.1 and current 3.2.1 gives false with no write; 3.2.1 to 3.2.4 gives
		// false and stores 3.2.4; 3.1.0 to 3.2.0 gives true and leaves 3.1.0 stored.
		if ("".equals(oldVersionName) || oldVersionName == null) {
			hasVersionChanged = false;
			storeVersionName(currentVersionName);
		} else {
			if (oldVersionName.equals(currentVersionName)) {
				hasVersionChanged = false;
			} else if (isSameMajorMinor(oldVersionName, currentVersionName)) {
				hasVersionChanged = false;
				storeVersionName(currentVersionName);
			} else {
				hasVersionChanged = true;
			}
		}
		return hasVersionChanged;
	}

	@VisibleForTesting
	public final boolean isSameMajorMinor(@Nullable String version, @NonNull String currentVersionName) {
		boolean isSameMajorMinor;
		if (version != null) {
			String pointRegex = "\\.";
			// -1 keeps trailing empty parts
			String[] oldVersionSplit = version.split(pointRegex, -1);

			String[] newVersionNameSplit = currentVersionName.split(pointRegex, -1);
			// Only the first two dot-separated parts are compared, as strings: 3.2.1 and 3.2.7
			// match, 3.2 and 3.10 do not, 3.02 and 3.2 do not, and a name without a dot never
			// matches.
			isSameMajorMinor = oldVersionSplit.length >= 2 && newVersionNameSplit.length >= 2
					&& oldVersionSplit[0].equals(newVersionNameSplit[0])
					&& oldVersionSplit[1].equals(newVersionNameSplit[1]);
		} else {
			isSameMajorMinor = false;
		}
		return isSameMajorMinor;
	}

	@Override
	public boolean isSmartLockEnabled() {
		return appStartConfig.isSkipAllowed();
	}

	@Override
	public void storeVersionName(@NonNull String currentVersionName) {
		SettingsManager.getInstance().appVersion.set(currentVersionName);
	}

	@Override
	@NonNull
	public String getCurrentVersionName() {
		String versionName;
		try {
			// Reads this app's own package info with no flags; a failed lookup is logged and
			// yields an empty string instead of an exception.
			versionName = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(tag, "retrieve Version Name", e);
			versionName = "";
		}
		return versionName;
	}

	@Override
	public void clearSession() {
		if (AnalyticsProvider.getInstance().getSettings() != null) {
			AnalyticsProvider.getInstance().getSettings().setExceptionReporting(RtApplication.getInstance(),
					UserProfile.getInstance().loginType.get(),
					false, "", false);
		}
	}
}
