/*
 * Declares a BaseObject subclass that adds no fields or methods.
 */
package app.core;

public class EmptyBase extends BaseObject {
}
