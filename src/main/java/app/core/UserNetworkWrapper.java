/*
 * Forwards the user endpoint's reactive calls for privacy settings, user search, account linking
 * and marketing consent to a service interface taken from UserCommunicationService at
 * construction. Each forwarding method checks its arguments for null through Preconditions2 and
 * then returns the service's Single, Observable or Completable unchanged. One shared instance is
 * fetched in the static initializer through CommunicationWrapper.get and cast to this class; the
 * static getInstance and the Companion's getInstance both return it.
 */
package app.core;

import com.dradatro.android.network.users.UserEndpointReactive;
import com.dradatro.android.network.users.data.consent.MarketingConsentStructure;
import com.dradatro.android.network.users.data.link.UserLinkStructure;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UserNetworkWrapper extends CommunicationWrapper<UserCommunicationService> implements UserEndpointReactive
{
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned once in the static initializer and never changed after.
     */
    private static final UserNetworkWrapper instance;

    /**
     * Set once in the constructor and reused by every forwarding method.
     */
    private final UserEndpointReactive communicationInterface;

    public UserNetworkWrapper(NetworkConfiguration configuration)
    {
        super(UserCommunicationService.class, configuration);
        // getCommunication is read only after super has run with the service class and
        // configuration.
        UserCommunicationService communication = getCommunication();

        Preconditions2.checkExpressionValueIsNotNull(communication, "communication");
        UserEndpointReactive reactive = communication.getService();
        Preconditions2.checkExpressionValueIsNotNull(reactive, "communication.communicationInterface");
        communicationInterface = reactive;
    }

    /**
     * Plain static pass-through to CommunicationWrapper.get; the static initializer uses it.
     */
    public static final CommunicationWrapper getWrapper(Class wrapperClass)
    {
        return CommunicationWrapper.get(wrapperClass);
    }

    @Override
    public Single<PrivacyStructure> setPrivacyV2(String userId, String privacyPath, PrivacyStructure request)
    {
        Preconditions2.checkParameterIsNotNull(userId, "userId");
        Preconditions2.checkParameterIsNotNull(privacyPath, "privacyPath");
        Preconditions2.checkParameterIsNotNull(request, "request");
        // The returned Single is passed back as is, so nothing is sent until the caller
        // subscribes.
        return communicationInterface.setPrivacyV2(userId, privacyPath, request);
    }

    @Override
    public Single<PrivacyStructure> getPrivacySettingsIndexV2(String userId, Map<String, String> filter)
    {
        Preconditions2.checkParameterIsNotNull(userId, "userId");
        Preconditions2.checkParameterIsNotNull(filter, "filter");
        return communicationInterface.getPrivacySettingsIndexV2(userId, filter);
    }

    @Override
    public Single<UserSearchStructure> searchUserV1(UserSearchStructure user)
    {
        Preconditions2.checkParameterIsNotNull(user, "user");
        return communicationInterface.searchUserV1(user);
    }

    @Override
    public Observable<UserLinkStructure> getUserLink(String provider, String authCode, String redirectUri)
    {
        Preconditions2.checkParameterIsNotNull(provider, "provider");
        Preconditions2.checkParameterIsNotNull(authCode, "authCode");
        Preconditions2.checkParameterIsNotNull(redirectUri, "redirectUri");
        return communicationInterface.getUserLink(provider, authCode, redirectUri);
    }

    @Override
    public Completable postMarketingConsent(final String userId, MarketingConsentStructure body)
    {
        Preconditions2.checkParameterIsNotNull(userId, "userId");
        Preconditions2.checkParameterIsNotNull(body, "body");
        return communicationInterface.postMarketingConsent(userId, body);
    }

    public static final UserNetworkWrapper getInstance()
    {
        return instance;
    }

    public static final class Companion
    {
        private Companion()
        {
        }

        /**
         * Delegates to the static getInstance, so both paths yield the same object.
         */
        public final UserNetworkWrapper getInstance()
        {
            return UserNetworkWrapper.getInstance();
        }

        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
    }

    /**
     * Runs once when the class is initialized; the wrapper from get is null-checked and cast, so a
     * wrapper of another type throws ClassCastException here.
     */
    static
    {
        CommunicationWrapper wrapper = getWrapper(UserNetworkWrapper.class);
        Preconditions2.checkExpressionValueIsNotNull(wrapper, "RtNetworkWrapper.get(RtN\u2026sersReactive::class.java)");
        instance = (UserNetworkWrapper) wrapper;
    }
}
