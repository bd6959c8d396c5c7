/*
 * Extends the queued request with what HttpHelper.postMultipart needs to upload a file from a Uri,
 * and builds lists of multipart parts.
 */
package app.core;

import android.net.Uri;

import java.util.Hashtable;

public class MultipartRequest extends HttpRequest2
{
    public Hashtable<String, String> formFields;
    public String fieldName;
    public String mimeType;
    public Uri uri;

    public MultipartRequest(String url, String fieldName, String mimeType, Hashtable<String, String> headers, Hashtable<String, String> formFields, NetworkCallback callback, Uri uri) {
        // Always POST with no string body; RequestQueue sends it through postMultipart because of
        // its type, not its method.
        super(url, "POST", headers, null, callback);

        this.uri = uri;
        this.formFields = formFields;
        this.fieldName = fieldName;
        this.mimeType = mimeType;
    }

    /**
     * Collects the parts of a multipart upload (JSON document and files) for Retrofit's
     * {@code @Part List<MultipartBody.Part>}.
     */
    public static class RequestBuilder {
        private final java.util.List<okhttp3.MultipartBody.Part> parts = new java.util.ArrayList<>();

        public RequestBuilder addJson(String name, String json) {
            // The JSON part has no filename, so it is sent as a plain form field with content type
            // application/json.
            parts.add(okhttp3.MultipartBody.Part.createFormData(name, null, okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)));
            return this;
        }

        public RequestBuilder addFile(String name, String fileName, okhttp3.RequestBody body) {
            parts.add(okhttp3.MultipartBody.Part.createFormData(name, fileName, body));
            return this;
        }

        public java.util.List<okhttp3.MultipartBody.Part> build() {
            // Returns a copy, so parts added later do not change a list already handed out.
            return new java.util.ArrayList<>(parts);
        }
    }
}
