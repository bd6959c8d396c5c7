/*
 * Public counters of dream and no-dream sessions, their sum, and their shares; no logic.
 */
package app.core;

import android.annotation.SuppressLint;

@SuppressLint("DefaultLocale")
public class MeasurementSample {
    public float dreamShare;
    public int sessionSum;
    public int noDreamSessions;
    public int dreamSessions;
    public float noDreamShare;
}
