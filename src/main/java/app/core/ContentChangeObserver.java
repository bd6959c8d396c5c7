/*
 * Forwards every content change notification to the BaseListPresenter by calling onContentChanged,
 * whether or not the change was self-caused.
 */
package app.core;

import android.database.ContentObserver;
import android.os.Handler;

class ContentChangeObserver extends ContentObserver {
	
	private final BaseListPresenter callback;
	
	public ContentChangeObserver(final Handler handler, final BaseListPresenter callback) {
		super(handler);
		this.callback = callback;
	}
	
	@Override
	public boolean deliverSelfNotifications() {
		// Returning false tells the framework this observer does not want notifications for
		// changes it caused itself.
		return false;
	}

	/**
	 * Ignores the "selfChange"
     * {@inheritDoc}
	 */
	@Override
	public void onChange(final boolean selfChange) {
		callback.onContentChanged();
	}
	
}
