/*
 * Shared base for authentication flows that reports each outcome as a LoginEvent on a
 * PublishSubject supplied by the owner. Most of these events are tagged with accountId. Helper
 * methods check for a network connection, ask the server whether an e-mail is registered, and turn
 * errors or success into events after recording them with the trackers. Birthday and gender come
 * from optional UserData and are null when none was given.
 */
package app.core;

import io.reactivex.subjects.PublishSubject;
import android.content.Context;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.login.registration.RegistrationData;

public abstract class AuthenticationHandler {

	protected final Context context;
	protected PublishSubject<LoginEvent> stateSubject;
	private final UserData userData;
	protected int accountId;

	public AuthenticationHandler(Context context, PublishSubject<LoginEvent> stateSubject, UserData userData, int accountId) {
		this.context = context;
		this.stateSubject = stateSubject;
		this.userData = userData;
		this.accountId = accountId;
	}

	/**
	 * The base method only tracks the attempt; see trackAttempt for when a registration attempt is
	 * counted.
	 */
	public void submitAuthentication(boolean submitRegistration) {
		trackAttempt(submitRegistration, accountId);
	}


	public void onRegistrationData(RegistrationData registrationData) {

	}

	protected void checkUserExists(String mail, long currentTimeMillis) {

		WebService.checkUserExists(LoginRequestFactory.createCheckUserExistRequest(mail, currentTimeMillis), new ResponseCallback() {
			@Override
			public void onFailure(int responseCode, Exception exception, String errorMessage) {
				// Any transport or server failure of the existence check is reported as a plain
				// login failure.
				stateSubject.onNext(new LoginEvent(LoginEvent.EventType.LOGIN_FAILED, accountId));
			}

			@Override
			public void onSuccess(int responseCode, Object response) {
				CheckUserExistResponse checkUserExistResponse = (CheckUserExistResponse) response;
				// USER_EXISTS needs a non-null response whose exists flag is present and true. A
				// null response, a missing flag or false all count as not existing.
				if (checkUserExistResponse != null && checkUserExistResponse.getExists() != null && checkUserExistResponse.getExists()) {
					stateSubject.onNext(new LoginEvent(LoginEvent.EventType.USER_EXISTS, accountId));
				}
				else {
					stateSubject.onNext(new LoginEvent(LoginEvent.EventType.USER_NOT_EXISTS, accountId));
				}
			}
		});

	}

	protected boolean hasInternetConnection(Context context) {

		// With no connection, the NO_INTERNET event is emitted without an account id and the
		// caller gets false, so it can stop before sending a request.
		if (!NetworkUtils.isConnected(context)) {
			stateSubject.onNext(new LoginEvent(LoginEvent.EventType.NO_INTERNET));
			return false;
		}
		return true;
	}

	protected void onLoginError(int responseCode, String errorCode) {

		// The error is tracked first and then mapped. 401 gives LOGIN_ERROR_UNAUTHORIZED. 403 also
		// sends a login request metric and gives LOGIN_ERROR_CONFLICTING_USER carrying errorCode.
		// Every other code gives LOGIN_FAILED.
		UserTracker.trackLoginErrorForProvider(responseCode, accountId);
		if (responseCode == 401) {
			stateSubject.onNext(new LoginEvent(LoginEvent.EventType.LOGIN_ERROR_UNAUTHORIZED, accountId));
		}
		else if (responseCode == 403) {
			UserTracker.sendLoginRequest(accountId);
			stateSubject.onNext(new LoginEvent(LoginEvent.EventType.LOGIN_ERROR_CONFLICTING_USER, accountId, errorCode));
		}
		else {
			stateSubject.onNext(new LoginEvent(LoginEvent.EventType.LOGIN_FAILED, accountId));
		}
	}

	protected void onAuthenticationSuccess(boolean isRegistration) {

		UserTracker.trackAuthentication(accountId, false, isRegistration);

		if (isRegistration) {
			// The registration event carries the e-mail currently held in UserProfile.
			stateSubject.onNext(new LoginEvent(LoginEvent.EventType.REGISTRATION_SUCCESS, accountId, UserProfile.getInstance().email.getValue()));
		} else {
			stateSubject.onNext(new LoginEvent(LoginEvent.EventType.LOGIN_SUCCESS, accountId));
		}

		String flow = isRegistration ? "registration" : "login";
		LoginTracker.INSTANCE.trackActivity("success", flow, accountId);
	}

	protected Long getBirthday() {

		if (userData != null) {
			return userData.getBirthday();
		}
		return null;
	}

	protected String getGender() {

		if (userData != null) {
			return userData.getGender();
		}
		return null;
	}

	protected boolean hasAcceptedTerms(){
		return UserProfile.getInstance().agbAccepted.getValue();
	}

	protected void onTermsOfServiceRequired() {
		stateSubject.onNext(new LoginEvent(LoginEvent.EventType.NEED_TO_ACCEPT_TERMS_OF_SERVICE, accountId));
	}

	private void trackAttempt(boolean submitRegistration, int accountId) {
		if(submitRegistration){
			// A registration attempt is tracked only while the terms are not yet accepted, whereas
			// every login attempt is tracked.
			if(!hasAcceptedTerms()) {
				LoginTracker.INSTANCE.trackActivity("attempt", "registration", accountId);
			}
		}
		else{
			LoginTracker.INSTANCE.trackActivity("attempt", "login", accountId);
		}
	}
}
