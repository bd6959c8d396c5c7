/*
 * Holds an immutable set of seventeen optional nutrient amounts and lets it travel between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must agree on one fixed
 * sequence of values, and that sequence is not the field or constructor-argument order. CREATOR is
 * the entry point the platform calls to rebuild an instance from a parcel. equals, hashCode and
 * toString each take all seventeen fields into account.
 */
package com.dradatro.android.network.nutrition.domain;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.core.Preconditions2;

public final class Nutrients implements Parcelable {
    
    /**
     * Every amount is a nullable boxed Double; null marks an absent value and is kept as null
     * through parceling, equality, hashing and toString.
     */
    private final Double calcium;
    private final Double calories;
    private final Double carbohydrate;
    private final Double cholesterol;
    private final Double fat;
    private final Double fiber;
    private final Double iron;
    private final Double monounsaturatedFat;
    private final Double transFat;
    private final Double polyunsaturatedFat;
    private final Double potassium;
    private final Double protein;
    private final Double saturatedFat;
    private final Double sodium;
    private final Double sugar;
    private final Double vitaminA;
    private final Double vitaminC;

    /**
     * Arguments are taken in field declaration order, which differs from the parcel order, so
     * positional callers must follow this signature rather than writeToParcel.
     */
    public Nutrients(Double calcium, Double calories, Double carbohydrate, Double cholesterol, Double fat, Double fiber, Double iron, Double monounsaturatedFat, Double transFat, Double polyunsaturatedFat, Double potassium, Double protein, Double saturatedFat, Double sodium, Double sugar, Double vitaminA, Double vitaminC) {
        this.calcium = calcium;
        this.calories = calories;
        this.carbohydrate = carbohydrate;
        this.cholesterol = cholesterol;
        this.fat = fat;
        this.fiber = fiber;
        this.iron = iron;
        this.monounsaturatedFat = monounsaturatedFat;
        this.transFat = transFat;
        this.polyunsaturatedFat = polyunsaturatedFat;
        this.potassium = potassium;
        this.protein = protein;
        this.saturatedFat = saturatedFat;
        this.sodium = sodium;
        this.sugar = sugar;
        this.vitaminA = vitaminA;
        this.vitaminC = vitaminC;
    }

    /**
     * Writes the seventeen values in a fixed sequence starting with calories, carbohydrate and
     * protein. writeValue tags each entry with its type, so null entries are written too and keep
     * their slot. Any change here must be mirrored in the Parcel constructor, or every later field
     * is read into the wrong nutrient.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Preconditions2.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeValue(this.calories);
        parcel.writeValue(this.carbohydrate);
        parcel.writeValue(this.protein);
        parcel.writeValue(this.fat);
        parcel.writeValue(this.saturatedFat);
        parcel.writeValue(this.monounsaturatedFat);
        parcel.writeValue(this.polyunsaturatedFat);
        parcel.writeValue(this.transFat);
        parcel.writeValue(this.calcium);
        parcel.writeValue(this.cholesterol);
        parcel.writeValue(this.fiber);
        parcel.writeValue(this.iron);
        parcel.writeValue(this.potassium);
        parcel.writeValue(this.sodium);
        parcel.writeValue(this.sugar);
        parcel.writeValue(this.vitaminA);
        parcel.writeValue(this.vitaminC);
    }
    
    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors,
     * which fits because only Double values are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    
    public static final class Companion {
        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    } 
    
    // Reads the values in the same order as writeToParcel writes them.
    public Nutrients(Parcel parcel) {
        Preconditions2.checkParameterIsNotNull(parcel, "parcel");
        // double.class is a primitive type, whose getClassLoader() returns null; readValue needs
        // no loader for the Double entries that writeToParcel writes.
        Object value = parcel.readValue(double.class.getClassLoader());
        // The instanceof test maps a null entry, or any value that is not a Double, to null
        // instead of throwing ClassCastException; e.g. a slot written from a null calories field
        // comes back as a null calories.
        this.calories = value instanceof Double ? (Double) value : (Double) null;
        value = parcel.readValue(double.class.getClassLoader());
        this.carbohydrate = value instanceof Double ? (Double) value : (Double) null;
        value = parcel.readValue(double.class.getClassLoader());
        this.protein = value instanceof Double ? (Double) value : (Double) null;
        value = parcel.readValue(double.class.getClassLoader());
        this.fat = value instanceof Double ? (Double) value : (Double) null;
        value = parcel.readValue(double.class.getClassLoader());
        this.saturatedFat = value instanceof Double ? (Double) value : (Double) null;
        value = parcel.readValue(double.class.getClassLoader());
        this.monounsaturatedFat = value instanceof Double ? (Double) value : (Double) null;
        value = parcel.readValue(double.class.getClassLoader());
        this.polyunsaturatedFat = value instanceof Double ? (Double) value : (Double) null;
        value = parcel.readValue(double.class.getClassLoader());
        this.transFat = value instanceof Double ? (Double) value : (Double) null;
        value = parcel.readValue(double.class.getClassLoader());
        this.calcium = value instanceof Double ? (Double) value : (Double) null;
        value = parcel.readValue(double.class.getClassLoader());
        this.cholesterol = value instanceof Double ? (Double) value : (Double) null;
        value = parcel.readValue(double.class.getClassLoader());
        this.fiber = value instanceof Double ? (Double) value : (Double) null;
        value = parcel.readValue(double.class.getClassLoader());
        this.iron = value instanceof Double ? (Double) value : (Double) null;
        value = parcel.readValue(double.class.getClassLoader());
        this.potassium = value instanceof Double ? (Double) value : (Double) null;
        value = parcel.readValue(double.class.getClassLoader());
        this.sodium = value instanceof Double ? (Double) value : (Double) null;
        value = parcel.readValue(double.class.getClassLoader());
        this.sugar = value instanceof Double ? (Double) value : (Double) null;
        value = parcel.readValue(double.class.getClassLoader());
        this.vitaminA = value instanceof Double ? (Double) value : (Double) null;
        value = parcel.readValue(double.class.getClassLoader());
        this.vitaminC = value instanceof Double ? (Double) value : (Double) null;
    }
    
    /**
     * The platform calls createFromParcel to rebuild an instance and newArray to size typed
     * arrays; the raw Creator is cast to Parcelable.Creator<Nutrients>, and each value it creates
     * is a Nutrients.
     */
    public static final Parcelable.Creator<Nutrients> CREATOR = (Parcelable.Creator) (new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.readNutrients(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            // Returns an array of i null slots typed as Nutrients[], so callers can store it as
            // such; e.g. i = 3 gives three nulls.
            return new Nutrients[i];
        }

        // Passes the parcel straight to the Parcel constructor, so the reading order lives only
        // there.
        public Nutrients readNutrients(Parcel parcel) {
            Preconditions2.checkParameterIsNotNull(parcel, "parcel");
            return new Nutrients(parcel);
        }
    });

    /**
     * Equal when obj is this same reference, or when it is a Nutrients whose seventeen fields each
     * pass Preconditions2.areEqual against the matching field here; a null obj or any other type
     * gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Nutrients) {
                Nutrients nutrients = (Nutrients) obj;
                if (Preconditions2.areEqual(calcium, nutrients.calcium)
                        && Preconditions2.areEqual(calories, nutrients.calories)
                        && Preconditions2.areEqual(carbohydrate, nutrients.carbohydrate)
                        && Preconditions2.areEqual(cholesterol, nutrients.cholesterol)
                        && Preconditions2.areEqual(fat, nutrients.fat)
                        && Preconditions2.areEqual(fiber, nutrients.fiber)
                        && Preconditions2.areEqual(iron, nutrients.iron)
                        && Preconditions2.areEqual(monounsaturatedFat, nutrients.monounsaturatedFat)
                        && Preconditions2.areEqual(transFat, nutrients.transFat)
                        && Preconditions2.areEqual(polyunsaturatedFat, nutrients.polyunsaturatedFat)
                        && Preconditions2.areEqual(potassium, nutrients.potassium)
                        && Preconditions2.areEqual(protein, nutrients.protein)
                        && Preconditions2.areEqual(saturatedFat, nutrients.saturatedFat)
                        && Preconditions2.areEqual(sodium, nutrients.sodium)
                        && Preconditions2.areEqual(sugar, nutrients.sugar)
                        && Preconditions2.areEqual(vitaminA, nutrients.vitaminA)
                        && Preconditions2.areEqual(vitaminC, nutrients.vitaminC)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Folds the fields in declaration order as result = 31 * result + h, where h is the field's
     * Double.hashCode or 0 when null, letting int overflow wrap. E.g. all fields null gives 0, and
     * only vitaminA = x set gives 31 * x.hashCode(), because every earlier step adds 0 and
     * vitaminC adds 0 after the last multiply.
     */
    @Override
    public int hashCode() {
        int result = calcium != null ? calcium.hashCode() : 0;
        result = (31 * result) + (calories != null ? calories.hashCode() : 0);
        result = (31 * result) + (carbohydrate != null ? carbohydrate.hashCode() : 0);
        result = (31 * result) + (cholesterol != null ? cholesterol.hashCode() : 0);
        result = (31 * result) + (fat != null ? fat.hashCode() : 0);
        result = (31 * result) + (fiber != null ? fiber.hashCode() : 0);
        result = (31 * result) + (iron != null ? iron.hashCode() : 0);
        result = (31 * result) + (monounsaturatedFat != null ? monounsaturatedFat.hashCode() : 0);
        result = (31 * result) + (transFat != null ? transFat.hashCode() : 0);
        result = (31 * result) + (polyunsaturatedFat != null ? polyunsaturatedFat.hashCode() : 0);
        result = (31 * result) + (potassium != null ? potassium.hashCode() : 0);
        result = (31 * result) + (protein != null ? protein.hashCode() : 0);
        result = (31 * result) + (saturatedFat != null ? saturatedFat.hashCode() : 0);
        result = (31 * result) + (sodium != null ? sodium.hashCode() : 0);
        result = (31 * result) + (sugar != null ? sugar.hashCode() : 0);
        result = (31 * result) + (vitaminA != null ? vitaminA.hashCode() : 0);
        result = (31 * result) + (vitaminC != null ? vitaminC.hashCode() : 0);
        return result;
    }

    /**
     * Lists every field in declaration order and prints null for absent values, e.g.
     * Nutrients(calcium=null, calories=120.0, ...).
     */
    @Override
    public String toString() {
        return "Nutrients(calcium=" + calcium + ", calories=" + calories + ", carbohydrate=" + carbohydrate + ", cholesterol=" + cholesterol + ", fat=" + fat + ", fiber=" + fiber + ", iron=" + iron + ", monounsaturatedFat=" + monounsaturatedFat + ", transFat=" + transFat + ", polyunsaturatedFat=" + polyunsaturatedFat + ", potassium=" + potassium + ", protein=" + protein + ", saturatedFat=" + saturatedFat + ", sodium=" + sodium + ", sugar=" + sugar + ", vitaminA=" + vitaminA + ", vitaminC=" + vitaminC + ")";
    }

}
