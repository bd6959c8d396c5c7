/*
 * Stands in for the login screen's View by recording calls instead of touching any UI. Each View
 * method here wraps its arguments in a small command object and passes it to addListener,
 * inherited from ViewProxy. Every command class matches one View method, and its deliver method
 * replays that same call, with the captured arguments, on a real LoginContract.View. Each command
 * also reports a fixed id and a sticky flag through the Listener interface; no method body in this
 * class reads them. createView hands out the proxy itself, so callers talk to it only through the
 * View interface.
 */
package com.dradatro.android.login;

import android.content.Intent;

import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Command ids fall into three groups: 1 for ShowWelcome, ShowMessage and ShowSocialLogin, 2 for
 * ShowProgress and HideProgress, and 0 for every other command. Those two groups are sticky, and
 * so are ShowSnackbar, ShowSsoMultiUser and the four setter commands, even though they use id 0.
 * All remaining commands are not sticky.
 */
public class LoginContract$ViewViewProxy extends ViewProxy implements LoginContract.View {

	/**
	 * Takes no arguments, and its constructor is private, so only the enclosing proxy builds it,
	 * from requestMarketingConsent.
	 */
	static class RequestMarketingConsentCommand implements Listener<LoginContract.View> {

		private RequestMarketingConsentCommand() {
		}

		@Override
		public int getId() {
			// Id 0 and not sticky, the same values as the other one-off request and navigation
			// commands.
			return 0;
		}

		@Override 
		public boolean isSticky() {
			return false;
		}

		/**
		 * applyTo holds the actual view call and deliver only forwards to it. Classes without
		 * applyTo call the view straight from deliver, with the same effect.
		 */
		public void applyTo(LoginContract.View view) {
			view.requestMarketingConsent();
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class ShowIconCommand implements Listener<LoginContract.View> {

		/**
		 * Drawable resource id captured when showIcon was called on the proxy; deliver passes it
		 * on unchanged.
		 */
		private final int iconRes;

		private ShowIconCommand(int iconRes) {
			this.iconRes = iconRes;
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override 
		public boolean isSticky() {
			return false;
		}

		@Override
		public void deliver(LoginContract.View view) {
			view.showIcon(iconRes);
		}
	}

	static class ShowBadgeCommand implements Listener<LoginContract.View> {

		/**
		 * text holds the drawableUrl argument of showBadge, and iconRes holds the placeholder
		 * drawable. They are kept in the order the view method expects.
		 */
		private final String text;
		private final int iconRes;

		private ShowBadgeCommand(String text, int iconRes) {
			this.text = text;
			this.iconRes = iconRes;
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override 
		public boolean isSticky() {
			return false;
		}

		public void applyTo(LoginContract.View view) {
			view.showBadge(text, iconRes);
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class OpenTermsOfServiceCommand implements Listener<LoginContract.View> {

		/**
		 * Captured flag that is replayed as the single argument of openTermsOfService.
		 */
		private final boolean acceptRequired;

		private OpenTermsOfServiceCommand(boolean acceptRequired) {
			this.acceptRequired = acceptRequired;
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override 
		public boolean isSticky() {
			return false;
		}

		@Override
		public void deliver(LoginContract.View view) {
			view.openTermsOfService(acceptRequired);
		}
	}

	static class OpenRegistrationCommand implements Listener<LoginContract.View> {

		private OpenRegistrationCommand() {
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override 
		public boolean isSticky() {
			return false;
		}

		@Override
		public void deliver(LoginContract.View view) {
			view.openRegistration();
		}
	}

	/**
	 * deliver calls startGoogleSignIn, not a general activity start, and passes the sign-in Intent
	 * the proxy was given.
	 */
	static class StartActivityCommand implements Listener<LoginContract.View> {

		/**
		 * The Intent reference is stored as given, so the view receives the very object handed to
		 * the proxy.
		 */
		private final Intent intent;

		private StartActivityCommand(Intent intent) {
			this.intent = intent;
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override 
		public boolean isSticky() {
			return false;
		}

		public void applyTo(LoginContract.View view) {
			view.startGoogleSignIn(intent);
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class ShowSmartLockCommand implements Listener<LoginContract.View> {

		private ShowSmartLockCommand() {
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override 
		public boolean isSticky() {
			return false;
		}

		public void applyTo(LoginContract.View view) {
			view.showSmartLock();
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class RequestSmartLockCredentialsCommand implements Listener<LoginContract.View> {

		private RequestSmartLockCredentialsCommand() {
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override 
		public boolean isSticky() {
			return false;
		}

		public void applyTo(LoginContract.View view) {
			view.requestSmartLockCredentials();
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class FillCredentialsCommand implements Listener<LoginContract.View> {

		/**
		 * Both credentials stay in this command until delivery, in the order fillCredentials takes
		 * them.
		 */
		private final String email;
		private final String password;

		private FillCredentialsCommand(String email, String password) {
			this.email = email;
			this.password = password;
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override 
		public boolean isSticky() {
			return false;
		}

		public void applyTo(LoginContract.View view) {
			view.fillCredentials(email, password);
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class FillRegistrationCommand implements Listener<LoginContract.View> {

		/**
		 * The RegistrationData reference captured by fillRegistration, passed as is to the view.
		 */
		private final RegistrationData data;

		private FillRegistrationCommand(RegistrationData data) {
			this.data = data;
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override 
		public boolean isSticky() {
			return false;
		}

		@Override
		public void deliver(LoginContract.View view) {
			view.fillRegistration(data);
		}
	}

	static class ShowDialogWithArgsCommand implements Listener<LoginContract.View> {

		private final int titleRes;
		private final int messageRes;
		/**
		 * The array reference is stored, not copied, so changes the caller makes before delivery
		 * show up in the dialog arguments. A varargs call through the View interface, such as
		 * showDialogWithArgs(t, m, "a", "b"), arrives here as a two-element array.
		 */
		private final String[] args;

		private ShowDialogWithArgsCommand(int titleRes, int messageRes, String[] args) {
			this.titleRes = titleRes;
			this.messageRes = messageRes;
			this.args = args;
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override 
		public boolean isSticky() {
			return false;
		}

		public void applyTo(LoginContract.View view) {
			view.showDialogWithArgs(titleRes, messageRes, args);
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class ShowDialogCommand implements Listener<LoginContract.View> {

		private final int titleRes;
		private final int messageRes;

		private ShowDialogCommand(int titleRes, int messageRes) {
			this.titleRes = titleRes;
			this.messageRes = messageRes;
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override 
		public boolean isSticky() {
			return false;
		}

		public void applyTo(LoginContract.View view) {
			view.showDialog(titleRes, messageRes);
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class ShowWelcomeCommand implements Listener<LoginContract.View> {

		private ShowWelcomeCommand() {
		}

		@Override
		public int getId() {
			// Id 1 is shared with ShowMessageCommand and ShowSocialLoginCommand, and all three are
			// sticky.
			return 1;
		}

		@Override 
		public boolean isSticky() {
			return true;
		}

		public void applyTo(LoginContract.View view) {
			view.showWelcome();
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class ShowMessageCommand implements Listener<LoginContract.View> {

		/**
		 * Plain strings, unlike ShowDialogCommand, which carries string resource ids.
		 */
		private final String title;
		private final String message;

		private ShowMessageCommand(String title, String message) {
			this.title = title;
			this.message = message;
		}

		@Override
		public int getId() {
			return 1;
		}

		@Override 
		public boolean isSticky() {
			return true;
		}

		public void applyTo(LoginContract.View view) {
			view.showMessage(title, message);
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class ShowSocialLoginCommand implements Listener<LoginContract.View> {

		private ShowSocialLoginCommand() {
		}

		@Override
		public int getId() {
			return 1;
		}

		@Override 
		public boolean isSticky() {
			return true;
		}

		public void applyTo(LoginContract.View view) {
			view.showSocialLogin();
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class HideProgressCommand implements Listener<LoginContract.View> {

		private HideProgressCommand() {
		}

		@Override
		public int getId() {
			// Id 2 is shared only with ShowProgressCommand. Both are sticky, so the show and hide
			// progress commands form a group of their own.
			return 2;
		}

		@Override 
		public boolean isSticky() {
			return true;
		}

		public void applyTo(LoginContract.View view) {
			view.hideProgress();
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class ShowSnackbarCommand implements Listener<LoginContract.View> {

		/**
		 * The five ints follow showSnackbar's order: icon drawable, colour, duration, message
		 * string and action string. The proxy's drawableId, colorId and message parameters map to
		 * iconRes, colorRes and messageRes.
		 */
		private final int iconRes;
		private final int colorRes;
		private final int duration;
		private final int messageRes;
		private final int actionRes;

		private ShowSnackbarCommand(int iconRes, int colorRes, int duration, int messageRes, int actionRes) {
			this.iconRes = iconRes;
			this.colorRes = colorRes;
			this.duration = duration;
			this.messageRes = messageRes;
			this.actionRes = actionRes;
		}

		@Override
		public int getId() {
			// Sticky, yet it stays in the shared id 0 group rather than in a group of its own.
			return 0;
		}

		@Override 
		public boolean isSticky() {
			return true;
		}

		public void applyTo(LoginContract.View view) {
			view.showSnackbar(iconRes, colorRes, duration, messageRes, actionRes);
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class ShowProgressCommand implements Listener<LoginContract.View> {

		private ShowProgressCommand() {
		}

		@Override
		public int getId() {
			return 2;
		}

		@Override 
		public boolean isSticky() {
			return true;
		}

		public void applyTo(LoginContract.View view) {
			view.showProgress();
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class ShowSsoMultiUserCommand implements Listener<LoginContract.View> {

		private ShowSsoMultiUserCommand() {
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override 
		public boolean isSticky() {
			// Sticky with id 0, unlike the other screen-switching commands with ids 1 and 2.
			return true;
		}

		public void applyTo(LoginContract.View view) {
			view.showSsoMultiUser();
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class SetRegisterButtonEnabledCommand implements Listener<LoginContract.View> {

		private final boolean enabled;

		private SetRegisterButtonEnabledCommand(boolean enabled) {
			this.enabled = enabled;
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override 
		public boolean isSticky() {
			return true;
		}

		public void applyTo(LoginContract.View view) {
			view.setRegisterButtonEnabled(enabled);
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class ShowRegistrationStepCommand implements Listener<LoginContract.View> {

		private ShowRegistrationStepCommand() {
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override 
		public boolean isSticky() {
			// Not sticky, though the other show-screen commands (welcome, social login) are.
			return false;
		}

		public void applyTo(LoginContract.View view) {
			view.showRegistrationStep();
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class SetPasswordVisibleCommand implements Listener<LoginContract.View> {

		/**
		 * Named enabled, but it holds the visibility flag passed to setPasswordVisible.
		 */
		private final boolean enabled;

		private SetPasswordVisibleCommand(boolean enabled) {
			this.enabled = enabled;
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override 
		public boolean isSticky() {
			return true;
		}

		public void applyTo(LoginContract.View view) {
			view.setPasswordVisible(enabled);
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class SetProgressVisibleCommand implements Listener<LoginContract.View> {

		/**
		 * Flag for setProgressVisible. This command is separate from the ShowProgress and
		 * HideProgress pair and uses id 0, not 2.
		 */
		private final boolean visible;

		private SetProgressVisibleCommand(boolean visible) {
			this.visible = visible;
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override 
		public boolean isSticky() {
			return true;
		}

		public void applyTo(LoginContract.View view) {
			view.setProgressVisible(visible);
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	static class SetLoginButtonEnabledCommand implements Listener<LoginContract.View> {

		private final boolean enabled;

		private SetLoginButtonEnabledCommand(boolean enabled) {
			this.enabled = enabled;
		}

		@Override
		public int getId() {
			return 0;
		}

		@Override 
		public boolean isSticky() {
			return true;
		}

		public void applyTo(LoginContract.View view) {
			view.setLoginButtonEnabled(enabled);
		}

		@Override
		public void deliver(LoginContract.View view) {
			applyTo(view);
		}
	}

	@Override
	public void setLoginButtonEnabled(boolean isEnabled) {
		// Like every View method below, this only builds a command and hands it to addListener.
		// The real view sees the call only when that command's deliver runs.
		addListener(new SetLoginButtonEnabledCommand(isEnabled));
	}

	@Override
	public void setProgressVisible(boolean isVisible) {
		addListener(new SetProgressVisibleCommand(isVisible));
	}

	@Override
	public Object createView() {
		// Returns the proxy itself through asView, typed as LoginContract.View.
		return asView();
	}

	public LoginContract.View asView() {
		return this;
	}

	@Override
	public void setPasswordVisible(boolean isVisible) {
		addListener(new SetPasswordVisibleCommand(isVisible));
	}

	@Override
	public void showRegistrationStep() {
		addListener(new ShowRegistrationStepCommand());
	}

	@Override
	public void setRegisterButtonEnabled(boolean isEnabled) {
		addListener(new SetRegisterButtonEnabledCommand(isEnabled));
	}

	@Override
	public void showSsoMultiUser() {
		addListener(new ShowSsoMultiUserCommand());
	}

	@Override
	public void showProgress() {
		addListener(new ShowProgressCommand());
	}

	@Override
	public void showSnackbar(int drawableId, int colorId, int duration, int message, int action) {
		// Parameter names differ from the command's field names, but positions match one to one.
		addListener(new ShowSnackbarCommand(drawableId, colorId, duration, message, action));
	}

	@Override
	public void hideProgress() {
		addListener(new HideProgressCommand());
	}

	@Override
	public void showSocialLogin() {
		addListener(new ShowSocialLoginCommand());
	}

	@Override
	public void showMessage(String title, String message) {
		addListener(new ShowMessageCommand(title, message));
	}

	@Override
	public void showWelcome() {
		addListener(new ShowWelcomeCommand());
	}

	@Override
	public void showDialog(int title, int messageId) {
		addListener(new ShowDialogCommand(title, messageId));
	}

	@Override
	public void showDialogWithArgs(int title, int messageId, String[] args) {
		// Receives the varargs from the View interface as a plain array, which is stored as is in
		// the command.
		addListener(new ShowDialogWithArgsCommand(title, messageId, args));
	}

	@Override
	public void fillRegistration(RegistrationData registrationData) {
		addListener(new FillRegistrationCommand(registrationData));
	}

	@Override
	public void fillCredentials(String email, String password) {
		addListener(new FillCredentialsCommand(email, password));
	}

	@Override
	public void requestSmartLockCredentials() {
		addListener(new RequestSmartLockCredentialsCommand());
	}

	@Override
	public void showSmartLock() {
		addListener(new ShowSmartLockCommand());
	}

	@Override
	public void startGoogleSignIn(Intent intent) {
		// Wrapped in StartActivityCommand, whose deliver calls startGoogleSignIn with this same
		// Intent.
		addListener(new StartActivityCommand(intent));
	}

	@Override
	public void openRegistration() {
		addListener(new OpenRegistrationCommand());
	}

	@Override
	public void openTermsOfService(boolean acceptRequired) {
		addListener(new OpenTermsOfServiceCommand(acceptRequired));
	}

	@Override
	public void showBadge(String drawableUrl, int drawablePlaceholder) {
		// drawableUrl is stored in the command's text field.
		addListener(new ShowBadgeCommand(drawableUrl, drawablePlaceholder));
	}

	@Override
	public void showIcon(int drawableId) {
		addListener(new ShowIconCommand(drawableId));
	}

	@Override
	public void requestMarketingConsent() {
		addListener(new RequestMarketingConsentCommand());
	}
}
