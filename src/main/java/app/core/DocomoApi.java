/*
 * The docomo ID OAuth 2.0 endpoints and client settings, as a Scribe API for DocomoAuth. The
 * hosts and the client credentials are placeholders: the real values belong to the app's docomo
 * partner account and are not part of this tree.
 */
package app.core;

import org.scribe.builder.api.DefaultApi20;
import org.scribe.model.OAuthConfig;
import org.scribe.utils.OAuthEncoder;

public class DocomoApi extends DefaultApi20 {
    public static final String clientId = "YOUR_DOCOMO_CLIENT_ID";
    public static final String basicAuthHeader = "Basic YOUR_DOCOMO_CLIENT_CREDENTIALS";
    public static final String scopes = "scope=openid";
    public static final String callbackUrl = "https://docomo-callback.service.example/callback";
    public static final String redirectUri = callbackUrl;
    public static final String authorizeUrl = "https://id.docomo.example/cgi8/oidc/authorize";
    public static final String accessTokenUrl = "https://id.docomo.example/token";
    public static final String profileUrl = "https://id.docomo.example/userinfo";
    public static final String supportUrl = "https://id.docomo.example/support";

    @Override
    public String getAccessTokenEndpoint() {
        return accessTokenUrl;
    }

    @Override
    public String getAuthorizationUrl(OAuthConfig config) {
        return authorizeUrl + "?response_type=code&client_id=" + OAuthEncoder.encode(config.getApiKey())
                + "&redirect_uri=" + OAuthEncoder.encode(config.getCallback())
                + (config.hasScope() ? "&" + config.getScope() : "");
    }
}
