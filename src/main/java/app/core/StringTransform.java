package app.core;

/**
 * {@link StringTransform} transforms one string into another.
 */
public interface StringTransform {

    /**
     * Transform string.
     *
     * @param s string to transform
     * @return transformed string
     */
    String apply(String s);
}
