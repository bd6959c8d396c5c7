/*
 * Declares a SampleBase subclass that adds no fields or methods.
 */
package app.core;

public class EmptyBase extends SampleBase {
}
