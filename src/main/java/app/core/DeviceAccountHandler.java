/*
 * Keeps the signed-in user's profile in an Android AccountManager account of the app's own type,
 * tagged with the current server environment in its "environment" user data. A lazily created
 * singleton caches the matching Account: hasDeviceAccount fills the cache once, while
 * refreshAccount queries again and is used by the update, login and user-check paths.
 * addDeviceAccount copies UserProfile into a new account and stores the access token, updateUser
 * and updateUserData push later profile changes, and loginWithActiveDeviceAccount copies the
 * stored values back into UserProfile. Every value is stored as a string and parsed back when
 * read.
 */
package app.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import at.dradatro.server.comm.resources.data.user.UserData;

import java.util.ArrayList;
import java.util.List;

public class DeviceAccountHandler
{
	private static volatile DeviceAccountHandler instance = null;
	private Context context;
	private AccountManager accountManager;
	/**
	 * Cached account for the current environment; null until one is found or after
	 * removeAllDeviceAccounts.
	 */
	private @Nullable Account account;

	/**
	 * In-memory flags only; they are not written to the account and reset when the process
	 * restarts.
	 */
	private boolean keepLoggedIn = false;
	private boolean loggedOut = false;

	/**
	 * Time of the last logout in milliseconds, used to detect a recent logout on API levels below 22.
	 */
	private long lastLogoutTime = 0L;
	/**
	 * Set when addDeviceAccount fails; hasFailedLogin reports it and nothing in this class clears
	 * it.
	 */
	private boolean failedLogin;

	private DeviceAccountHandler(Context c)
	{
		// Only the application context is kept, so the singleton does not hold on to an activity
		// passed in by the caller.
		context = c.getApplicationContext();
		accountManager = AccountManager.get(context);
		account = findDeviceAccount();
	}

	public static DeviceAccountHandler getInstance(Context c)
	{
		// Double-checked locking: the volatile field makes the fully built instance visible to
		// other threads, and the second null check stops two threads that both passed the first
		// check from creating two instances.
		if (instance == null)
		{
			synchronized (DeviceAccountHandler.class)
			{
				if (instance == null)
				{
					Logger.info("SSO DAH", "DeviceAccountHandler instance created!");
					instance = new DeviceAccountHandler(c);
				}
			}
		}
		return instance;
	}

	@NonNull
	private Account createAccount(DeviceAccount device) throws IllegalStateException,
																													  IllegalArgumentException,
																													  SecurityException
	{
		// An existing account for this environment is removed first, so a new login replaces the
		// old user rather than adding a second account beside it.
		if (refreshAccount())
		{
			removeAllDeviceAccounts();
		}

		// Precondition: a userId of -1 is rejected with IllegalArgumentException before anything
		// is written.
		if (device.getUserId() == -1 || TextUtils.isEmpty(device.getLoginType().name()))
		{
			String msg = "Adding device account " + device.getAccountName() + " with userId: " + device.getUserId() +
						 " environment: " + UserHelper.getEnvironment() + " loginType: " + device.getLoginType().name() +
						 " is not possible";
			throw new IllegalArgumentException(msg);
		}

		// AccountManager user data holds only strings, so numbers and booleans go through
		// String.valueOf here and are parsed back in loginWithActiveDeviceAccount.
		Bundle userData = new Bundle();
		userData.putString("environment", UserHelper.getEnvironment());
		userData.putString("user_id", String.valueOf(device.getUserId()));
		userData.putString("uidt", device.getUidt());
		userData.putString("first_name", device.getFirstName());
		userData.putString("last_name", device.getLastName());
		// Birthday and the docomo refresh token are left out when null, so reads of those keys
		// return null rather than the string "null".
		if (device.getBirthday() != null)
		{
			userData.putString("birthday", String.valueOf(device.getBirthday()));
		}
		userData.putString("gender", device.getGender());
		userData.putString("height", String.valueOf(device.getHeight()));
		userData.putString("weight", String.valueOf(device.getWeight()));
		userData.putString("is_default_height", String.valueOf(device.getIsDefaultHeight()));
		userData.putString("is_default_weight", String.valueOf(device.getIsDefaultWeight()));
		userData.putString("login_type", device.getLoginType().name());
		userData.putString("email", device.getEmail());
		userData.putString("avatar_url", device.getAvatarUrl());
		userData.putString("docomo_id", device.getDocomoId());
		userData.putString("is_email_confirmed", String.valueOf(device.isEmailConfirmed()));
		if (device.getDocomoRefreshToken() != null)
		{
			userData.putString("docomo_refresh_token", device.getDocomoRefreshToken());
		}
		// The premium flag comes from the live UserProfile, not from the DeviceAccount passed in.
		userData.putString("is_premium_user", String.valueOf(UserProfile.getInstance().isGoldUser.getValue().booleanValue()));

		Account account = new Account(device.getAccountName(), DeviceAccount.getAppPackage());
		boolean isAccountAdded = accountManager.addAccountExplicitly(account, null, userData);

		if (!isAccountAdded)
		{
			Logger.info("SSO DAH", "addAccount() > isAccountAdded: " + isAccountAdded + ", RETRY happening");
			// retry once with a modified account name
			account = new Account(device.getAccountName() + "\n", DeviceAccount.getAppPackage());
			isAccountAdded = accountManager.addAccountExplicitly(account, null, userData);
		}

		if (!isAccountAdded)
		{
			throw new IllegalStateException("Could not add account, AccountManager.addAccountExplicitly failed");
		}
		else
		{
			return account;
		}
	}

	private void updateDeviceAccount(DeviceAccount device)
	{
		// Silently skips when there is nothing to update or no account exists for the current
		// environment.
		if (device == null || !hasDeviceAccount())
		{
			Logger.info("SSO DAH", "updateUserDevice() > FAILED as user is null or device account does not exist!");
			return;
		}
		// Guards against writing one user's data into another user's account: the device's userId
		// must equal the stored user_id.
		if (!isCurrentUser(String.valueOf(device.getUserId())))
		{
			Logger.warn("SSO DAH", "update DeviceAccount FAILED as stored User is not the same! " + device.getUserId() + " != " +
												 getUserId());
			return;
		}
		// Only non-empty or non-null values overwrite stored ones, so a field cannot be cleared
		// through this method; environment, login_type and is_email_confirmed are never changed
		// here.
		if (!TextUtils.isEmpty(device.getUidt()))
		{
			accountManager.setUserData(account, "uidt", device.getUidt());
		}
		if (!TextUtils.isEmpty(device.getFirstName()))
		{
			accountManager.setUserData(account, "first_name", device.getFirstName());
		}
		if (!TextUtils.isEmpty(device.getLastName()))
		{
			accountManager.setUserData(account, "last_name", device.getLastName());
		}
		if (device.getBirthday() != null)
		{
			accountManager.setUserData(account, "birthday", String.valueOf(device.getBirthday()));
		}
		if (!TextUtils.isEmpty(device.getGender()))
		{
			accountManager.setUserData(account, "gender", String.valueOf(device.getGender()));
		}
		if (device.getHeight() != null)
		{
			accountManager.setUserData(account, "height", String.valueOf(device.getHeight()));
		}
		if (device.getWeight() != null)
		{
			accountManager.setUserData(account, "weight", String.valueOf(device.getWeight()));
		}
		if (device.getIsDefaultHeight() != null)
		{
			accountManager.setUserData(account, "is_default_height", String.valueOf(device.getIsDefaultHeight()));
		}
		if (device.getIsDefaultWeight() != null)
		{
			accountManager.setUserData(account, "is_default_weight", String.valueOf(device.getIsDefaultWeight()));
		}
		if (!TextUtils.isEmpty(device.getEmail()))
		{
			accountManager.setUserData(account, "email", device.getEmail());
		}
		if (!TextUtils.isEmpty(device.getAvatarUrl()))
		{
			accountManager.setUserData(account, "avatar_url", device.getAvatarUrl());
		}
		if (device.getDocomoId() != null)
		{
			accountManager.setUserData(account, "docomo_id", device.getDocomoId());
		}
		if (!TextUtils.isEmpty(device.getDocomoRefreshToken()))
		{
			accountManager.setUserData(account, "docomo_refresh_token", device.getDocomoRefreshToken());
		}
		if (device.getPremiumUser() != null)
		{
			accountManager.setUserData(account, "is_premium_user", String.valueOf(device.getPremiumUser()));
		}
		Logger.info("SSO DAH", "DeviceAccount used to updated AccountManager data: " + device.toString());
	}

	@Nullable
	private Account findDeviceAccount()
	{
		// Returns the first account of the app's type whose environment tag equals the current
		// environment, or null when none match, so accounts from other environments are ignored.
		final String currentEnvironment = UserHelper.getEnvironment();
		final Account[] deviceAccounts = accountManager.getAccountsByType(DeviceAccount.getAppPackage());
		for (Account account : deviceAccounts)
		{
			if(currentEnvironment.equals(accountManager.getUserData(account, "environment")))
			{
				return account;
			}
		}
		return null;
	}

	@NonNull
	private List<Account> findAllDeviceAccounts()
	{
		// Same environment filter as findDeviceAccount, but collects every match so all of them
		// can be removed.
		final String currentEnvironment = UserHelper.getEnvironment();
		final Account[] deviceAccounts = accountManager.getAccountsByType(DeviceAccount.getAppPackage());
		final List<Account> accounts = new ArrayList<>();
		for (Account account : deviceAccounts)
		{
			if (currentEnvironment.equals(accountManager.getUserData(account, "environment")))
			{
				accounts.add(account);
			}
		}
		return accounts;
	}

	private boolean hasDeviceAccount()
	{
		// Looks up the account only when none is cached; a cached account is not checked again
		// here, which refreshAccount does.
		if (account == null)
		{
			account = findDeviceAccount();
		}
		return account != null;
	}

	/**
	 * Returns <code>true</code> if a logout was recorded within the last 15000 ms.
	 * Always returns <code>false</code> on API level 22 and above.
	 *
	 * @return true if a logout happened recently
	 */
	public boolean hasRecentlyLoggedOut()
	{
		// On API 22 and above this always reports false, whatever lastLogoutTime holds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
		{
			return false;
		}

		// Strict comparison: with lastLogoutTime 1,000,000 the result is true at 1,010,000 and
		// false from 1,015,000 on; the default 0 gives false.
		boolean recentLoginLogout = (lastLogoutTime + 15000L) > System.currentTimeMillis();
		Logger.info("SSO DAH", "hasRecentlyLoggedOut: " + recentLoginLogout);

		return recentLoginLogout;
	}

	public String getUserId()
	{
		return readUserData("user_id");
	}

	public String getFirstName()
	{
		return readUserData("first_name");
	}

	public String getLastName()
	{
		return readUserData("last_name");
	}

	public String getEmail()
	{
		return readUserData("email");
	}

	public DeviceAccount.LoginType getLoginType()
	{
		// Enum.valueOf throws when no account exists, since the name is then null, or when the
		// stored string matches no constant.
		return DeviceAccount.LoginType.valueOf(readUserData("login_type"));
	}

	public String getAvatarUrl()
	{
		return readUserData("avatar_url");
	}

	public String getAccessToken()
	{
		String token = null;

		if (hasDeviceAccount())
		{
			// peekAuthToken returns only the token already cached in AccountManager and does not
			// ask an authenticator for a new one.
			token = accountManager.peekAuthToken(this.account, "dradatro");
			Logger.debug("SSO DAH", "accountManager.peekAuthToken was called");
			// An empty token triggers one re-lookup of the account, which may be a different
			// account for this environment, followed by a second peek.
			if ((TextUtils.isEmpty(token)) && refreshAccount())
			{
				token = accountManager.peekAuthToken(this.account, "dradatro");
				Logger.debug("SSO DAH", "accountManager.peekAuthToken was called AGAIN!");
			}
		}

		// A logged-in profile without a token is logged out; failures from logout are only logged,
		// and the method can still return null.
		if (TextUtils.isEmpty(token) && UserProfile.getInstance().isLoggedIn())
		{
			try
			{
				Logger.error("SSO DAH", "Token is null! Logging out user!!!");
				new UserHelper().logout(context);
			}
			catch (Exception ex)
			{
				Log.e("SSO DAH", "getAccessToken", ex);
			}
		}

		return token;
	}

	private String readUserData(String key)
	{
		// Null when no account exists; a key that was never stored, such as a missing birthday,
		// also yields null.
		if(!hasDeviceAccount())
		{
			return null;
		}

		return accountManager.getUserData(this.account, key);
	}

	public void setLastLogoutTime(long lastLogoutTime)
	{
		this.lastLogoutTime = lastLogoutTime;
	}

	public void setKeepLoggedIn(boolean keepLoggedIn)
	{
		this.keepLoggedIn = keepLoggedIn;
	}

	public void setLoggedOut(boolean loggedOut)
	{
		this.loggedOut = loggedOut;
	}

	public boolean isKeepLoggedIn()
	{
		return this.keepLoggedIn;
	}

	public boolean isLoggedOut()
	{
		return this.loggedOut;
	}

	public boolean isPremiumUser()
	{
		// Boolean.valueOf yields false for null or any text other than "true" in any letter case,
		// so a missing flag reads as not premium.
		return Boolean.valueOf(readUserData("is_premium_user"));
	}

	public void removeAllDeviceAccounts()
	{
		// Only accounts tagged with the current environment are removed; accounts of other
		// environments stay.
		List<Account> accounts = findAllDeviceAccounts();
		for (Account acc : accounts)
		{
			Logger.info("SSO DAH", "removeAllAccounts() > for: " + acc.name);

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
			{
				// Below API 22 removal goes through the asynchronous removeAccount with no
				// callback, so the account may still exist when this method returns.
				accountManager.removeAccount(acc, null, null);
				Logger.info("SSO DAH", "removing account by calling removeAllAccounts() as OS < API 22");
			}
			else
			{
				accountManager.removeAccountExplicitly(acc);
				Logger.info("SSO DAH", "removing account by calling removeAccountExplicitly() as API 22+");
			}
		}
		// Clears the cache so the next hasDeviceAccount or refreshAccount call queries
		// AccountManager again.
		account = null;
	}

	public void updateUserData(UserData user)
	{
		// refreshAccount both checks that an account exists and reloads it before writing.
		if (user == null || !refreshAccount())
		{
			Logger.error("SSO DAH", "updateUserData FAILED as user is null or device account does not exist!");
			return;
		}

		// A missing server id leaves userId null rather than failing; the update then goes through
		// the same user check in updateDeviceAccount.
		Long userId = null;
		if (user.getId() != null)
		{
			userId = user.getId().longValue();
		}

		// The access token is null because only profile fields are updated; login type is not set.
		DeviceAccount.Builder builder = new DeviceAccount.Builder(userId, null);

		builder.setUidt(user.getUidt())
					 .setFirstName(user.getFirstName())
					 .setLastName(user.getLastName())
					 .setBirthday(user.getBirthday())
					 .setGender(user.getGender())
					 .setHeight(user.getHeight())
					 .setWeight(user.getWeight())
					 .setIsDefaultHeight(user.getIsDefaultHeight())
					 .setIsDefaultWeight(user.getIsDefaultWeight())
					 .setEmail(user.getEmail())
					 .setAvatarUrl(user.getAvatarUrl())
					 .setDocomoId(user.getDocomoUserId())
					 .setPremiumUser(UserProfile.getInstance().isGoldUser.getValue())
					 .setEnvironment(UserHelper.getEnvironment())
					 .setEmailConfirmed(user.getIsEmailConfirmed());

		Logger.info("SSO DAH", "updateUserData() > for " + user.toString());

		updateDeviceAccount(builder.build());
	}

	public void updateUserDataEntry(String key, String value)
	{
		if (hasDeviceAccount())
		{
			// Writes any key given, not only the keys used by createAccount.
			accountManager.setUserData(account, key, value);
			Logger.info("SSO DAH", "update() > " + key + " is updated to '" + value + "'");
		}
		else
		{
			Logger.error("SSO DAH", "update() for key " + key + " called but account is null!");
		}
	}

	public void updateUser(UserProfile user)
	{
		if (user == null || !refreshAccount())
		{
			Logger.error("SSO DAH", "updateUser FAILED as user is null or device account does not exist!");
			return;
		}

		DeviceAccount.Builder builder = new DeviceAccount.Builder(user.userId.getValue(), null);

		builder.setUidt(user.uidt.getValue())
					 .setFirstName(user.firstName.getValue())
					 .setLastName(user.lastName.getValue())
					 .setGender(user.gender.getValue())
					 .setHeight(user.height.getValue())
					 .setWeight(user.weight.getValue())
					 .setIsDefaultHeight(user.isDefaultHeight.getValue())
					 .setIsDefaultWeight(user.isDefaultWeight.getValue())
					 .setEmail(user.email.getValue().toString())
					 .setAvatarUrl(user.avatarUrl.getValue())
					 .setDocomoId(user.docomoId.getValue())
					 .setPremiumUser(UserProfile.getInstance().isGoldUser.getValue())
					 .setEnvironment(UserHelper.getEnvironment())
					 .setEmailConfirmed(user.emailConfirmed.getValue());

		// Birthday is added only for adults, so for other users the stored birthday is left
		// unchanged by updateDeviceAccount.
		if (user.isAdult())
		{
			builder.setBirthday(user.birthdate.getValue().getTimeInMillis());
		}

		updateDeviceAccount(builder.build());
	}

	/**
	 * Copies the user data stored in the active device account into the current user profile.
	 *
	 * @param keepMeLoggedIn stored as the keep-logged-in flag
	 * @param webServiceAccessToken not used
	 */
	public void loginWithActiveDeviceAccount(boolean keepMeLoggedIn, String webServiceAccessToken)
	{
		// When no account exists for this environment the profile is left untouched and
		// keepLoggedIn is not changed.
		if (refreshAccount())
		{
			Logger.info("SSO DAH", "loginUsingActiveDeviceAccount() > accountExists and user will be logged in with " + this.account.name);
			UserProfile user = UserProfile.getInstance();

			// Each value is copied only when present; the strings written by createAccount are
			// parsed here with Long, Float and Boolean valueOf.
			String tmp = accountManager.getUserData(this.account, "user_id");
			if (tmp != null)
			{
				user.userId.setValueIfChanged(Long.valueOf(tmp));
			}
			tmp = accountManager.getUserData(this.account, "uidt");
			if (tmp != null)
			{
				user.uidt.setValueIfChanged(tmp);
			}
			tmp = accountManager.getUserData(this.account, "first_name");
			if (tmp != null)
			{
				user.firstName.setValueIfChanged(tmp);
			}
			tmp = accountManager.getUserData(this.account, "last_name");
			if (tmp != null)
			{
				user.lastName.setValueIfChanged(tmp);
			}
			tmp = accountManager.getUserData(this.account, "birthday");
			if (tmp != null)
			{
				user.setBirthday(Long.valueOf(tmp));
			}
			tmp = accountManager.getUserData(this.account, "gender");
			if (tmp != null)
			{
				user.gender.setValueIfChanged(tmp);
			}
			tmp = accountManager.getUserData(this.account, "height");
			if (tmp != null)
			{
				user.height.setValueIfChanged(Float.valueOf(tmp));
			}
			tmp = accountManager.getUserData(this.account, "weight");
			if (tmp != null)
			{
				user.weight.setValueIfChanged(Float.valueOf(tmp));
			}
			tmp = accountManager.getUserData(this.account, "is_default_height");
			if (tmp != null)
			{
				user.isDefaultHeight.setValueIfChanged(Boolean.valueOf(tmp));
			}
			tmp = accountManager.getUserData(this.account, "is_default_weight");
			if (tmp != null)
			{
				user.isDefaultWeight.setValueIfChanged(Boolean.valueOf(tmp));
			}
			tmp = accountManager.getUserData(this.account, "avatar_url");
			if (tmp != null)
			{
				user.avatarUrl.setValueIfChanged(tmp);
			}
			tmp = accountManager.getUserData(this.account, "email");
			if (tmp != null)
			{
				user.email.setValueIfChanged(tmp);
			}
			// Terms acceptance is set to true on every login through this path.
			user.agbAccepted.setValueIfChanged(true);

			// Unlike the fields above this is always written, so a missing value sets
			// emailConfirmed to false.
			user.emailConfirmed.setValueIfChanged(Boolean.valueOf(accountManager.getUserData(this.account, "is_email_confirmed")));

			tmp = accountManager.getUserData(this.account, "login_type");
			if (tmp != null)
			{
				int loginType = DeviceAccount.LoginType.getTypeId(tmp);
				user.loginType.setValueIfChanged(loginType);

				// Login type id 5 also marks the profile as docomo-connected.
				if (loginType == 5)
				{
					user.docomoConnected.setValueIfChanged(true);
				}

			}

			// getAccessToken logs the user out when it finds no token, so a login through this
			// path can end logged out.
			WebService.setAuthToken(getAccessToken());

			keepLoggedIn = keepMeLoggedIn;
		}
		else
		{
			Logger.warn("SSO DAH", "loginUsingActiveDeviceAccount() > account DOES NOT exist!");
		}
	}

	public boolean isCurrentUser(String userId)
	{
		// Rejects null, empty and the "-1" placeholder id before touching AccountManager.
		if(userId == null || userId.isEmpty() || String.valueOf(-1).equals(userId))
		{
			return false;
		}
		if (!refreshAccount())
		{
			return false;
		}
		return userId.equals(getUserId());
	}

	public boolean refreshAccount()
	{
		// Queries AccountManager again; when nothing matches, the previously cached account stays
		// in place and false is returned.
		Account account = findDeviceAccount();
		if (account != null)
		{
			this.account = account;
			return true;
		}
		return false;
	}

	public void addDeviceAccount(String webServiceAccessToken) throws IllegalStateException, IllegalArgumentException, SecurityException
	{
		// With a null or empty token nothing happens and no exception is thrown.
		if (webServiceAccessToken != null && !webServiceAccessToken.isEmpty())
		{
			UserProfile profile = UserProfile.getInstance();
			DeviceAccount.Builder builder = new DeviceAccount.Builder(profile.userId.getValue(), webServiceAccessToken)
					 .setLoginType(profile.loginType.getValue())
					 .setUidt(profile.uidt.getValue())
					 .setFirstName(profile.firstName.getValue())
					 .setLastName(profile.lastName.getValue())
					 .setGender(profile.gender.getValue())
					 .setHeight(profile.height.getValue())
					 .setWeight(profile.weight.getValue())
					 .setIsDefaultHeight(profile.isDefaultHeight.getValue())
					 .setIsDefaultWeight(profile.isDefaultWeight.getValue())
					 .setEmail(profile.email.getValue())
					 .setAvatarUrl(profile.avatarUrl.getValue())
					 .setDocomoId(profile.docomoId.getValue())
					 .setPremiumUser(profile.isGoldUser.getValue())
					 .setEnvironment(UserHelper.getEnvironment())
					 .setEmailConfirmed(profile.emailConfirmed.getValue());

			// Birthday is included only for adults, so createAccount omits the key otherwise.
			if (profile.isAdult())
			{
				builder.setBirthday(profile.birthdate.getValue().getTimeInMillis());
			}

			DeviceAccount device = builder.build();
			Logger.info("SSO DAH", "Trying to add device account: " + device.toString());

			try
			{
				// The token is given to WebService before the account is created, so it is set
				// even when account creation fails.
				WebService.setAuthToken(webServiceAccessToken);

				// createAccount removes any existing account for this environment before adding
				// the new one.
				account = createAccount(device);
				// Stored under the same token type that getAccessToken peeks.
				accountManager.setAuthToken(account, "dradatro", device.getAccessToken());
				UserProfile.getInstance().clearSyncStateOnly();
			}
			catch (Exception ex)
			{
				Logger.error("SSO DAH", "Adding DeviceAccount failed", ex);
				// On failure the token is kept in the profile instead, failedLogin is set, and the
				// exception is rethrown to the caller.
				profile.webServiceAccessToken.setValueIfChanged(webServiceAccessToken);
				failedLogin = true;
				throw ex;
			}
		}
	}

	public boolean hasFailedLogin()
	{
		return failedLogin;
	}
}
