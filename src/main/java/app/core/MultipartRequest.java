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
        super(url, "POST", headers, null, callback);

        this.uri = uri;
        this.formFields = formFields;
        this.fieldName = fieldName;
        this.mimeType = mimeType;
    }
}
