/*
 * Immutable, serializable record for one suggested food. It carries a suggestion id, food and
 * serving ids, a name, an optional brand, an amount and unit, calories and a language. Equality
 * and hashing compare all nine fields in declaration order, and toString prints them in that order
 * too. Companion holds nothing beyond its two constructors.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class FoodSuggestion implements Serializable {
    /**
     * Created via the marker constructor; the null passed in is unused.
     */
    public static final Companion Companion = new Companion(null);
    private final String suggestionId;
    private final String foodId;
    private final String servingId;
    private final String name;
    private final String brand;
    private final double unitAmount;
    private final String unit;
    private final double calories;
    private final String language;

    /**
     * brand skips the Preconditions2 check that the other strings get, so a null brand is kept as
     * given; unitAmount and calories are not range-checked.
     */
    public FoodSuggestion(String id, String foodId, String servingId, String name, String brand, double unitAmount, String unit, double calories, String language) {
        Preconditions2.checkParameterIsNotNull(id, "id");
        Preconditions2.checkParameterIsNotNull(foodId, "foodId");
        Preconditions2.checkParameterIsNotNull(servingId, "servingId");
        Preconditions2.checkParameterIsNotNull(name, "name");
        Preconditions2.checkParameterIsNotNull(unit, "unit");
        Preconditions2.checkParameterIsNotNull(language, "language");
        this.suggestionId = id;
        this.foodId = foodId;
        this.servingId = servingId;
        this.name = name;
        this.brand = brand;
        this.unitAmount = unitAmount;
        this.unit = unit;
        this.calories = calories;
        this.language = language;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FoodSuggestion) {
                FoodSuggestion foodSuggestion = (FoodSuggestion) obj;
                // Double.compare treats NaN as equal to itself and keeps 0.0 apart from -0.0,
                // which is consistent with the doubleToLongBits hashing below.
                if (Preconditions2.areEqual(this.suggestionId, foodSuggestion.suggestionId) && Preconditions2.areEqual(this.foodId, foodSuggestion.foodId) && Preconditions2.areEqual(this.servingId, foodSuggestion.servingId) && Preconditions2.areEqual(this.name, foodSuggestion.name) && Preconditions2.areEqual(this.brand, foodSuggestion.brand) && Double.compare(this.unitAmount, foodSuggestion.unitAmount) == 0 && Preconditions2.areEqual(this.unit, foodSuggestion.unit) && Double.compare(this.calories, foodSuggestion.calories) == 0 && Preconditions2.areEqual(this.language, foodSuggestion.language)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The running total is multiplied by 31 after each field is added, except that language is
        // added at the end without a multiply. A null string contributes 0.
        String str = this.suggestionId;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.foodId;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.servingId;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.name;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.brand;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        // The long bits are folded into an int by XORing the upper 32 bits onto the lower; 0.0 has
        // all-zero bits and folds to 0.
        long doubleToLongBits = Double.doubleToLongBits(this.unitAmount);
        int i2 = (hashCode + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)))) * 31;
        str = this.unit;
        i2 = (i2 + (str != null ? str.hashCode() : 0)) * 31;
        long doubleToLongBits2 = Double.doubleToLongBits(this.calories);
        hashCode = (i2 + ((int) (doubleToLongBits2 ^ (doubleToLongBits2 >>> 32)))) * 31;
        String str2 = this.language;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        // suggestionId appears as id in the output, after the constructor parameter.
        return "FoodSuggestion(id=" + this.suggestionId + ", foodId=" + this.foodId + ", servingId=" + this.servingId + ", name=" + this.name + ", brand=" + this.brand + ", unitAmount=" + this.unitAmount + ", unit=" + this.unit + ", calories=" + this.calories + ", language=" + this.language + ")";
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Ignores its marker and runs the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
