/*
 * Sets array[0..count) to character; count must fit within the array.
 */
package app.core;

public class ArrayFill {
    public static void fill(char[] array, char character, int count) {
        for (int i = 0; i < count; ++i) {
            array[i] = character;
        }
    }
}
