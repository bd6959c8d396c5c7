/*
 * An Action named external_link_open whose parameters copy the scheme, the path and five utm_
 * values from a DeepLinkEvent.
 */
package app.core;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Tag external links
 */
public class ExternalLinkEvent extends Action
{
    private final Map<String, Object> params = new HashMap<>();

    @Deprecated
    public ExternalLinkEvent(DeepLinkEvent e)
    {
        // HashMap allows null values, so any getter that returns null is stored as a null entry.
        params.put("url_scheme", e.getScheme());
        params.put("url_path", e.getPath());
        params.put("utm_source", e.getSource());
        params.put("utm_medium", e.getMedium());
        params.put("utm_campaign", e.getCampaign());
        params.put("utm_content", e.getContent());
        params.put("utm_term", e.getTerm());
    }

    @Override
    public Map<String, Object> getParams()
    {
        // Returns the field itself, so a caller that changes the map changes this event.
        return params;
    }

    @NonNull
    @Override
    public String getName()
    {
        return "external_link_open";
    }
}
