/*
 * An abstract base with no members, passed through to parsers and generators.
 */
package app.core;

public abstract class ObjectCodec {
    protected ObjectCodec() {
    }
}
