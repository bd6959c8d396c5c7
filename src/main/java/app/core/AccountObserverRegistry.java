/*
 * Tears down a shared registry: release unregisters its content observer, if one is set, clears
 * its listener list under the instance lock, then nulls the static reference.
 */
package app.core;

import android.content.Context;
import android.database.ContentObserver;

import java.util.List;

public class AccountObserverRegistry
{
	private Context context;
	private static volatile AccountObserverRegistry instance;

	private ContentObserver contentObserver;
	private List<DeviceContract.DeviceRow> listeners;

	private void unregisterObserver()
	{
		synchronized (this)
		{
			if (contentObserver != null)
			{
				context.getContentResolver().unregisterContentObserver(instance.contentObserver);
			}
			listeners.clear();
		}
	}

	public static void release()
	{
		// Nothing to do when no instance exists or it was already released.
		if (instance == null)
		{
			return;
		}

		instance.unregisterObserver();
		instance = null;
	}

}
