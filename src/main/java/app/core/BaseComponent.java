/*
 * Base class of TracedBase, the component that keeps a Kotlin companion object; the tree uses no
 * members of its own.
 */
package app.core;

public abstract class BaseComponent {
}
