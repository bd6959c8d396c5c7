/*
 * Serializable value object for one serving: id, unit, initial unit amount, nutrients and a
 * deletion timestamp, plus a mutable unitAmount that starts equal to the initial amount. equals,
 * hashCode and toString cover only the five constructor values; unitAmount is left out of all
 * three, so two servings that differ only in it compare equal and hash alike. Only the id has a
 * getter here.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.dradatro.android.network.nutrition.domain.Nutrients;

import java.io.Serializable;

public final class Serving implements Serializable
{
    public static final Serving.Companion Companion = new Serving.Companion((DefaultConstructorMarker) null);

    private final String servingId;
    private final String unit;
    private final double initialUnitAmount;
    private Nutrients nutrients;
    private final long deletedAt;
    private double unitAmount;

    public final String getId()
    {
        return this.servingId;
    }

    public Serving(final String id, final String unit, final double initialUnitAmount, final Nutrients nutrients, final long deletedAt)
    {
        super();
        // id and nutrients go through the null check; unit is stored without one and may be null.
        Preconditions2.checkParameterIsNotNull(id, "id");
        Preconditions2.checkParameterIsNotNull(nutrients, "nutrients");

        this.servingId = id;
        this.unit = unit;
        this.initialUnitAmount = initialUnitAmount;
        this.nutrients = nutrients;
        this.deletedAt = deletedAt;

        // unitAmount begins as a copy of the final initialUnitAmount, which keeps the starting
        // value.
        this.unitAmount = this.initialUnitAmount;
    }

    public boolean equals(final Object other)
    {
        boolean equal;
        if (this != other)
        {
            compare:
            {
                if (other instanceof Serving)
                {
                    Serving otherServing = (Serving) other;
                    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0,
                    // which plain == would not.
                    if (Preconditions2.areEqual(this.servingId, otherServing.servingId) && Preconditions2.areEqual(this.unit, otherServing.unit) && Double.compare(this.initialUnitAmount, otherServing.initialUnitAmount) == 0 && Preconditions2.areEqual(this.nutrients, otherServing.nutrients) && this.deletedAt == otherServing.deletedAt)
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
        String text = this.servingId;
        int result = (text != null ? text.hashCode() : 0) * 31;
        text = this.unit;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        // Each 64-bit value is folded to int by xoring its high and low halves, e.g. deletedAt
        // 4294967296 (2^32) contributes 1, and deletedAt 0 contributes 0.
        long longValue = Double.doubleToLongBits(this.initialUnitAmount);
        result = (result + (int) (longValue ^ longValue >>> 32)) * 31;
        Nutrients nutrientsValue = this.nutrients;
        result = (result + (nutrientsValue != null ? nutrientsValue.hashCode() : 0)) * 31;
        longValue = this.deletedAt;
        result += (int) (longValue ^ longValue >>> 32);
        return result;
    }

    public String toString()
    {
        return "Serving(id=" + this.servingId + ", unit=" + this.unit + ", initialUnitAmount=" + this.initialUnitAmount + ", nutrients=" + this.nutrients + ", deletedAt=" + this.deletedAt + ")";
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
