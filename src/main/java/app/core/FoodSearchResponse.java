/*
 * Immutable holder for a food search reply: the result list, an overall count, an algorithm
 * version string and a next-link string. The constructor checks the list and both strings for null
 * through Preconditions2. equals, hashCode and toString all cover the same four fields, so two
 * responses built from equal values compare equal and hash alike.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class FoodSearchResponse
{
    /**
     * The companion carries no state; its public constructor only takes a marker argument, passed
     * here as null, and delegates to the private one.
     */
    public static final FoodSearchResponse.Companion Companion = new FoodSearchResponse.Companion((DefaultConstructorMarker) null);
    private final List<FoodSearchResult> foodSearchResults;
    private final int overallCount;
    private final String searchAlgorithmVersion;
    private final String nextLink;

    public FoodSearchResponse(final List<FoodSearchResult> foodSearchResults, final int overallCount, final String searchAlgorithmVersion, final String nextLink)
    {
        super();
        Preconditions2.checkParameterIsNotNull(foodSearchResults, "foodSearchResults");
        Preconditions2.checkParameterIsNotNull(searchAlgorithmVersion, "searchAlgorithmVersion");
        Preconditions2.checkParameterIsNotNull(nextLink, "nextLink");
        this.foodSearchResults = foodSearchResults;
        this.overallCount = overallCount;
        this.searchAlgorithmVersion = searchAlgorithmVersion;
        this.nextLink = nextLink;
    }

    public boolean equals(final Object other)
    {
        boolean equal;
        if (this != other)
        {
            // The labelled block lets a full match break out to the shared true return; a
            // mismatch, or an argument that is not a FoodSearchResponse (null included, since
            // instanceof is false for null), reaches return false.
            compare:
            {
                if (other instanceof FoodSearchResponse)
                {
                    FoodSearchResponse otherResponse = (FoodSearchResponse) other;
                    if (Preconditions2.areEqual(this.foodSearchResults, otherResponse.foodSearchResults) && this.overallCount == otherResponse.overallCount && Preconditions2.areEqual(this.searchAlgorithmVersion, otherResponse.searchAlgorithmVersion) && Preconditions2.areEqual(this.nextLink, otherResponse.nextLink))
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
        List<FoodSearchResult> list = this.foodSearchResults;
        // Fields are folded with multiplier 31 in declaration order, null contributing 0; e.g. an
        // empty list (hash 1) and count 3 give (1*31+3)*31 = 1054 before the two strings are
        // added, with int overflow wrapping silently.
        int result = ((list != null ? list.hashCode() : 0) * 31 + this.overallCount) * 31;
        String text = this.searchAlgorithmVersion;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.nextLink;
        result += text != null ? text.hashCode() : 0;
        return result;
    }

    public String toString()
    {
        return "FoodSearchResponse(foodSearchResults=" + this.foodSearchResults + ", overallCount=" + this.overallCount + ", searchAlgorithmVersion=" + this.searchAlgorithmVersion + ", nextLink=" + this.nextLink + ")";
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
