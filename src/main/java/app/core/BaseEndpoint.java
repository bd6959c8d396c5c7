/*
 * Gives each SyncSession a registry that maps a type string to the SampleSyncTask handling it.
 * Subclasses register processors, and getProcessors exposes the live map. Registering a second
 * processor for the same type replaces the first.
 */
package app.core;

import android.support.annotation.NonNull;

import com.dradatro.android.network.base.data.CommunicationStructure;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseEndpoint<T extends CommunicationStructure> implements SyncSession<T> {
	
	{
		processors = new HashMap<>();
	}
	
	private final Map<String, SampleSyncTask> processors;
	
	public final void registerProcessor(String type, SampleSyncTask processor) {
		// An empty type is rejected too, although the message mentions only null.
		if (type == null || type.isEmpty()) {
			throw new IllegalArgumentException("type must not be null!");
		}
		if (processor == null) {
			throw new IllegalArgumentException("processor must not be null!");
		}
		this.processors.put(type, processor);
	}
	
	@NonNull @Override public final Map<String, SampleSyncTask> getProcessors() {
		return processors;
	}
	
}
