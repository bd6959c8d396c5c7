/*
 * Contract for objects that accept LoadCallback listeners through addListener.
 */
package app.core;

public interface CallbackRegistry {

    public void addListener(LoadCallback listener);

}
