/*
 * Contract for a key-value store in which each load and save names the value's class.
 */
package app.core;

public interface Storage {

    <T> T loadProperty(String key, Class<T> elementType);

    void removeProperty(String key);

    <T> void saveProperty(String key, Class<T> elementType, T value);

    boolean hasProperty(String key);

}
