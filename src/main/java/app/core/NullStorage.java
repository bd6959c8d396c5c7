/*
 * A Storage that keeps nothing: saves and removals are ignored, every load returns null and
 * hasProperty is false for any key.
 */
package app.core;

public class NullStorage implements Storage {
    @Override
    public <T> T loadProperty(String key, Class<T> elementType) {
        return null;
    }

    @Override
    public void removeProperty(String key) {

    }

    @Override
    public <T> void saveProperty(String key, Class<T> elementType, T value) {

    }

    @Override
    public boolean hasProperty(String key) {
        return false;
    }

}
