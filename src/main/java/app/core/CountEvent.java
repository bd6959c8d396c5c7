/*
 * SampleBase subclass with no members of its own; only its type tells it apart.
 */
package app.core;

public class CountEvent extends SampleBase {
}
