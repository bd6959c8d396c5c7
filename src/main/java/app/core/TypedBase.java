/*
 * Generic base typed by its element type T; TypedBaseAdapter derives from it and uses no members
 * of its own.
 */
package app.core;

abstract class TypedBase<T> {
}
