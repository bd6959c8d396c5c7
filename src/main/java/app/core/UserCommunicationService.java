/*
 * Network client for user endpoints: it plugs a type-to-attributes resolver, Gson deserializers
 * and a log tag into BaseCommunication, which is bound to UserEndpointReactive.
 */
package app.core;

import com.google.gson.GsonBuilder;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.users.UserEndpointReactive;
import com.dradatro.android.network.users.data.consent.MarketingConsentAttributes;
import com.dradatro.android.network.users.data.privacy.PrivacySettingsAttributes;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.network.sample.data.usersample.UserAttributes;
import com.dradatro.android.network.users.data.usersearch.UserSearchAttributes;
import com.dradatro.android.network.users.data.usersearch.UserSearchMetaData;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

public class UserCommunicationService extends BaseCommunication<UserEndpointReactive> {

    /**
     * One static resolver is shared by every instance; it maps a resource type string to its
     * attributes class and returns null for unknown types. The type must be non-null, since a
     * switch on a null String throws NullPointerException.
     */
    private static final ResourceAdapter attributesResolver = new ResourceAdapter() {
        @Override
        protected Class<? extends Attributes> getAttributesClass(String type) {
            switch (type) {
                case "privacy_setting":
                    return PrivacySettingsAttributes.class;
                case "user_search":
                    return UserSearchAttributes.class;
                case "user":
                    return UserAttributes.class;
                case "marketing_consent":
                    return MarketingConsentAttributes.class;
                default:
                    return null;
            }
        }
    };

    /**
     * Passes the endpoint interface and the given configuration to BaseCommunication.
     */
    public UserCommunicationService(NetworkConfiguration configuration) {
        super(UserEndpointReactive.class, configuration);
    }

    @Override
    protected void configureGson(GsonBuilder gsonBuilder) {
        gsonBuilder.registerTypeAdapter(PrivacyStructure.class, new DocumentDeserializer<>(PrivacyStructure.class));
        // This anonymous subclass makes search documents parse their meta part as
        // UserSearchMetaData.
        gsonBuilder.registerTypeAdapter(UserSearchStructure.class, new DocumentDeserializer<UserSearchStructure>(UserSearchStructure.class) {
            @Override
            protected Class<? extends Meta> getDocumentMetaClass() {
                return UserSearchMetaData.class;
            }
        });
        // Gson then writes null fields explicitly instead of omitting them when serializing.
        gsonBuilder.serializeNulls();
    }

    @Override
    protected ResourceAdapter createResourceAdapter() {
        return attributesResolver;
    }

    @Override
    protected String getLogTag() {
        return "UserCommunicationReactive";
    }
}
