/*
 * Holds a serializable record with an id, a source path taken from an ApiEndpoint, several flags
 * and a map of named values such as duration and sleep efficiency. Callers fill the map through
 * the put methods or directly through getValues, which hands out the live map.
 */
package app.core;

import java.io.Serializable;
import java.util.HashMap;

public class SummaryStatistic implements Serializable
{
	private boolean active = false;
	private boolean enabled = true;
	private boolean ready = true;
	private String name;
	private String notes;
	private String source;
	
	private final HashMap<String, Object> values = new HashMap<String, Object>();
	private boolean synced = false;
	
	public SummaryStatistic() {
		// Because id is final, every constructor must set it; this one uses an empty id.
		this.id = "";
	}
	
	public SummaryStatistic(String id, ApiEndpoint api, boolean synced) {
		this.id = id;
		this.source = api.getPath();
		this.synced = synced;
	}
	
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	private final String id;

	public String getId() {
		return id;
	}

	public HashMap<String, Object> getValues() {
		return values;
	}

	public boolean isSynced() {
		return synced;
	}

	public String getName() {
		return name;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void putDuration(Integer duration)
	{
		// A null duration is kept as a null entry under the key.
		values.put("duration", duration);
	}
	
	public void putSleepEfficiency(int sleepEfficiency)
	{
		values.put("sleepEfficiency", sleepEfficiency);
	}

	public String getSource() {
		return source;
	}

	public String getNotes() {
		return notes;
	}

	/** Language of the device, in which the server words the share message. */
	public String getLanguage() {
		return java.util.Locale.getDefault().getLanguage();
	}
}
