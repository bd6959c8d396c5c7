/*
 * Sends card upload, update and delete requests to the Google card endpoint through Retrofit, and
 * obtains the OAuth access token those requests carry. doCardRequest dispatches by request type to
 * one private method per operation. Each of these builds a fresh adapter from createRestAdapter,
 * adds a bearer Authorization header with the given token through a request interceptor, and hands
 * the result to the caller's Callback. getAccessToken first gets an auth code from NowAuthService,
 * then exchanges it at the token endpoint using the app headers from WebServiceUtil, and reports
 * the outcome through accessTokenResponseCallBack. The token it delivers is the value the card
 * methods put in their header.
 */
package com.dradatro.android.common.notification.googleNow;

import android.content.Context;

import com.google.android.now.NowAuthService;
import com.google.api.services.now.model.Card;
import com.google.gson.Gson;
import com.dradatro.android.common.AppInstance;
import com.dradatro.android.common.util.LogUtil.Logger;
import com.dradatro.android.webservice.WebServiceUtil;

import java.io.IOException;
import java.util.Map;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class GoogleNowCardSender {

    /**
     * Response shape for card requests, filled by the adapter's converter with the card's id and
     * the card itself.
     */
    public class GoogleNowCardResponse {
        public String cardId;
        public Card card;
    }

    /**
     * Gson maps JSON keys to these field names, so renaming a field stops it from being filled.
     * Only access_token is read by getAccessToken.
     */
    public class AccessTokenResponse {
        String token_type;
        String access_token;
        String refresh_token;
        long expires_in;
    }

    /**
     * getAccessToken calls exactly one of these methods on every path. onFailure can receive null
     * when the token request yields no response.
     */
    public interface accessTokenResponseCallBack {
        public void onSuccess(String accessToken);

        public void onFailure(Exception exception);
    }

    public enum GoogleNowCardRequestType {
        upload, update, delete
    }

    private static final String TAG = GoogleNowCardSender.class.getName();

    private static final String GOOGLE_CARD_URL = "https://www.googleapis.com";
    private static final String TOKEN_REQUEST_URL = "https://hubs.example";

    /**
     * For update and delete the card must be non-null, because its id is read here or in
     * updateCard. Upload passes the card on unread.
     */
    public static void doCardRequest(GoogleNowCardRequestType type, Card card, Callback<GoogleNowCardResponse> callback, String token) {
        switch (type) {
            case update:
                updateCard(card, callback, token);
                break;
            case upload:
                uploadCard(card, callback, token);
                break;
            case delete:
                deleteCard(card.getCardId(), callback, token);
                break;
        }
    }

    private static void uploadCard(Card card, Callback<GoogleNowCardResponse> callback, final String token) {
        // Logs only whether a token exists, never its value.
        Logger.debug(TAG, "auth token present: " + (token != null));

        // The interceptor runs on each request made by this adapter and captures the final token.
        // A null token still produces the header "Bearer null". Content-Type is set because the
        // card is sent as a JSON body.
        RequestInterceptor interceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade requestFacade) {
                requestFacade.addHeader("Authorization", "Bearer " + token);
                requestFacade.addHeader("Content-Type", "application/json");
            }
        };

        // A new adapter is built for every call. The outcome reaches the caller only through
        // callback.
        createRestAdapter()
                .setEndpoint(GOOGLE_CARD_URL)
                .setRequestInterceptor(interceptor)
                .build()
                .create(GoogleNowHTTPRequestService.class)
                .sendCard(card, callback);
    }

    /**
     * Sends only the Authorization header. The method is void, so nothing reaches the caller.
     */
    public static void getCards(final String token) {
        RequestInterceptor interceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade requestFacade) {
                requestFacade.addHeader("Authorization", "Bearer " + token);
            }
        };

        createRestAdapter()
                .setEndpoint(GOOGLE_CARD_URL)
                .setRequestInterceptor(interceptor)
                .build()
                .create(GoogleNowHTTPRequestService.class)
                .getCards();
    }


    /**
     * The delete request addresses the card by id and sends no body, so only Authorization is
     * added.
     */
    private static void deleteCard(String cardId, Callback<GoogleNowCardResponse> callback, final String accessToken) {
        RequestInterceptor interceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade requestFacade) {
                requestFacade.addHeader("Authorization", "Bearer " + accessToken);
            }
        };

        createRestAdapter()
                .setEndpoint(GOOGLE_CARD_URL)
                .setRequestInterceptor(interceptor)
                .build()
                .create(GoogleNowHTTPRequestService.class)
                .deleteCard(cardId, callback);
    }

    /**
     * The card is addressed by its own id and sent whole as the JSON body.
     */
    private static void updateCard(Card card, Callback<GoogleNowCardResponse> callback, final String accessToken) {
        RequestInterceptor interceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade requestFacade) {
                requestFacade.addHeader("Authorization", "Bearer " + accessToken);
                requestFacade.addHeader("Content-Type", "application/json");
            }
        };

        createRestAdapter()
                .setEndpoint(GOOGLE_CARD_URL)
                .setRequestInterceptor(interceptor)
                .build()
                .create(GoogleNowHTTPRequestService.class)
                .updateCard(card.getCardId(), card, callback);
    }

    /**
     * Runs on the caller's thread and blocks on network I/O through the synchronous token request,
     * so it must be called off the Android main thread.
     */
    public static void getAccessToken(final String accountName, Context context,
            accessTokenResponseCallBack callback) {
        String authCode = null;
        String accessToken = null;
        try {
            authCode = NowAuthService.getAuthCode(context, accountName);
            Logger.debug(TAG, "auth code received: " + (authCode != null));
        } catch (IOException e1) {
            callback.onFailure(e1);
            return;
        } catch (NowAuthService.UnauthorizedException e1) {
            callback.onFailure(e1);
            return;
        } catch (NowAuthService.TooManyRequestsException e1) {
            callback.onFailure(e1);
            return;
        } catch (NowAuthService.HaveTokenAlreadyException e1) {
            Logger.warn(TAG, "Failed to retrieve access token. Have token already", e1);
            callback.onSuccess(e1.getAccessToken());
            return;
        } catch (NowAuthService.DisabledException e1) {
            callback.onFailure(e1);
            return;
        }


        // The headers are read once, here, so every request through this interceptor reuses the
        // same X-Date value.
        final Map<String, String> requestHeaders = WebServiceUtil.getRequestHeaders();

        RequestInterceptor interceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade requestFacade) {
                requestFacade.addHeader("X-App-Key", requestHeaders.get("X-App-Key"));
                requestFacade.addHeader("X-App-Version", requestHeaders.get("X-App-Version"));
                requestFacade.addHeader("X-Date", requestHeaders.get("X-Date"));
                requestFacade.addHeader("X-Auth-Token", requestHeaders.get("X-Auth-Token"));

                // Declares a form-encoded body for the token request.
                requestFacade.addHeader("Content-Type", "application/x-www-form-urlencoded");
            }
        };
        // Synchronous call, since a Response is returned; a Retrofit network or HTTP error is
        // passed to onFailure.
        Response response;
        try {
            response = createRestAdapter()
                    .setEndpoint(TOKEN_REQUEST_URL)
                    .setRequestInterceptor(interceptor)
                    .build()
                    .create(GoogleNowHTTPRequestService.class)
                    .getAccessToken(authCode);
        } catch (RetrofitError e) {
            callback.onFailure(e);
            return;
        }
        // The synchronous call returns a raw Response, so its body is parsed here. A body that
        // parses to null makes the field access throw, and the catch turns that into onFailure.
        GsonConverter converter = new GsonConverter(new Gson());
        if (response != null) {
            try {
                AccessTokenResponse tokenResponse = (AccessTokenResponse) converter.fromBody(response.getBody(), AccessTokenResponse.class);
                accessToken = tokenResponse.access_token;
                callback.onSuccess(accessToken);
                return;
            } catch (Exception e) {
                Logger.error(TAG, "query access token in google now", e.getCause());
                callback.onFailure(e);
                return;
            }
        }
        // Reached only when response is null. Implementations of onFailure must therefore accept a
        // null exception.
        callback.onFailure(null);

    }

    /**
     * Returned unbuilt so each caller sets its own endpoint and interceptor. Full request and
     * response logging is enabled only when the configuration is a developer version.
     */
    private static final RestAdapter.Builder createRestAdapter() {
        RestAdapter.Builder aRestAdapterBuilder = new RestAdapter.Builder();
        if (AppInstance.getInstance().getConfiguration().isDeveloperVersion()) {
            aRestAdapterBuilder.setLogLevel(RestAdapter.LogLevel.FULL);
        }

        return aRestAdapterBuilder;
    }
}
