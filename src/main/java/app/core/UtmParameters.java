/*
 * Holds the five UTM values of a campaign link and writes them out as a query string. The values
 * are set in the constructors and changed through the setters. Each value goes through
 * Preconditions2.checkNotNullParameter before it is stored.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UtmParameters {

    private String source;
    private String medium;
    private String campaign;
    private String content;
    private String term;

    public UtmParameters(String source, String medium, String campaign, String content, String term) {
        Preconditions2.checkNotNullParameter(source, "source");
        Preconditions2.checkNotNullParameter(medium, "medium");
        Preconditions2.checkNotNullParameter(campaign, "campaign");
        Preconditions2.checkNotNullParameter(content, "content");
        Preconditions2.checkNotNullParameter(term, "term");
        this.source = source;
        this.medium = medium;
        this.campaign = campaign;
        this.content = content;
        this.term = term;
    }

    /**
     * Each set bit of defaults replaces one argument with an empty string: 1 source, 2 medium, 4
     * campaign, 8 content, 16 term. For example, defaults = 5 (1|4) replaces source and campaign
     * and keeps the passed medium, content and term. The marker is never read.
     */
    public UtmParameters(String source, String medium, String campaign, String content, String term, int defaults,
            DefaultConstructorMarker marker) {
        this((defaults & 1) != 0 ? "" : source,
                (defaults & 2) != 0 ? "" : medium,
                (defaults & 4) != 0 ? "" : campaign,
                (defaults & 8) != 0 ? "" : content,
                (defaults & 16) != 0 ? "" : term);
    }

    public final void setSource(String source) {
        Preconditions2.checkNotNullParameter(source, "<set-?>");
        this.source = source;
    }

    public final void setMedium(String medium) {
        Preconditions2.checkNotNullParameter(medium, "<set-?>");
        this.medium = medium;
    }

    public final void setCampaign(String campaign) {
        Preconditions2.checkNotNullParameter(campaign, "<set-?>");
        this.campaign = campaign;
    }

    public final void setContent(String content) {
        Preconditions2.checkNotNullParameter(content, "<set-?>");
        this.content = content;
    }

    public final void setTerm(String term) {
        Preconditions2.checkNotNullParameter(term, "<set-?>");
        this.term = term;
    }

    public String toString() {
        // Joins the fields in a fixed order without any encoding. For example, source "news",
        // medium "email", campaign "spring", content "top" and term "sleep" give
        // utm_source=news&utm_medium=email&utm_campaign=spring&utm_content=top&utm_term=sleep.
        return "utm_source=" + this.source + "&utm_medium=" + this.medium + "&utm_campaign=" + this.campaign
                + "&utm_content=" + this.content + "&utm_term=" + this.term;
    }
}
