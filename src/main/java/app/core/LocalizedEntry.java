/*
 * Describes one catalog entry whose id, texts and two resource indexes are derived once in the
 * constructor from the entry id and category; entries sort by ascending priority.
 */
package app.core;

import android.content.Context;

import java.util.List;
import java.util.Locale;

public class LocalizedEntry implements Comparable {
    public final String id;
    public final String category;
    public final int priority;
    public final List<String> validRegions;
    public final int startIndex;
    public final int endIndex;
    public final String displayName;
    public final String shortName;
    public final String description;

    public LocalizedEntry(String entryId, String category, int priority, List<String> tags, Context context) {

        ResourceIndex resourceIndex = ResourceIndex.getInstance();
        // id keeps the entry's case, e.g. "Rain" in category "nature" gives "nature_Rain", while
        // every lookup below uses "rain", lower-cased with Locale.US so the default locale's case
        // rules don't apply.
        this.id = category + "_" + entryId;
        String lowerCaseId = entryId.toLowerCase(Locale.US);
        this.displayName = NameUtils.getPremiumStringKey(lowerCaseId, category);
        this.category = category;
        this.priority = priority;
        this.validRegions = tags;
        // shortName and description are derived from displayName, so it must be set first.
        this.shortName = NameUtils.getTitleString(displayName, context);
        this.description = NameUtils.getDescriptionString(displayName, context);
        this.startIndex = resourceIndex.getIndex(NameUtils.getPremiumImageName(lowerCaseId, category));
        this.endIndex = resourceIndex.getIndex(NameUtils.getPremiumIconName(lowerCaseId, category));
    }

    @Override
    public int compareTo(Object o) {
        return compareToPriority((LocalizedEntry) o);
    }

    public int compareToPriority(LocalizedEntry another) {
        // Lower priority sorts first, e.g. 2 against 5 returns -3.
        return this.priority - another.priority;
    }
}
