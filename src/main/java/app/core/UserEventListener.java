/*
 * Gives callers a ProjectConfiguration through a single getter.
 */
package app.core;

import com.dradatro.android.common.ProjectConfiguration;

public interface UserEventListener {
	public ProjectConfiguration getProjectConfiguration();
}
