/*
 * Public fields pairing a dream type with a score; no logic.
 */
package app.core;

import android.annotation.SuppressLint;

import com.dradatro.android.network.sample.data.sleepsession.Dream;

@SuppressLint("DefaultLocale")
public class DreamSample {
    public Dream.DreamType type;
    public int score;
}
