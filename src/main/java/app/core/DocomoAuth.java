/*
 * Wraps the OAuth authorization-code flow for the provider configured in DocomoApi. A caller reads
 * the redirect URL with parseCallbackUrl to get a code, trades the code for tokens with
 * exchangeAuthCode, and can then fetch the profile with requestUserInfo. Both network calls return
 * the raw status and body as an ApiResponse, and the get* helpers read fields out of that body.
 * getService builds one OAuthService on first use and keeps it in a static field shared by all
 * callers.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;
import org.scribe.builder.ServiceBuilder;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.oauth.OAuthService;

public class DocomoAuth
{
    /**
     * Tag passed to the logger when a JSON body cannot be parsed.
     */
    private final static String TAG = DocomoAuth.class.getSimpleName();
    public static final Token EMPTY_TOKEN = null;
    /**
     * Null until the first getService call and reused after it.
     */
    private static OAuthService service;

    public static OAuthService getService()
    {
        if (service != null)
        {
            return service;
        }

        // Takes the provider class, callback, key, secret and scopes from DocomoApi before build.
        // debug() turns on the library's debug mode.
        ServiceBuilder builder = new ServiceBuilder();
        builder.debug();
        builder.provider(DocomoApi.class);
        builder.callback(DocomoApi.callbackUrl);
        builder.apiKey(DocomoApi.clientId);
        builder.apiSecret(DocomoApi.basicAuthHeader);
        builder.scope(DocomoApi.scopes);

        service = builder.build();
        return service;
    }

    /**
     * Classifies a URL loaded during login. For example, the callback URL with ?code=abc gives
     * result 1 and code "abc", the callback URL with ?error=access_denied gives 2, and anything
     * else gives 0. callbackUrl must not be null, or contains throws.
     */
    public static CallbackResult parseCallbackUrl(String callbackUrl)
    {
        CallbackResult callbackResult = new CallbackResult(0);
        if (callbackUrl.contains(DocomoApi.callbackUrl))
        {
            Uri uri = Uri.parse(callbackUrl);
            String error = uri.getQueryParameter("error");
            String code = uri.getQueryParameter("code");
            // A code takes precedence over an error, so a URL carrying both yields result 1.
            if (!TextUtils.isEmpty(code))
            {
                callbackResult.result = 1;
                callbackResult.code = code;
            }
            else if (!TextUtils.isEmpty(error))
            {
                // Only access_denied is mapped. Any other error value leaves result at 0, the same
                // as an unrelated URL.
                if ("access_denied".equals(error))
                {
                    callbackResult.result = 2;
                }
            }
        }

        return callbackResult;
    }

    public static String getAccessToken(String json)
    {
        return extractJsonValue(json, "access_token");
    }

    public static String getRefreshToken(String json)
    {
        return extractJsonValue(json, "refresh_token");
    }

    public static String getUserId(String json)
    {
        return extractJsonValue(json, "user_profile", "account_id");
    }

    public static String getUserMailAddress(String json)
    {
        return extractJsonValue(json, "user_profile", "mail_address");
    }

    public static String getBusinessErrorCode(String json)
    {
        return extractJsonValue(json, "business", "responseErrorCode");
    }

    /**
     * Walks the keys as a path. For example, ("user_profile", "account_id") first enters the
     * user_profile object and then reads account_id as a string. A single key reads straight from
     * the top level.
     */
    private static final String extractJsonValue(String apiResponseJson, String... keys)
    {
        // Null or empty text, and a null or empty key list, both give null without parsing
        // anything.
        if (apiResponseJson == null || apiResponseJson.length() == 0)
        {
            return null;
        }

        if (keys == null || keys.length == 0)
        {
            return null;
        }

        try
        {
            JSONObject jsonObject = JSONObjectInstrumentation.init(apiResponseJson);
            final int keyCount = keys.length;
            // all keys but the last name nested objects
            for (int i = 0; i < keyCount - 1; i++)
            {
                String key = keys[i];
                // A missing intermediate key ends the walk with null. A key whose value is not an
                // object makes getJSONObject throw, and the catch below turns that into null.
                if (jsonObject.has(key))
                {
                    jsonObject = jsonObject.getJSONObject(key);
                }
                else
                {
                    return null;
                }
            }

            String key = keys[keyCount - 1];
            // If the last key is absent, control falls through to the shared null return.
            if (jsonObject.has(key))
            {
                return jsonObject.getString(key);
            }
        }
        catch (JSONException e)
        {
            // Parse and type errors are logged and swallowed, so callers see null for malformed
            // data and for missing data alike.
            Logger.error(TAG, "could not parse json", e);
        }

        return null;
    }

    /**
     * Sends no request and returns null when authCode is null or empty. Otherwise it returns the
     * status and the unparsed body, which getAccessToken and getRefreshToken read.
     */
    public static ApiResponse exchangeAuthCode(String authCode)
    {
        if (authCode != null && !authCode.isEmpty())
        {
            // Scopes are appended as the query string of the token URL. The form body carries the
            // authorization_code grant fields.
            OAuthRequest request = new OAuthRequest(Verb.POST, DocomoApi.accessTokenUrl + "?" + DocomoApi.scopes);
            request.addHeader("Authorization", DocomoApi.basicAuthHeader);
            request.addBodyParameter("grant_type", "authorization_code");
            request.addBodyParameter("code", authCode);
            request.addBodyParameter("redirect_uri", DocomoApi.redirectUri);
            // send() runs synchronously, so the caller blocks until the response arrives.
            Response response = request.send();
            int statusCode = response.getCode();
            String body = response.getBody();
            return new ApiResponse(statusCode, body);
        }

        return null;
    }

    /**
     * Fetches the profile with a bearer token. Like exchangeAuthCode, it returns null for a null
     * or empty token, and otherwise the unparsed response that getUserId and getUserMailAddress
     * read.
     */
    public static ApiResponse requestUserInfo(String accessToken)
    {
        if (accessToken != null && !accessToken.isEmpty())
        {
            OAuthRequest request = new OAuthRequest(Verb.GET, DocomoApi.profileUrl);
            request.addHeader("Authorization", "Bearer " + accessToken);
            Response response = request.send();
            int statusCode = response.getCode();
            String body = response.getBody();
            return new ApiResponse(statusCode, body);
        }

        return null;
    }

    public static class CallbackResult
    {
        /**
         * Set only when result is 1 and null otherwise.
         */
        public String code;
        // 0: not the callback url, 1: code received, 2: access denied
        public int result;

        public CallbackResult(int result)
        {
            this.result = result;
        }
    }

    /**
     * Pairs the HTTP status with the unparsed body. Nothing here inspects the status, so callers
     * decide whether the body is a token response or an error.
     */
    public static class ApiResponse
    {
        private final int statusCode;
        private final String body;

        public ApiResponse(int statusCode, String body)
        {
            this.statusCode = statusCode;
            this.body = body;
        }

        public int getStatusCode()
        {
            return statusCode;
        }

        public String getBody()
        {
            return body;
        }

        @Override
        public String toString()
        {

            return "DocomoResponse [code=" + statusCode + ", body=" + body + "]";
        }
    }
}
