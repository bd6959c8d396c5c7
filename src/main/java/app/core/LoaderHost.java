/*
 * Gives loader code a context, a loader manager and a liveness check for one owning screen.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.LoaderManager;

public interface LoaderHost {

	Context getContext();

	LoaderManager getLoaderManager();

	boolean isAttached();
}
