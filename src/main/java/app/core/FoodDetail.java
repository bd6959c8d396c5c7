/*
 * Holds an immutable record of one food item: its id, name, optional brand, language, barcodes and
 * servings, plus deletion and download timestamps. Equality, hashing and toString cover the nine
 * constructor fields, while type is set by the constructor and left out of all three. The nested
 * Companion has no members here and is created once as a static field.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class FoodDetail {
    public static final Companion Companion = new Companion(null);
    private final String id;
    private final String name;
    private final String brand;
    private final String language;
    private final List<String> barcodes;
    private final Serving defaultServing;
    private final int type;
    private final List<Serving> servings;
    private final long deletedAt;
    private final long downloadedAt;

    /**
     * Every reference argument except brand is checked for null before any field is set, so brand
     * is the only reference field that may hold null; deletedAt and downloadedAt are taken as
     * given, with no range check.
     */
    public FoodDetail(String id, String name, String brand, String language, List<String> barcodes, Serving defaultServing, List<Serving> servings, long deletedAt, long downloadedAt) {
        Preconditions2.checkParameterNotNull(id, "id");
        Preconditions2.checkParameterNotNull(name, "name");
        Preconditions2.checkParameterNotNull(language, "language");
        Preconditions2.checkParameterNotNull(barcodes, "barcodes");
        Preconditions2.checkParameterNotNull(defaultServing, "defaultServing");
        Preconditions2.checkParameterNotNull(servings, "servings");
        this.id = id;
        this.name = name;
        this.brand = brand;
        this.language = language;
        this.barcodes = barcodes;
        this.defaultServing = defaultServing;
        this.servings = servings;
        this.deletedAt = deletedAt;
        this.downloadedAt = downloadedAt;
        // type is not a constructor parameter, so every instance gets 14.
        this.type = 14;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FoodDetail) {
                FoodDetail other = (FoodDetail) obj;
                // Fields are compared in declaration order and the check stops at the first
                // mismatch; the two long timestamps are compared with == only after all reference
                // fields match.
                if (Preconditions2.areEqual(this.id, other.id) && Preconditions2.areEqual(this.name, other.name) && Preconditions2.areEqual(this.brand, other.brand) && Preconditions2.areEqual(this.language, other.language) && Preconditions2.areEqual(this.barcodes, other.barcodes) && Preconditions2.areEqual(this.defaultServing, other.defaultServing) && Preconditions2.areEqual(this.servings, other.servings)) {
                    return this.deletedAt == other.deletedAt && this.downloadedAt == other.downloadedAt;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.id;
        // Each field's hash is added to the running total, which is then multiplied by 31, so
        // field order changes the result; a null field adds 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.name;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.brand;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.language;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        List list = this.barcodes;
        hashCode = (hashCode + (list != null ? list.hashCode() : 0)) * 31;
        Serving serving = this.defaultServing;
        hashCode = (hashCode + (serving != null ? serving.hashCode() : 0)) * 31;
        list = this.servings;
        int hashCode2 = list != null ? list.hashCode() : 0;
        // The long timestamps are folded to int by XOR-ing their high 32 bits into the low 32
        // bits, as Long.hashCode does.
        int hashCode3 = (((hashCode + hashCode2) * 31) + ((int) (this.deletedAt ^ (this.deletedAt >>> 32)))) * 31;
        hashCode2 = (int) (this.downloadedAt ^ (this.downloadedAt >>> 32));
        return hashCode3 + hashCode2;
    }

    @Override
    public String toString() {
        return "FoodDetail(id=" + this.id + ", name=" + this.name + ", brand=" + this.brand + ", language=" + this.language + ", barcodes=" + this.barcodes + ", defaultServing=" + this.defaultServing + ", servings=" + this.servings + ", deletedAt=" + this.deletedAt + ", downloadedAt=" + this.downloadedAt + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Delegates to the private constructor; the marker argument is ignored, and the static
         * field passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
