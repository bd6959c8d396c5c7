/*
 * Immutable event that carries one attribution string. Two events are equal and hash alike when
 * their strings match, so instances can serve as values in sets, in maps or in duplicate checks.
 */
package app.core;

public final class AttributionChangedEvent
{

    private final String attributionData;

    public AttributionChangedEvent(String attributionData)
    {
        Preconditions2.checkNotNull(attributionData, "attributionData");
        this.attributionData = attributionData;
    }

    public final String getAttributionData()
    {
        return attributionData;
    }

    @Override
    public boolean equals(Object other)
    {
        // A reference to the same object is equal at once. Otherwise only another
        // AttributionChangedEvent whose data compares equal matches, and null or any other type
        // gives false.
        if (this != other)
        {
            if (other instanceof AttributionChangedEvent)
            {
                AttributionChangedEvent attributionchangedevent = (AttributionChangedEvent) other;
                if (Preconditions2.areEqual(attributionData, attributionchangedevent.attributionData))
                {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // The hash is the string's own hash, for example data "abc" gives "abc".hashCode(), so
        // equal events hash the same.
        String data = attributionData;
        int hash;
        if (data != null)
        {
            hash = data.hashCode();
        } else
        {
            hash = 0;
        }
        return hash;
    }

    @Override
    public String toString()
    {
        // For example, data "x" prints as AttributionChangedEvent(attributionData=x).
        return (new StringBuilder()).append("AttributionChangedEvent(attributionData=").append(attributionData).append(")").toString();
    }
}
