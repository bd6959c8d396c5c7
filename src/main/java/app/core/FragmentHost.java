/*
 * Fragment form of the loader host: it holds the fragment weakly, answers with null or false once
 * the fragment is gone, and takes its context from the fragment's activity.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;

import java.lang.ref.WeakReference;

public class FragmentHost implements LoaderHost {
	private final WeakReference<Fragment> fragmentRef;

	public FragmentHost(Fragment fragment) {
		this.fragmentRef = new WeakReference(fragment);
	}

	@Override
	public Context getContext() {
		Fragment fragment = this.fragmentRef.get();
		return fragment == null ? null : fragment.getActivity();
	}

	@Override
	public LoaderManager getLoaderManager() {
		Fragment fragment = this.fragmentRef.get();
		return fragment == null ? null : fragment.getLoaderManager();
	}

	@Override
	public boolean isAttached() {
		Fragment fragment = this.fragmentRef.get();

		// Attached only when the fragment still exists, its activity is present and not finishing,
		// and its view has been created, so a fragment whose view is gone counts as detached.
		return fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.getView() != null;
	}
}
