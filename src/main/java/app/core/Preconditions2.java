/*
 * Null and equality checks that compiled Kotlin code calls (the kotlin.jvm.internal.Intrinsics
 * names): a failed check throws with the name of the parameter or expression.
 */
package app.core;

public final class Preconditions2 {

    /**
     * No instances; only the static checks are used.
     */
    private Preconditions2() {
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null never are, otherwise
     * first.equals decides.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Failing parameter checks throw IllegalArgumentException naming the parameter.
     */
    public static void checkParameterIsNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter specified as non-null is null: " + name);
        }
    }

    /**
     * Alias of checkParameterIsNotNull with the same message and exception.
     */
    public static void checkNotNullParameter(Object value, String name) {
        checkParameterIsNotNull(value, name);
    }

    public static void checkParameterNotNull(Object value, String name) {
        checkParameterIsNotNull(value, name);
    }

    /**
     * Failing expression checks throw IllegalStateException instead, with the expression text
     * first.
     */
    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        checkExpressionValueIsNotNull(value, expression);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        checkExpressionValueIsNotNull(value, expression);
    }

    public static void checkNotNullExpression(Object value, String expression) {
        checkExpressionValueIsNotNull(value, expression);
    }

    /**
     * The one-argument form throws a bare NullPointerException, whereas the two-argument one
     * throws IllegalStateException with the message.
     */
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Unconditional throw, for call sites that already know the value is null.
     */
    public static void throwNpe() {
        throw new NullPointerException();
    }
}
