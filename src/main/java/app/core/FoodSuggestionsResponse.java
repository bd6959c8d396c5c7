/*
 * Immutable holder for a food suggestions reply: the suggestion list, an overall count, an
 * algorithm version string and a next-link string. The constructor checks the list and both
 * strings for null through Preconditions2 before storing them. equals, hashCode and toString are
 * all built from these same four fields, so equal contents give equal objects and equal hashes.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class FoodSuggestionsResponse
{
    /**
     * Stateless companion; the marker argument is passed as null and only selects the public
     * constructor.
     */
    public static final FoodSuggestionsResponse.Companion Companion = new FoodSuggestionsResponse.Companion((DefaultConstructorMarker) null);
    public static final String DEFAULT_VERSION = "0.0";
    private final List<FoodSuggestion> foodSuggestions;
    private final int overallCount;
    private final String suggestionAlgorithmVersion;
    private final String nextLink;

    public FoodSuggestionsResponse(final List<FoodSuggestion> foodSuggestions, final int overallCount, final String suggestionAlgorithmVersion, final String nextLink)
    {
        super();
        Preconditions2.checkParameterIsNotNull(foodSuggestions, "foodSuggestions");
        Preconditions2.checkParameterIsNotNull(suggestionAlgorithmVersion, "suggestionAlgorithmVersion");
        Preconditions2.checkParameterIsNotNull(nextLink, "nextLink");
        this.foodSuggestions = foodSuggestions;
        this.overallCount = overallCount;
        this.suggestionAlgorithmVersion = suggestionAlgorithmVersion;
        this.nextLink = nextLink;
    }

    public boolean equals(final Object other)
    {
        boolean equal;
        if (this != other)
        {
            // A match on all four fields breaks out of the labelled block to return true; any
            // other argument, including null or an object of another class, falls to return false.
            compare:
            {
                if (other instanceof FoodSuggestionsResponse)
                {
                    FoodSuggestionsResponse otherResponse = (FoodSuggestionsResponse) other;
                    // The list, version and link go through Preconditions2.areEqual, while the
                    // count is a primitive int and is compared with ==.
                    if (Preconditions2.areEqual(this.foodSuggestions, otherResponse.foodSuggestions) && this.overallCount == otherResponse.overallCount && Preconditions2.areEqual(this.suggestionAlgorithmVersion, otherResponse.suggestionAlgorithmVersion) && Preconditions2.areEqual(this.nextLink, otherResponse.nextLink))
                    {
                        break compare;
                    }
                }
                equal = false;
                return equal;
            }
        }
        equal = true;
        return equal;
    }

    public int hashCode()
    {
        List<FoodSuggestion> list = this.foodSuggestions;
        // Hash is a 31-multiplier fold in field order with 0 for null; e.g. an empty list (hash 1)
        // with count 2 gives (1*31+2)*31 = 1023 before the version and link hashes are added.
        int result = ((list != null ? list.hashCode() : 0) * 31 + this.overallCount) * 31;
        String text = this.suggestionAlgorithmVersion;
        int result1 = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.nextLink;
        result = result1 + (text != null ? text.hashCode() : 0);
        return result;
    }

    public String toString()
    {
        return "FoodSuggestionsResponse(foodSuggestions=" + this.foodSuggestions + ", overallCount=" + this.overallCount + ", suggestionAlgorithmVersion=" + this.suggestionAlgorithmVersion + ", nextLink=" + this.nextLink + ")";
    }

    public static final class Companion
    {
        private Companion()
        {
        }

        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
    }
}
