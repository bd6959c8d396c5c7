/*
 * Base of the list presenters: ContentChangeObserver calls onContentChanged whenever the observed
 * content changes, and each presenter decides how to reload.
 */
package app.core;

public abstract class BaseListPresenter {

    public abstract void onContentChanged();
}
