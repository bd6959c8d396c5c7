/*
 * Contract for anything that reports a name through getName.
 */
package app.core;

public interface Labeled {
    String getName();
}
