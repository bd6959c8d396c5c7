/*
 * Declares a two-way conversion between values of type T and strings.
 */
package app.core;

public interface Converter2<T> {
    String format(T value);

    T parse(String str);
}
