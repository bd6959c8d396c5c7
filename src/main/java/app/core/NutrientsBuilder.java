/*
 * Collects seventeen optional nutrient amounts, either through chained setters or in bulk from a
 * string-keyed map, and turns them into a Nutrients object in build. Each setter stores its
 * argument and returns the same builder, so calls can be chained and a later call overwrites an
 * earlier one. build multiplies every non-null amount by scale and passes null through for
 * nutrients that were never given, so "unknown" stays distinct from zero.
 */
package app.core;

import com.dradatro.android.network.nutrition.domain.Nutrients;

import java.util.Map;

public final class NutrientsBuilder
{
    /**
     * Boxed Double so null can mean the nutrient was not supplied; build keeps such entries null
     * rather than turning them into 0.0.
     */
    private Double calcium;
    private Double calories;
    private Double carbohydrate;
    private Double cholesterol;
    private Double fat;
    private Double fiber;
    private Double iron;
    private Double monounsaturatedFat;
    private Double transFat;
    private Double polyunsaturatedFat;
    private Double potassium;
    private Double protein;
    private Double saturatedFat;
    private Double sodium;
    private Double sugar;
    private Double vitaminA;
    private Double vitaminC;
    /**
     * Nothing in this class assigns scale after initialization, so the multiply in build leaves
     * each amount unchanged, e.g. fat 12.5 becomes 12.5 * 1.0 = 12.5.
     */
    private double scale = 1.0D;

    /**
     * Reads all seventeen snake_case keys such as "trans_fat" or "vitamin_a"; a key that is
     * missing makes Map.get return null, which clears that nutrient and overwrites any value set
     * earlier. Keys outside these seventeen are ignored, and the map itself must pass the null
     * check.
     */
    public final NutrientsBuilder setNutrientsFromMap(Map<String, Double> nutrients)
    {
        Preconditions2.checkParameterIsNotNull(nutrients, "nutrients");

        setCalories(nutrients.get("calories"));
        setProtein(nutrients.get("protein"));
        setCarbohydrate(nutrients.get("carbohydrate"));
        setCholesterol(nutrients.get("cholesterol"));
        setFat(nutrients.get("fat"));
        setFiber(nutrients.get("fiber"));
        setIron(nutrients.get("iron"));
        setMonounsaturatedFat(nutrients.get("monounsaturated_fat"));
        setTransFat(nutrients.get("trans_fat"));
        setPolyunsaturatedFat(nutrients.get("polyunsaturated_fat"));
        setPotassium(nutrients.get("potassium"));
        setCalcium(nutrients.get("calcium"));
        setSaturatedFat(nutrients.get("saturated_fat"));
        setSodium(nutrients.get("sodium"));
        setSugar(nutrients.get("sugar"));
        setVitaminA(nutrients.get("vitamin_a"));
        setVitaminC(nutrients.get("vitamin_c"));

        return this;
    }

    /**
     * Passing null clears the nutrient, so build passes null for it; the same holds for every
     * setter below.
     */
    public final NutrientsBuilder setCalcium(Double calcium)
    {
        this.calcium = calcium;
        return this;
    }

    public final NutrientsBuilder setCalories(Double calories)
    {
        this.calories = calories;
        return this;
    }

    public final NutrientsBuilder setCarbohydrate(Double carbohydrate)
    {
        this.carbohydrate = carbohydrate;
        return this;
    }

    public final NutrientsBuilder setCholesterol(Double cholesterol)
    {
        this.cholesterol = cholesterol;
        return this;
    }

    public final NutrientsBuilder setFat(Double fat)
    {
        this.fat = fat;
        return this;
    }

    public final NutrientsBuilder setFiber(Double fiber)
    {
        this.fiber = fiber;
        return this;
    }

    public final NutrientsBuilder setIron(Double iron)
    {
        this.iron = iron;
        return this;
    }

    public final NutrientsBuilder setMonounsaturatedFat(Double monounsaturatedFat)
    {
        this.monounsaturatedFat = monounsaturatedFat;
        return this;
    }

    public final NutrientsBuilder setTransFat(Double transFat)
    {
        this.transFat = transFat;
        return this;
    }

    public final NutrientsBuilder setPolyunsaturatedFat(Double polyunsaturatedFat)
    {
        this.polyunsaturatedFat = polyunsaturatedFat;
        return this;
    }

    public final NutrientsBuilder setPotassium(Double potassium)
    {
        this.potassium = potassium;
        return this;
    }

    public final NutrientsBuilder setProtein(Double protein)
    {
        this.protein = protein;
        return this;
    }

    public final NutrientsBuilder setSaturatedFat(Double saturatedFat)
    {
        this.saturatedFat = saturatedFat;
        return this;
    }

    public final NutrientsBuilder setSodium(Double sodium)
    {
        this.sodium = sodium;
        return this;
    }

    public final NutrientsBuilder setSugar(Double sugar)
    {
        this.sugar = sugar;
        return this;
    }

    public final NutrientsBuilder setVitaminA(Double vitaminA)
    {
        this.vitaminA = vitaminA;
        return this;
    }

    public final NutrientsBuilder setVitaminC(Double vitaminC)
    {
        this.vitaminC = vitaminC;
        return this;
    }

    /**
     * The null test before each multiply avoids unboxing a null Double, which would throw
     * NullPointerException. The arguments are positional, so their order must stay the order the
     * Nutrients constructor expects, which is not the order setNutrientsFromMap uses.
     */
    public final Nutrients build()
    {
        // Every value that is set gets multiplied by the scale factor
        return new Nutrients(
                calcium != null ? calcium * scale : null,
                calories != null ? calories * scale : null,
                carbohydrate != null ? carbohydrate * scale : null,
                cholesterol != null ? cholesterol * scale : null,
                fat != null ? fat * scale : null,
                fiber != null ? fiber * scale : null,
                iron != null ? iron * scale : null,
                monounsaturatedFat != null ? monounsaturatedFat * scale : null,
                transFat != null ? transFat * scale : null,
                polyunsaturatedFat != null ? polyunsaturatedFat * scale : null,
                potassium != null ? potassium * scale : null,
                protein != null ? protein * scale : null,
                saturatedFat != null ? saturatedFat * scale : null,
                sodium != null ? sodium * scale : null,
                sugar != null ? sugar * scale : null,
                vitaminA != null ? vitaminA * scale : null,
                vitaminC != null ? vitaminC * scale : null
        );
    }
}
