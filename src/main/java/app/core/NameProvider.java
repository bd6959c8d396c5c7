/*
 * Returns a list of names for a JobRequestInfo; the result may be null.
 */
package app.core;

import android.support.annotation.Nullable;

import java.util.List;

public interface NameProvider {

    @Nullable
    List<String> getNames(JobRequestInfo jobRequestInfo);
}
