/*
 * Generic helpers that find an element in an array by equals and read the last item of a list.
 */
package app.core;

import java.util.List;

public class ArrayUtils {
    public static <T> boolean contains (T[] array, T element) {
        return indexOf(array, element) != -1;
    }

    /**
     * Returns null for a null or empty list, which a caller can't tell apart from a list whose
     * last item is null.
     */
    public static <T> T last(List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        return list.get(list.size() - 1);
    }

    /**
     * Linear scan by equals that skips null entries; a null array or a null element gives -1.
     * Example: ["a", null, "b"] searched for "b" returns 2.
     */
    public static <T> int indexOf (T[] array, T element) {
        int componentAt = -1;
        if (array != null && element != null) {
            componentAt = 0;

            if (element instanceof String) {
                for (T stringElement : array) {
                    if (stringElement != null && stringElement.equals(element)) {
                        return componentAt;
                    }
                    ++componentAt;
                }
            } else {
                for (T stringElement : array) {
                    if (stringElement != null && stringElement.equals(element)) {
                        return componentAt;
                    }
                    ++componentAt;
                }
            }
            // Reached only when nothing matched, after the counter has run up to the array length,
            // so it is reset to -1.
            componentAt = -1;
        }
        return componentAt;
    }


}
