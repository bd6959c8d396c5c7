/*
 * Builds lists of URLs keyed by AdEventType from a JSON array of type/url objects, and keeps the
 * given name and raw JSON for callers. If the array is null or empty, no lists are created and
 * getUrls returns null for every type. Otherwise every type starts with an empty list, and getUrls
 * hands back that same mutable list.
 */
package app.core;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceUrls {

    private final String name;
    private final Map<AdEventType, List<String>> urlsByType = new HashMap<>();
    private final JSONObject json;

    public ResourceUrls(String name, JSONObject json, @Nullable JSONArray jsonUrls) {
        this.name = name;
        this.json = json;
        if (jsonUrls != null && jsonUrls.length() != 0) {
            for (AdEventType adEventType : AdEventType.values()) {
                urlsByType.put(adEventType, new LinkedList<String>());
            }

            for (int i = 0; i < jsonUrls.length(); ++i) {
                try {
                    JSONObject jsonUrl = jsonUrls.getJSONObject(i);
                    String type = jsonUrl.getString("type");
                    String url = jsonUrl.getString("url");

                    // Upper-casing with Locale.US lets a lower-case JSON type match the constant
                    // name whatever the device locale. An unknown type or a missing field throws,
                    // and the catch below drops only that entry.
                    AdEventType adEventType = AdEventType.valueOf(type.toUpperCase(Locale.US));
                    if (adEventType != null && !TextUtils.isEmpty(url)) {
                        urlsByType.get(adEventType).add(url);
                    }
                } catch (Exception e) {
                    // we can ignore all malformed urls
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public List<String> getUrls(AdEventType adEventType) {
        return urlsByType.get(adEventType);
    }

    public JSONObject getJson() {
        return json;
    }
}
