package com.dradatro.android.mvp.view.proxy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps listeners for a view and delivers the view to them once it is attached.
 *
 * @param <T> type of the view
 */
public abstract class ViewProxy<T> {
	public interface Listener<V> {
		/**
		 * @return the id of this listener, 0 means no id
		 */
		int getId();

		/**
		 * Delivers the view to this listener.
		 *
		 * @param view the attached view
		 */
		void deliver(V view);

		/**
		 * @return whether this listener stays registered after a delivery
		 */
		boolean isSticky();
	}

	public static <T> ViewProxy<T> create(Class<? extends T> clazz) {
		String className = clazz.getName() + "ViewProxy";
		try {
			//noinspection unchecked
			return (ViewProxy<T>) Class.forName(className).newInstance();
		} catch (Exception e) {
			throw new RuntimeException("ViewProxy not found for " + clazz.getName() + ", make sure you added the @ProxyView annotation", e);
		}
	}

	private final List<Listener<T>> listeners = new LinkedList<>();

	private T view;

	public abstract T createView();

	public void attach(T view) {
		this.view = view;
		dispatch(view);
	}

	public void detach() {
		view = null;
	}

	public void removeListener(int id) {
		if (id == 0) {
			return;
		}
		synchronized (listeners) {
			for (Iterator<Listener<T>> it = this.listeners.iterator(); it.hasNext();) {
				if (it.next().getId() == id) {
					it.remove();
					break;
				}
			}
		}
	}

	/**
	 * Drops all listeners that are still waiting for a view.
	 */
	public void clear() {
		synchronized (listeners) {
			listeners.clear();
		}
	}

	public void addListener(Listener<T> listener) {
		boolean viewAttached = isViewAttached();
		if(viewAttached) {
			listener.deliver(view);
		}

		if (!listener.isSticky() && viewAttached) {
			return;
		}

		synchronized (listeners) {
			unregister(listener);
			listeners.add(listener);
		}
	}

	private void unregister(Listener listener) {
		removeListener(listener.getId());
	}

	private boolean isViewAttached() {
		return view != null;
	}

	/**
	 * Delivers the view to all listeners, dropping the ones that are not sticky.
	 */
	private void dispatch(T view) {
		synchronized (listeners) {
			for (int i = 0; i < listeners.size();) {
				Listener<T> listener = listeners.get(i);
				if (!listener.isSticky()) {
					listeners.remove(listener);
				} else {
					i++;
				}
				listener.deliver(view);
			}
		}
	}

}
