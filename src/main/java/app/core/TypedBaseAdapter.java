/*
 * Package-private abstract subtype of TypedBase<T> that adds no members.
 */
package app.core;

abstract class TypedBaseAdapter<T> extends TypedBase<T> {
}
