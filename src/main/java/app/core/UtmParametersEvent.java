/*
 * Immutable event that carries one UTM parameters string. Equality and hashing depend only on that
 * string, so two events with the same text are interchangeable as values.
 */
package app.core;

public final class UtmParametersEvent
{

    private final String parametersData;

    public UtmParametersEvent(String parametersData)
    {
        Preconditions2.checkNotNull(parametersData, "parametersData");
        this.parametersData = parametersData;
    }

    public final String getParametersData()
    {
        return parametersData;
    }

    @Override
    public boolean equals(Object other)
    {
        // A reference to the same object is equal at once. Otherwise only another
        // UtmParametersEvent with equal data matches, and null or other types give false.
        if (this != other)
        {
            if (other instanceof UtmParametersEvent)
            {
                UtmParametersEvent utmparametersevent = (UtmParametersEvent) other;
                if (Preconditions2.areEqual(parametersData, utmparametersevent.parametersData))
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
        // Uses the string's own hash, so equal events always produce equal hashes.
        String data = parametersData;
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
        // For example, data "a=b" prints as UtmParametersEvent(parametersData=a=b).
        return (new StringBuilder()).append("UtmParametersEvent(parametersData=").append(parametersData).append(")").toString();
    }
}
