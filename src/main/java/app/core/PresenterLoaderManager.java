/*
 * Keeps a presenter inside a support-library Loader so that the LoaderManager, not the screen,
 * holds it, and hands it back to the screen through the factory. init or initLoader registers this
 * object as the loader callbacks; onCreateLoader asks the factory for a new presenter, the loader
 * returns it from loadInBackground, and onLoadFinished passes it to deliverPresenter while the
 * host is still attached.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

public class PresenterLoaderManager<T extends BasePresenter> implements LoaderManager.LoaderCallbacks {
	private final LoaderHost host;
	private final PresenterFactory<T> factory;

	public PresenterLoaderManager(FragmentActivity activity, PresenterFactory<T> factory) {
		this.host = new ActivityHost(activity);
		this.factory = factory;
	}

	public PresenterLoaderManager(Fragment fragment, PresenterFactory<T> factory) {
		this.host = new FragmentHost(fragment);
		this.factory = factory;
	}

	public boolean init() {
		return this.initLoader(0);
	}

	/**
	 * Returns false without registering when the host yields no loader manager, for example after
	 * its screen has been collected.
	 */
	public boolean initLoader(int id) {
		LoaderManager manager = this.host.getLoaderManager();
		if (manager != null) {
			manager.initLoader(id, null, this);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Loader<T> onCreateLoader(int id,
	                                Bundle bundle) {
		return new PresenterLoader<T>(this.host.getContext(), this.factory.createPresenter());
	}

	@Override
	public void onLoadFinished(Loader loader, Object presenter) {
		this.deliverResult((Loader<T>) loader, (T) presenter);
	}

	public void deliverResult(Loader<T> loader, final T presenter) {
		if (!this.host.isAttached()) {
			return;
		} else {
			// Delivery is posted to the current thread's looper instead of running inside
			// onLoadFinished, and attachment is checked again when it runs, because the host may
			// detach in between.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (PresenterLoaderManager.this.host.isAttached()) {
						PresenterLoaderManager.this.factory.deliverPresenter(presenter);
					}

				}
			});
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	static class PresenterLoader<T extends BasePresenter> extends AsyncTaskLoader {
		private T presenter;

		@Override
		protected void onStartLoading() {
			super.onStartLoading();
			if (this.takeContentChanged()) {
				this.forceLoad();
			}

		}

		@Override
		protected void onReset() {
			super.onReset();
			this.presenter.load();
		}

		@Override
		public Object loadInBackground() {
			return this.getPresenter();
		}

		public PresenterLoader(Context context, T presenter) {
			super(context);
			this.presenter = presenter;
			// Flags new content so that the first onStartLoading finds takeContentChanged true and
			// calls forceLoad, which runs loadInBackground to return the presenter.
			this.onContentChanged();
		}

		public T getPresenter() {
			return this.presenter;
		}
	}

	public interface PresenterFactory<T> {
		T createPresenter();

		void deliverPresenter(T presenter);
	}
}
