/*
 * Something that names its log group by a constant string tag, as EmsGroup's constants do.
 */
package app.core;

public interface Tagged {
    String getTag();
}
