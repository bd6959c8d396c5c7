/*
 * Builds the Translator for the social-media call of SharingService: the request carries the
 * sharing entry's id, the device language and its named values (e.g. sleepEfficiency,
 * duration); the JSON reply is read into a CombinedSocialMediaPostResponse that also keeps the
 * raw body. An empty or unreadable reply gives null.
 */
package app.core;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaRequest;

import com.google.gson.Gson;

public final class SocialMediaTranslators {

    private SocialMediaTranslators() {
    }

    public static Translator<CombinedSocialMediaRequest, CombinedSocialMediaPostResponse> getTranslator(final SummaryStatistic sharingInfo) {
        return new Translator<CombinedSocialMediaRequest, CombinedSocialMediaPostResponse>() {
            @Override
            public CombinedSocialMediaRequest createRequest(Object... args) {
                CombinedSocialMediaRequest request = new CombinedSocialMediaRequest();
                request.setId(sharingInfo.getId());
                request.setLanguage(sharingInfo.getLanguage());
                request.setValues(sharingInfo.getValues());
                return request;
            }

            @Override
            public CombinedSocialMediaPostResponse parseResponse(String responseJson) {
                if (responseJson == null || responseJson.isEmpty()) {
                    return null;
                }
                try {
                    CombinedSocialMediaPostResponse response = new Gson().fromJson(responseJson, CombinedSocialMediaPostResponse.class);
                    if (response != null) {
                        response.setRawResponse(responseJson);
                    }
                    return response;
                } catch (RuntimeException e) {
                    Logger.error("SocialMediaTranslators", "parseResponse", e);
                    return null;
                }
            }
        };
    }
}
