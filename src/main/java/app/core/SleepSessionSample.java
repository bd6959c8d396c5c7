/*
 * Public fields for one sleep session: timestamp, quality, efficiency and moon phase; no logic.
 */
package app.core;

import android.annotation.SuppressLint;

import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;

@SuppressLint("DefaultLocale")
public class SleepSessionSample {
    public long timestamp;
    public int quality;
    public int efficiency;
    public SleepSessionAttributes.MoonPhase moonPhase;
}
