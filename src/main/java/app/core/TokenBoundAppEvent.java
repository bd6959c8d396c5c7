/*
 * A package-private subclass that passes an event type, a JSON string and an access token straight
 * to its superclass constructor.
 */
package app.core;

import com.facebook.AccessToken;

class TokenBoundAppEvent extends com.facebook.appevents.u2ce {

    TokenBoundAppEvent(String eventType, String jsonString, AccessToken accessToken) {
        super(eventType, jsonString, accessToken);
    }
}
